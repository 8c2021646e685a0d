/*
 * A popup for choosing which hosts, called cards here, are bound to one Plugin, and for saving
 * that choice. The constructor splits the plugin's stored bind string on "|" into
 * allSelectedCards. bodies → createPane → options then builds a combo box of active hosts and a
 * pane of name tiles found again by the id selectedCardPane. Picking an entry in the combo box or
 * clicking a tile's trash icon changes allSelectedCards and redraws that pane through bindCards,
 * using the static width and height that createPane stored. The confirm button calls addDB, which
 * joins the list, saves it, shows a success popup and closes the stage.
 */
package com.galraren.dynamic.card.production.ui.aischema.popup;

import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.aischema.PluginUtil;
import com.galraren.dynamic.card.production.ui.aischema.bean.Plugin;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.Windows;
import com.galraren.dynamic.card.ui.uitool.ui.application.popup.AbstractPopup;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

public class AddCardPopup extends AbstractPopup {

	
	/**
	 * Read once in the constructor for its bind string; addDB writes the new string back to it and
	 * saves it by its id.
	 */
	private Plugin plugin;
	
	/**
	 * Shared row height for the confirm button, the combo row, text-field rows and the
	 * file-chooser button.
	 */
	private static double cellheight = 40D;
	
	/**
	 * Names currently bound, in display and save order. Tiles are drawn from this list, the combo
	 * box and trash icons change it, and addDB serialises it.
	 */
	private List<String> allSelectedCards = new ArrayList<String>();

	
	public AddCardPopup(Plugin plugin) {
		this.plugin = plugin;
		
		String bindCards = plugin.getBindCards();
		
		if(bindCards != null) {
			// StringTokenizer merges runs of "|" and returns no empty tokens, so "A||B|" gives [A,
			// B] and "" gives an empty list; a null string also leaves the list empty.
			StringTokenizer stringTokenizer= new StringTokenizer(bindCards,"|");

			while (stringTokenizer.hasMoreTokens()) {
				allSelectedCards.add(stringTokenizer.nextToken());
			}
		}
	}
	
	
	@Override
	protected void middleHeader(Pane headerMiddlePane) {
		
	}

	@Override
	public void manageWindow(Stage stage) {
		// The pane is looked up by id in the popup's root, so the AbstractPopup layout must
		// contain a node with id closeProcessPane for the close confirmation to be attached to it.
		Pane closeProcessPane = (Pane) root().lookup("#closeProcessPane");
		Windows windows=new Windows(stage);
		
		windows.closeNoExit(closeProcessPane, null,"关闭窗口", "确认关闭窗口吗 ? ");
	}

	@Override
	public void ending() {

	}

	@Override
	public HBox feeter() {
		// No footer box is supplied for this popup.
		return null;
	}

	@Override
	public void bodies(HBox body) {
		Pane pane=new Pane();
		pane.setPrefHeight(body.getPrefHeight());
		// Shifted right by 100 and narrowed by 100, so the content ends at the body's preferred
		// right edge.
		pane.setLayoutX(100);
		pane.setPrefWidth(body.getPrefWidth()-100);
		createPane(pane);
		body.getChildren().add(pane);
	}

	
	private void createPane(Pane rightPane) {
		
		   VBox basicSettingVBox =new VBox();
		   basicSettingVBox.setStyle("-fx-padding:30 0 0 0");
		   basicSettingVBox.setPrefWidth(rightPane.getPrefWidth()-50);
		   basicSettingVBox.setLayoutX(80);
		   
		   //标题
		   Pane nav = new Pane();
		   nav.setPrefHeight(50);
		   nav.setPrefWidth(rightPane.getPrefWidth()-50);
		   nav.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");
			
		   Text dbSetting=new Text();
			dbSetting.setText("["+plugin.getName()+"] 绑定卡");
			dbSetting.setLayoutX(30);
			dbSetting.setLayoutY(30);
			dbSetting.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		 nav.getChildren().add(dbSetting);

		 //中间
		 Pane nav2 = new Pane();
		   // The middle area is 120 px shorter than the right pane, leaving room for the 50 px
		   // title bar and the top padding.
		   nav2.setPrefHeight(rightPane.getPrefHeight()-120);
		   nav2.setPrefWidth(rightPane.getPrefWidth());
		   nav2.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");
		   
		   VBox coreBox = new VBox();
		   coreBox.setSpacing(20);
		   coreBox.setStyle("-fx-padding:30 0 0 50");
		   //按钮
		   Pane button=new Pane();
		   // The button is positioned from nav2's width, so nav2's size must be set before this
		   // call.
		   this.button(nav2,button,"submitButton", "确定");
		   
		   // These writes go to static fields, which the combo and delete listeners read later
		   // when they redraw the tile pane; for example, a 900 px wide nav2 gives a tile width of
		   // 750.
		   height = nav2.getPrefHeight();
		   width = nav2.getPrefWidth()-150;
		   
		   // options returns the combo row followed by the tile pane, so the button added next
		   // sits below both.
		   coreBox.getChildren().addAll(options(width,height));
		   coreBox.getChildren().add(button);
		   nav2.getChildren().addAll(coreBox);
	
		   basicSettingVBox.getChildren().addAll(nav,nav2);
		   
		   rightPane.getChildren().add(basicSettingVBox);
	}
	
	
	private void button(Pane nav2,Pane button,String id,String txt) {
		
		 Pane submit=new Pane();
		 submit.setId(id);
		 submit.setPrefHeight(cellheight);
		 submit.setPrefWidth(80);
		 // The button pane starts 100 px left of centre and its label 75 px left of centre,
		 // putting the text 25 px inside the 80 px pane; with an 800 px nav2 that is x=300 and
		 // x=325.
		 submit.setLayoutX((nav2.getPrefWidth()/2)-100);
		 submit.setStyle("-fx-background-color:#383C43");
		 button.getChildren().add(submit);
		 
		 
		 Text submitText =new Text();
		 submitText.setText(txt);
		 submitText.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		 submitText.setLayoutX((nav2.getPrefWidth()/2)-75);
		 submitText.setLayoutY(26);
		 button.getChildren().add(submitText);
		 
		 // The pane and its label both get the hover and click handlers, so hovering the label
		 // still highlights the pane and a click on either one saves.
		 paneHover(submit);
		 paneHover(submitText,submit);
		 submit(submit);
		 submit(submitText);
	}
	
	
	
	/**
	 * Placeholder shown as the first combo entry; the selection listener never adds it to
	 * allSelectedCards.
	 */
	private static String selectCardDesc = "-- 选择卡 --";
	
	
	/**
	 * 卡片选择选项
	 *
	 * @param width
	 * @param height
	 * @return
	 */
	protected List<Pane> options(Double width, Double height) {
		List<Pane> options = new ArrayList<Pane>();
		
		List<Host> hosts = CardUtil.activeAndInuseHost();
		
		Host tempHost = new Host();
		tempHost.setName(selectCardDesc);
		
		// The placeholder is inserted into the list CardUtil returns, so that list must accept
		// add; index 0 becomes the default, and host i moves to combo index i+1.
		hosts.add(0,tempHost);
		
		String[] cardNames = new String[hosts.size()];
		
		for (int i = 0; i <= hosts.size() - 1; i++) {
			Host host = hosts.get(i);
			
			cardNames[i] = host.getName();
		}
		
		Pane cardP = new Pane();
		// This id is how the combo and delete listeners find this pane again to redraw it.
		cardP.setId("selectedCardPane");
		
		Pane triggerType = choiceBox(width, "选择卡片:","allCards",cardNames[0], cardNames);
		
		// First render uses the names parsed in the constructor.
		Pane bindCards = bindCards(width,height,allSelectedCards,cardP);
		
		options.add(triggerType);
		options.add(bindCards);
		return options;
	}
	
	
	private void submit(Pane pane) {
		pane.setOnMouseClicked(new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent event) {
				addDB();
			}
		});
	}
	
	private void submit(Text text) {
		text.setOnMouseClicked(new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent event) {
				addDB();
			}
		});
	}
	
	
	
	/**
	 * The optional first style string is appended to both the hover and normal colours, so extras
	 * such as a corner radius survive the restyle.
	 */
	public void paneHover(Pane pane,String...style) {
		pane.hoverProperty().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				 if(pane.isHover()) {
					 if(style != null && style.length > 0) {
						 pane.setStyle("-fx-background-color:#2A579A;"+style[0]);
					 }else {
						 pane.setStyle("-fx-background-color:#2A579A");
					 }
					 pane.setCursor(Cursor.HAND);
					}else {
						 if(style != null && style.length > 0) {
							 pane.setStyle("-fx-background-color:#383C43;"+style[0]);
						 }else {
							 pane.setStyle("-fx-background-color:#383C43");
						 }
					}
			}
		});
	}
	
	
	
	/**
	 * Static, so every instance shares them; they stay 0 until createPane runs.
	 */
	private static Double height = 0D;
	private static Double width = 0D;
	
	protected Pane bindCards(Double width,Double height,List<String> cardNames,Pane four) {
		// The same pane is cleared and refilled on every call, so each change to the list is fully
		// redrawn rather than patched.
		four.getChildren().clear();
		// Tiles get the cell height minus 180 px.
		four.setPrefHeight(height-180);
		four.setPrefWidth(width);
		
		VBox box = new VBox();
		box.setSpacing(18);
		four.getChildren().add(box);
		
		
		List<HBox> hBoxs = new ArrayList<HBox>();
		
		List<String> tempCards = new ArrayList<String>();
		
		// 每行最多显示5张卡
		for (int i = 0; i <= cardNames.size() - 1; i++) {
			
			// Starts a new row every fifth name. With 12 names, rows holding names 0–4 and 5–9 are
			// flushed at i=5 and i=10, and names 10–11 are left over for the final row.
			if(i != 0 && i % 5 == 0  ) {
				// cardHbox turns the names into panes straight away, so clearing tempCards
				// afterwards does not empty the row just built.
				HBox hBox = cardHbox(tempCards);
				
				hBoxs.add(hBox);
				
				tempCards.clear();
			}
			tempCards.add(cardNames.get(i));
		}
		
		// After the loop tempCards holds 0 to 5 names, so the final partial row is added here; an
		// empty list produces one empty HBox.
		if(tempCards.size() <= 5) {
			hBoxs.add(cardHbox(tempCards));
		}
		box.getChildren().addAll(hBoxs);
		return four;
	}
	
	
	
	protected HBox cardHbox(List<String> cardNames) {
		HBox lineCardHbox = new HBox();
		lineCardHbox.setSpacing(18);
		
		List<Pane> cardPands = new ArrayList<Pane>();
		
		for (int i = 0; i <= cardNames.size() - 1; i++) {
			cardPands.add(creadOneCardPane(cardNames.get(i)));
		}
		
		lineCardHbox.getChildren().addAll(cardPands);
		
		return lineCardHbox;
	}
	
	
	protected String formatLength(String string) {
		// Names of 12 or more characters are cut to 8 plus "...", so "ABCDEFGHIJKL" shows as
		// "ABCDEFGH..." while an 11-character name is shown unchanged.
		if(string.length() >= 12 ) {
			string = string.substring(0,8) + "...";
		}
		
		return string;
	}
	
	
	protected Pane creadOneCardPane(String cardName) {
		
		Pane card = new Pane();
		card.setStyle("-fx-background-color:#383C43;-fx-background-radius: 3 3 3 3;");
		// The 155 px tile holds 10 px padding, the 105 px text area, 10 px spacing and the trash
		// icon.
		card.setPrefWidth(155);
		
		HBox cardHbox = new HBox();
		card.getChildren().add(cardHbox);
		
		cardHbox.setSpacing(10);
		cardHbox.setStyle("-fx-padding:10 10 10 10;");
		
		Pane textPane = new Pane();
		textPane.setPrefWidth(105);
		
		
		Text text = new Text();
		text.setLayoutY(15);
		text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		text.setText(formatLength(cardName));
		
		textPane.getChildren().add(text);
		
		cardHbox.getChildren().add(textPane);
		
		
		Text deleteText = new Text();
		deleteText.setLayoutX(50);
		// 删除时通过完整卡名查找
		deleteText.setAccessibleHelp(cardName);
		delete(deleteText);
		
		deleteText.setStyle("-fx-fill:#727783;");
		UITool.setFont(deleteText, FontType.fontAwesome, "fa-trash", 20);
		
		CardUtil.paneHover(deleteText, "#727783","#647E98");
		
		
		cardHbox.getChildren().add(deleteText);
		
		return card;
	}
	
	
	private void delete(Text pane) {
		pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// The stored name is looked up in allSelectedCards as it is.
				String value = pane.getAccessibleHelp();
				
				if(allSelectedCards.contains(value)) {
					// List.remove(Object) removes the first equal entry, and the pane is then
					// redrawn from the updated list using the shared static size.
					allSelectedCards.remove(value);
					
					bindCards(width, height, allSelectedCards, (Pane)root().lookup("#selectedCardPane"));
				}
			}
		});
	}
	
	/**
	 * 
	 * @param width
	 * @param key key
	 * @param id  id
	 * @param value 默认值
	 * @param reminder 提示
	 * @return
	 */
	protected Pane createOptions(Double width, String key, String id, String value, String reminder) {
		Pane four = new Pane();
		four.setPrefHeight(cellheight);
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
		textField.setPrefHeight(four.getPrefHeight());
		textField.setPrefWidth(width - 100);
		textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		textField.setId(id);
		textField.setPromptText(reminder);
		
		textField.setText(value);

		hBox.getChildren().addAll(textPane, textField);

		return four;
	}
	
	
	private Pane choiceBox(Double width, String key,String id, String defaultValue, String... strings) {
		Pane parentPane = new Pane();
		parentPane.setPrefHeight(cellheight);
		parentPane.setPrefWidth(width);
		HBox hBox = new HBox();
		hBox.setSpacing(50);
		parentPane.getChildren().add(hBox);

		Pane textPane = new Pane();
		textPane.setPrefWidth(50);
		Text text = new Text();
		text.setText(key);
		text.setLayoutY(30);
		text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		
		textPane.getChildren().add(text);
		
		ObservableList<String> result = FXCollections.observableArrayList(strings);
		ComboBox<String> choiceBox = new ComboBox<String>(result);
		// Focuses the combo box as soon as it is pressed.
		choiceBox.setOnMousePressed(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent event) {
				choiceBox.requestFocus();
			}
		});
		choiceBox.setValue(defaultValue);
		choiceBox.setStyle("-fx-background-color:#383C43;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		choiceBox.setId(id);
		choiceBox.setPrefHeight(parentPane.getPrefHeight());
		choiceBox.setPrefWidth(width - 100);
		choiceBox.setId(id);

		hBox.getChildren().addAll(textPane, choiceBox);

		choiceBox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Object>() {
			@Override
			public void changed(ObservableValue<?> observable, Object oldValue, Object newValue) {
				// The new selected index points into the same list the box was built from; for
				// example, index 2 gives the second host, since the placeholder is at 0. Picking
				// the entry that is already selected does not change the index, so nothing fires.
				String value = result.get(Integer.valueOf(observable.getValue().toString()));
				
				// The contains check stops the combo box from adding a name twice, and the
				// placeholder is skipped.
				if(!allSelectedCards.contains(value) && !selectCardDesc.equals(value)) {
					allSelectedCards.add(value);
					bindCards(width,height,allSelectedCards,(Pane)root().lookup("#selectedCardPane"));
				}
				
			}
		});
		
		return parentPane;
	}
	
	
	/**
	 * Two label and text-field pairs side by side, each field (width-250)/2 wide; a width of 850
	 * gives two 300 px fields.
	 */
	protected Pane doublePane(Double width,String key,String id,String value,String reminder,String tkey,String tid,String tvalue,String treminder) {
		HBox four = new HBox();
		four.setPrefHeight(cellheight);
		four.setSpacing(50);
		four.setPrefWidth(width);
		
		
		HBox hBox = new HBox();
		hBox.setSpacing(50);
		four.getChildren().add(hBox);
		

		Pane textPane = new Pane();
		textPane.setPrefWidth(50);
		Text text=new Text();
		text.setText(key);
		text.setLayoutY(30);
		text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		textPane.getChildren().add(text);
		
		TextField textField=new TextField();
		textField.setPrefHeight(four.getPrefHeight());
		textField.setPrefWidth((width-250)/2);
		textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		textField.setId(id);
		textField.setPromptText(reminder);
		textField.setText(value);
		
		hBox.getChildren().addAll(textPane,textField);
		
		HBox twoHbox = new HBox();
		twoHbox.setSpacing(cellheight);
		four.getChildren().add(twoHbox);
		
		
		Pane twoTextPane = new Pane();
		twoTextPane.setPrefWidth(50);
		Text twoText=new Text();
		twoText.setText(tkey);
		twoText.setLayoutY(30);
		twoText.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		twoTextPane.getChildren().add(twoText);
		
		TextField twoTxtField=new TextField();
		twoTxtField.setPrefHeight(four.getPrefHeight());
		twoTxtField.setPrefWidth((width-250)/2);
		twoTxtField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		twoTxtField.setId(tid);
		twoTxtField.setPromptText(treminder);
		twoTxtField.setText(tvalue);
		
		twoHbox.getChildren().addAll(twoTextPane,twoTxtField);
		
		return four;
	}
	
	/**
	 * 
	 * @param width
	 * @param key key
	 * @param id
	 * @param value 默认值
	 * @param reminder 提示
	 * @return
	 */
	protected Pane createFileChoice(Double width, String key, String id, String value, String reminder,boolean isJar) {
		Pane four = new Pane();
		four.setPrefHeight(cellheight);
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
		textField.setPrefHeight(four.getPrefHeight());
		textField.setPrefWidth(width-250);
		textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		textField.setId(id);
		textField.setPromptText(reminder);
		
		textField.setText(value);
		
		Pane filePane=new Pane();
		filePane.setPrefHeight(four.getPrefHeight());
		filePane.setPrefWidth(100);
		filePane.setStyle("-fx-background-radius: 0 3 3 0;-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		Text filePath=new Text();
		filePath.setLayoutY(32);
		filePath.setLayoutX(30);
		filePath.setStyle("-fx-fill:#727783;");
		UITool.setFont(filePath,FontType.fontAwesome, "fa-folder-open",32);
		filePane.getChildren().add(filePath);
		
		hBox.getChildren().addAll(textPane, textField,filePane);
		// Hovering the icon recolours the surrounding pane, keeping the radius style, so the
		// highlight holds while the pointer is over the child icon.
		paneHover(filePath,filePane,"-fx-background-radius: 0 3 3 0;");
		paneHover(filePane,"-fx-background-radius: 0 3 3 0;");
		filePath(filePane,isJar);
		
		return four;
	}

	private void addDB() {
		// Joins with "|" and no trailing separator, so [A, B, C] becomes "A|B|C" and an empty list
		// stores "", which the constructor parses back as no cards.
		String bindCards = "";
		
		for(int i= 0; i<= allSelectedCards.size()-1;i++) {
			if(i< allSelectedCards.size()-1) {
				bindCards = bindCards +allSelectedCards.get(i)+"|";
			}else {
				bindCards = bindCards +allSelectedCards.get(i);
			}
		}
		
		
		plugin.setBindCards(bindCards);
		// The plugin is saved under its id in the "plugins" store before the success popup is
		// shown and the stage is closed.
		PluginUtil.updateById(plugin, plugin.getId(), "plugins");
		
		
		CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "成功", "绑定成功");
		
		stage().close();
	}

	
	private void filePath(Pane pane,boolean isPlugin) {
		// Stage and root are captured when the handler is attached, so it must be called after the
		// popup's stage and root exist.
		Stage stage = stage();
		Parent root = root();
		
		pane.setOnMouseClicked(new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				// In plugin mode the chosen file must pass CardUtil.findServices before its path
				// is written to #pluginPath; otherwise an error popup is shown and nothing is
				// written.
				if(isPlugin) {
					FileChooser directoryChooser=new FileChooser();
					File result = directoryChooser.showOpenDialog(stage.getScene().getWindow());
					
					// A cancelled dialog returns null, and the handler stops without changing any
					// field.
					if(result == null) {
						return;
					}
					
					String filePath = result.getAbsolutePath();
					
					boolean analysisFile = CardUtil.findServices(filePath);
					
					if(!analysisFile) {
						CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "无效的插件","插件不符合规范");
						return;
					}
					
					TextField pathText = (TextField)root.lookup("#pluginPath");
					pathText.setText(filePath);
				}else {
					// Otherwise the #fileType combo decides between a directory chooser and a file
					// chooser, and either result goes into #monitorPath.
					ComboBox<String> comboBox = (ComboBox<String>)root.lookup("#fileType");
					
					String type = comboBox.getSelectionModel().getSelectedItem();
					if(ConstantVariable.FileType.directory.fileType().equals(type)) {
						DirectoryChooser directoryChooser=new DirectoryChooser();
						File result = directoryChooser.showDialog(stage.getScene().getWindow());
						
						if(result == null) {
							return;
						}
						
						TextField pathText = (TextField)root.lookup("#monitorPath");
						pathText.setText(result.getAbsolutePath());
					}else {
						FileChooser directoryChooser=new FileChooser();
						File result = directoryChooser.showOpenDialog(stage.getScene().getWindow());
						
						if(result == null) {
							return;
						}
						
						TextField pathText = (TextField)root.lookup("#monitorPath");
						pathText.setText(result.getAbsolutePath());
					}
				}
			}
		});
	}
	


	/**
	 * Hover on the child text recolours the parent pane rather than the text itself, so the pane
	 * stays highlighted while the pointer is over its label.
	 */
	public void paneHover(Text text,Pane pane,String...style) {
		text.hoverProperty().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				 if(text.isHover()) {
					 if(style != null && style.length > 0) {
						 pane.setStyle("-fx-background-color:#2A579A;"+style[0]);
					 }else {
						 pane.setStyle("-fx-background-color:#2A579A");
					 }
					 text.setCursor(Cursor.HAND);
					}else {
						 if(style != null && style.length > 0) {
							 pane.setStyle("-fx-background-color:#383C43;"+style[0]);
						 }else {
							 pane.setStyle("-fx-background-color:#383C43");
						 }
					}
			}
		});
	}

}
