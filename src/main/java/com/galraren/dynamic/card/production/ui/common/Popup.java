/*
 * Builds and runs a JavaFX dialog for editing or viewing one card host, with an optional button
 * that clears the screen. bodies places a header and a form, built from the Host's values, inside
 * the popup body. The form ends with submit and delete controls. Submitting hands the popup's
 * root, stage and the host's order to RegisterEvent. Deleting asks for confirmation, refuses while
 * the card is bound or partitioned, and otherwise removes the host's rows and refreshes the
 * card-management navigation. The edit and clear-screen flags are fixed in the constructor and
 * read only while the form is built.
 */
package com.galraren.dynamic.card.production.ui.common;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ParametersType;
import com.galraren.dynamic.card.production.ui.aischema.PluginUtil;
import com.galraren.dynamic.card.production.ui.checkip.RegisterEvent;
import com.galraren.dynamic.card.production.ui.statusmonitor.StatusMonitorNavigation;
import com.galraren.dynamic.card.ui.uitool.Windows;
import com.galraren.dynamic.card.ui.uitool.ui.application.AbstractNavigation;
import com.galraren.dynamic.card.ui.uitool.ui.application.popup.AbstractPopup;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.ICallBack;
import com.galraren.dynamic.card.ui.uitool.webfont.popup.AlertModal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Application;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class Popup extends AbstractPopup{

	private static Logger logger = Logger.getLogger(Popup.class);
	
	/**
	 * Source of every value the form shows; its order also keys the delete and is passed to
	 * RegisterEvent.
	 */
	private Host host;
	/**
	 * Navigation whose click() is invoked after a clear-screen or a successful delete, so the card
	 * list is refreshed.
	 */
	private AbstractNavigation cardManagement;
	
	public static void main(String[] args) {
		Application.launch(Popup.class, args);
	}

	/**
	 * Default true: the submit and delete buttons are shown, and the port and order fields are
	 * disabled.
	 */
	private boolean isEidt = true;
	private boolean empty = false;
	
	/**
	 * With no flags, or more than two, both defaults are kept; one flag sets isEidt only; two set
	 * isEidt and then empty.
	 */
	public Popup(Host host,AbstractNavigation cardManagement , boolean...flags){
		this.host = host;
		this.cardManagement = cardManagement;
		if(flags != null && flags.length == 1){
			this.isEidt = flags[0];
		}
		if(flags != null && flags.length == 2){
			this.isEidt = flags[0];
			this.empty = flags[1];
		}
	}
	
	@Override
	protected void middleHeader(Pane headerMiddlePane) {
		
	}

	@Override
	public void manageWindow(Stage stage) {
		// Looks the close area up by id in the popup's root, so that node must exist before this
		// runs.
		Pane closeProcessPane = (Pane) root().lookup("#closeProcessPane");
		/**窗口操作*/
		Windows windows = new Windows(stage);
		// Closing asks for confirmation and closes this window without exiting the application.
		windows.closeNoExit(closeProcessPane, null, "关闭窗口", "确认关闭窗口吗 ? ");
	}

	@Override
	public HBox feeter() {
		return null;
	}
	
	@Override
	public void bodies(HBox body) {
		
		// The form pane is shifted 100px right and narrowed by the same 100px, so it stays within
		// the body width.
		Pane pane = new Pane();
		pane.setPrefHeight(body.getPrefHeight());
		pane.setLayoutX(100);
		pane.setPrefWidth(body.getPrefWidth()-100);
		
		createPane(pane);
		
		body.getChildren().add(pane);
		
	}
	
	private void createPane(Pane rightPane) {
		
		VBox basicSettingVBox = new VBox();
		basicSettingVBox.setStyle("-fx-padding:30 0 0 0");
		basicSettingVBox.setPrefWidth(rightPane.getPrefWidth()-50);
		basicSettingVBox.setLayoutX(80);
		
		// The header bar holds the title and, when empty is set, the clear-screen text.
		Pane nav = new Pane();
		nav.setPrefHeight(50);
		nav.setPrefWidth(rightPane.getPrefWidth()-50);
		nav.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");
		
		Text dbSetting = new Text();
		dbSetting.setText("["+host.getName()+"]"+" 编辑");
		dbSetting.setLayoutX(30);
		dbSetting.setLayoutY(30);
		dbSetting.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		
		if(empty){
			
			button3(nav, new Pane(), "emptyContent", "清屏");
			
		}
		
		
		nav.getChildren().add(dbSetting);
		
		Pane nav2 = new Pane();
		// The form area is 120px shorter than the right pane, leaving room for the header and top
		// padding.
		nav2.setPrefHeight(rightPane.getPrefHeight() - 120);
		nav2.setPrefWidth(rightPane.getPrefWidth());
		nav2.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");
		
		VBox coreBox = new VBox();
		coreBox.setSpacing(20);
		coreBox.setStyle("-fx-padding:30 0 0 50");
		
		// Each row is 150px narrower than the form area. Port always shows the mask text rather
		// than a stored value, and port and order are disabled when isEidt is true.
		Pane one = createPane(nav2.getPrefWidth()-150, "IP地址:", "cardIpaddress", "符合ip规范",host.getIp());
		Pane two = createPane(nav2.getPrefWidth()-150, "端   口:", "cardPort", "范围为[0,65535]","****",isEidt);
		Pane three = createPane(nav2.getPrefWidth()-150, "名   称:", "cardName", "卡名称",host.getName());
		Pane four = createPane(nav2.getPrefWidth()-150, "卡编号:", "cardOrder", "编号，必须为数据[1,100]",host.getOrder(),isEidt);
		Pane five = createPane(nav2.getPrefWidth()-150, "组    群:", "cardDesc", "相同的组群的卡，会收到相同内容",host.getDesc());
		Pane six = active(nav2.getPrefWidth()-150,host.getUseStatus(),host.getStatus(),host.getGprs());
		Pane seven = new Pane();
		
		// Without edit mode the dialog has no submit or delete controls, so it only displays
		// values.
		if(isEidt){
			
			button(nav2, seven, "submitButton", "确定");
			
			button2(nav2, seven, "deleteButton", "删除");
		
		}
		
		coreBox.getChildren().addAll(one,two,three,four,five,six,seven);
		
		nav2.getChildren().addAll(coreBox);
		
		basicSettingVBox.getChildren().addAll(nav,nav2);
		
		rightPane.getChildren().add(basicSettingVBox);
		
	}
	
	private void button(Pane nav2, Pane seven , String id , String txt){
		
		Pane submit = new Pane();
		submit.setId(id);
		submit.setPrefHeight(40);
		submit.setPrefWidth(80);
		// The submit pane sits 200px left of centre, with its label 25px inside it. With nav2 at
		// 800 wide, the pane is at x=200 and the label at x=225.
		submit.setLayoutX(nav2.getPrefWidth()/2-200);
		submit.setStyle("-fx-background-color:#383C43");
		seven.getChildren().add(submit);
		
		Text submitText = new Text();
		submitText.setText(txt);
		submitText.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		submitText.setLayoutX(nav2.getPrefWidth()/2-175);
		submitText.setLayoutY(26);
		seven.getChildren().add(submitText);
		
		// The label gets the same click handler, and its hover recolours the pane, so clicking or
		// hovering the text acts like the button.
		paneHover(submit);
		submit(submit);
		submit(submitText);
		paneHover(submitText, submit);
		
	}
	
	private void button2(Pane nav2, Pane seven , String id , String txt){
		
		Pane submit = new Pane();
		submit.setId(id);
		submit.setPrefHeight(40);
		submit.setPrefWidth(80);
		// The delete pane starts at the centre, 200px to the right of the submit pane. With nav2
		// at 800 wide, it is at x=400 and its label at x=425.
		submit.setLayoutX(nav2.getPrefWidth()/2);
		submit.setStyle("-fx-background-color:#383C43");
		seven.getChildren().add(submit);
		
		Text submitText = new Text();
		submitText.setText(txt);
		submitText.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		submitText.setLayoutX(nav2.getPrefWidth()/2+25);
		submitText.setLayoutY(26);
		seven.getChildren().add(submitText);
		
		delete(submit);
		delete(submitText);
		paneHover(submit);
		paneHover(submitText, submit);
		
	}
	
	/**
	 * Here nav2 is the header bar and seven is a fresh holder pane. The text is placed 400px right
	 * of the header's centre.
	 */
	private void button3(Pane nav2, Pane seven , String id , String txt){
		
		Text submitText = new Text();
		submitText.setText(txt);
		submitText.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		submitText.setLayoutX(nav2.getPrefWidth()/2+400);
		submitText.setLayoutY(30);
		seven.getChildren().add(submitText);
		
		// setOnMouseClicked holds one handler, so the empty() call below replaces this
		// RegisterEvent handler on the same text.
		submit(submitText);
		// A null pane means hovering only changes the cursor.
		paneHover(submitText, null);
		nav2.getChildren().add(seven);
		
		empty(submitText);
	
		
	}
	
	private void empty(Text text){
		
		text.setOnMouseClicked(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				
				// 取消事件
				event.consume();
				final AlertModal alertModal = new AlertModal("成功",
						"屏幕已经被清空 !!!", 300, 250,
						"webfont/ui/style/black/default_alert_style.css");
				alertModal.modal(AlertType.warning, new ICallBack() {
					@Override
					public void call() {
						// After the warning is acknowledged, both the alert and this popup close,
						// and the card list is refreshed.
						alertModal.stage().close();
						stage().close();
						cardManagement.click();
					}
				});
				
			}
		});

		
	}
	
	/**
	 * Builds one label-and-field row. The field is disabled only when exactly one edit flag is
	 * passed and it is true. The id on the field lets code find it again inside root().
	 */
	private Pane createPane(Double width,String key,String id,String reminder,String value , boolean... edit){
		
		Pane four = new Pane();
		four.setPrefHeight(50);
		four.setPrefWidth(width);
		
		HBox hBox = new HBox();
		hBox.setSpacing(50);
		four.getChildren().add(hBox);
		
		Pane textPane = new Pane();
		textPane.setPrefWidth(50);
		
		Text text = new Text();
		text.setText(key);
		text.setLayoutY(30);
		text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		textPane.getChildren().add(text);
		
		TextField textField = new TextField();
		
		if(edit != null && edit.length == 1 && edit[0]){
			textField.setDisable(true);
		}
		
		textField.setPrefHeight(four.getPrefHeight());
		// The field is 100px narrower than its row, leaving space for the 50px label pane and the
		// 50px HBox spacing.
		textField.setPrefWidth(width-100);
		textField.setText(value);
		textField.setPromptText(reminder);
		textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		textField.setId(id);
		
		hBox.getChildren().addAll(textPane,textField);
		
		return four;
	}
	
	/**
	 * Swaps the button background between the hover and normal colours whenever the hover state
	 * changes.
	 */
	public void paneHover(final Pane pane){
		pane.hoverProperty().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable arg0) {
				if(pane.isHover()){
					pane.setStyle("-fx-background-color:#2A579A");
					pane.setCursor(Cursor.HAND);
				}else{
					pane.setStyle("-fx-background-color:#383C43");
				}
			}
		});
	} 
	
	/**
	 * Keeps the button pane highlighted while the pointer is over its label, because the label
	 * sits on top of the pane.
	 */
	public void paneHover(final Text text,final Pane pane){
		text.hoverProperty().addListener(new InvalidationListener() {
			public void invalidated(Observable arg0) {
				if(text.isHover()){
					if(pane != null){
						pane.setStyle("-fx-background-color:#2A579A");
					}
					text.setCursor(Cursor.HAND);
				}else{
					if(pane != null){
						pane.setStyle("-fx-background-color:#383C43");
					}
				}
			}
		});
	}
	
	private void submit(Pane pane){
		// RegisterEvent receives root() and stage() (passed twice), the host's order as the card
		// key, and the navigation to refresh.
		pane.setOnMouseClicked(new RegisterEvent(root(),stage(),host.getOrder(),stage(),cardManagement));	
	}
	
	private void submit(Text pane){
		pane.setOnMouseClicked(new RegisterEvent(root(),stage(),host.getOrder(),stage(),cardManagement));	
	}
	
	
	/**
	 * Runs only after the user confirms. Binding is checked by the host name first, then
	 * partitioning by the IP address. Either check stops the delete with an error popup.
	 */
	private void delete(){
		
		CardUtil.confirmPopup(ConstantVariable.PopupSize.mediumConfirm, "删除", "确认删除卡吗 ?", new ICallBack() {
			
			@Override
			public void call() {
				
				if(PluginUtil.isBindorNot(host.getName())){
					
					CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "失败", new StringBuilder().append("[").append(host.getName()).append("] 已经被绑定，请解绑后删除 ").toString());
					
				}else if(PluginUtil.isArea(host.getIp())){
					
					CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "失败", new StringBuilder().append("[").append(host.getName()).append("] 已经被分区，请清空分区后再删除 !").toString());
				
				}else{
					
					String orderId = host.getOrder();
					Map<String,Object> condition = new HashMap<>();
					condition.put("order", orderId);
					logger.info(new StringBuilder().append("delete : ").append(condition).toString());
					AccessTableDB.delete(condition , "host");
					// Re-queries by the same order to check the delete. Any remaining row means
					// failure, and the popup stays open.
					List<Host> hosts = AccessTableDB.query("host", condition, Host.class);
					if(hosts.size() >= 1){
						final AlertModal alertModal = new AlertModal("失败", new StringBuilder().append("[").append(host.getName()).append("] 删除失败，原因未知  !").toString(), 300, 250, "webfont/ui/style/black/default_alert_style.css");
						alertModal.modal(AlertType.error);
					}else{
				
						// On success the list is refreshed and this popup closes before the
						// success alert appears.
						cardManagement.click();
						stage().close();
						
						final AlertModal alertModal = new AlertModal("成功", "恭喜，删除成功，重启程序后生效 !", 300, 250, "webfont/ui/style/black/default_alert_style.css");
						alertModal.modal(AlertType.success, new ICallBack() {
							@Override
							public void call() {
								alertModal.stage().close();
							}
						});
						
						/**删除设备*/
						StatusMonitorNavigation.indexs.remove(host);
						
					}
				}
			
			}
		});
		
	}
	
	private void delete(Pane pane){
		pane.setOnMouseClicked(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent arg0) {
				delete();
			}
		});
	}
	
	private void delete(Text pane){
		pane.setOnMouseClicked(new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent arg0) {
				delete();
			}
		});
	}
	
	
	/**
	 * Builds the status row. Its checkboxes run right to left at 70, 170 and 270px from the row's
	 * right edge. With width 650 they sit at x=580, 480 and 380.
	 */
	private Pane active(Double width,String useStatus,String active,Integer gprs){
		
		Pane four = new Pane();
		four.setPrefHeight(10);
		four.setPrefWidth(width);
		
		CheckBox cb1 = new CheckBox();
		// Only the exact text 激活 ticks the box; null or any other value leaves it unticked.
		if("激活".equals(active)){
			cb1.setSelected(true);
		}else{
			cb1.setSelected(false);
		}
		cb1.setLayoutX(width-70);
		cb1.setText("激活");
		cb1.setId("activeOrNot");
		cb1.setStyle("-fx-text-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		
		CheckBox cb2 = new CheckBox();
		if("启用".equals(useStatus)){
			cb2.setSelected(true);
		}else{
			cb2.setSelected(false);
		}
		cb2.setLayoutX(width-170);
		cb2.setText("启用");
		cb2.setId("useOrNot");
		cb2.setStyle("-fx-text-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		
		CheckBox cb3 = new CheckBox();
		// gprs must be non-null, since this comparison unboxes it. Only the value 1 ticks the GPRS
		// box.
		if(1 == gprs){
			cb3.setSelected(true);
		}else{
			cb3.setSelected(false);
		}
		cb3.setLayoutX(width-270);
		cb3.setText("GPRS");
		cb3.setId("gprsUseOrNot");
		cb3.setStyle("-fx-text-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		
		four.getChildren().addAll(cb1,cb2,cb3);
		
		// Links the 启用 box to the 激活 box; GPRS stays independent.
		useAndActive(cb2, cb1);
		
		return four;
	}
	
	private void useAndActive(final CheckBox use,final CheckBox active){
		use.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				event.consume();
				// Ticking 启用 also ticks 激活. Unticking it leaves 激活 as it was.
				if(use.isSelected()){
					active.setSelected(true);
				}
			}
		});
	}

	@Override
	public void ending() {
	}

	@Override
	public String defaultTitle() {
		// Takes the title from the stored SYSTEMNAME parameter and falls back to 示例软件 when it is
		// null or empty.
		String systemName = AccessTableDB.obtainEnvParameters(ParametersType.SYSTEMNAME.name());
		if(systemName == null || "".equals(systemName)){
			systemName = "示例软件";
		}
		return systemName;
	}
	
}
