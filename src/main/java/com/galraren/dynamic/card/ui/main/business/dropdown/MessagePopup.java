/*
 * Builds a popup that shows one swiped user's record next to a per-department head count. bodies()
 * splits the body into two halves. The left half has a square photo, loaded from
 * systemPath/PHOTO/<cardNumber>.jpg, and eight labelled rows read from the User given to the
 * constructor. The right half has a total row followed by one row per entry in
 * LogFileMonitor.department4Number. The header shows a fixed site name and the current time, and
 * the footer shows a fixed notice. manageWindow wires the close, minimize, maximize/restore and
 * resize controls, and each of those callbacks resizes the containers and then rebuilds the body,
 * footer and header.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.common.SystemUtil;
import com.galraren.dynamic.card.db.DBUtil;
import com.galraren.dynamic.card.db.User;
import com.galraren.dynamic.card.ui.uitool.CallBack;
import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.Windows;
import com.galraren.dynamic.card.ui.uitool.ui.application.popup.DefaultPopup;
import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.ImagePattern;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * 消息弹出框实现类
 * */
public class MessagePopup extends DefaultPopup{
	private static Logger logger=Logger.getLogger(DefaultPopup.class);
	/**
	 * Resolved once, when the class is loaded, from the MONITORPATH environment parameter;
	 * picture() builds the photo path from it.
	 */
	private static String systemPath=DBUtil.obtainEnvParameters(ParametersType.MONITORPATH);
	/**
	 * Record shown in the left half; bodies() and picture() read it on every rebuild, so it must
	 * be non-null before the first layout.
	 */
	private User user;
	
	/**
	 * 构造方法
	 * */
	public MessagePopup(User user){
		super();
		this.user=user;
	}
	
	/**
	 * 加载底部
	 * */
	@Override
	public Text footerMessage() {
		Text news=new Text();
		news.setId("footerReminderText");
		news.setLayoutX(50);
		news.setLayoutY(20);
		news.setText("星河数码官网正式上线啦!");
		return news;
	}
	
	/**
	 * 中间头部
	 * */
	@Override
	protected void middleHeader(Pane headerMiddlePane) {
		// Clears the pane first because every resize or maximize calls this again, and without it
		// a second header row would stack below the first.
		headerMiddlePane.getChildren().clear();
		HBox hBox=new HBox();
		hBox.setPrefWidth(headerMiddlePane.getPrefWidth());
		hBox.setStyle("-fx-padding:10 0 0 0");
		headerMiddlePane.getChildren().add(hBox);
		
		Pane locationName=new Pane();
		locationName.setPrefWidth(hBox.getPrefWidth()/2);
		Text name=new Text();
		name.setStyle("-fx-fill:#727783;-fx-font-size:25;-fx-font-family:'Microsoft YaHei';-fx-font-weight:bold");
		name.setText("示例项目工地");
		name.setLayoutY(45);
		name.setLayoutX(90);
		locationName.getChildren().add(name);

		Pane timeShow=new Pane();
		timeShow.setPrefWidth(hBox.getPrefWidth()/2);
		Text time=new Text();
		time.setStyle("-fx-fill:#727783;-fx-font-size:25;-fx-font-family:'Microsoft YaHei';-fx-font-weight:bold");
		// Time is captured at build time and does not tick, so it only refreshes when a window
		// callback calls middleHeader again.
		time.setText(Util.formateDate("yyyy-MM-dd HH:mm:ss", new Date()));
		time.setLayoutY(45);
		time.setLayoutX(30);
		timeShow.getChildren().add(time);
		hBox.getChildren().addAll(locationName,timeShow);
	}
	
	/**
	 * 主体工作区
	 * */
	@Override
	public void bodies(HBox body) {
		// Cleared so that repeated rebuilds from the window callbacks replace the content instead
		// of appending to it.
		body.getChildren().clear();
		// Height and width come from the body pane returned by body(), so the callbacks must set
		// the preferred sizes before calling this method.
		Double height=this.body().getPrefHeight();
		HBox parentHbox=new HBox();
		parentHbox.setPrefHeight(height);
		parentHbox.setPrefWidth(this.body().getPrefWidth());
		parentHbox.setStyle("-fx-padding:0 10 0 10");
		//用户信息
		VBox leftVbox=new VBox();
		// Each half gets half of the parent width; for example, a width of 1000 gives 500 to each
		// side.
		Double vboxWidth=parentHbox.getPrefWidth()/2;
		leftVbox.setPrefWidth(vboxWidth);
		leftVbox.setStyle("-fx-border-color:transparent #727783 transparent transparent");
		//左侧头像
		Pane picture=picture(vboxWidth,height);
		//左侧介绍
		VBox leftIntroduction=new VBox();
		// The photo pane takes one third of the height, so the rows share the remaining two
		// thirds; for example, a height of 600 gives a photo pane of 200, a row height of 400, and
		// a pane of 38.4 for each row.
		Double linePaneHeight=height-picture.getPrefHeight();
		Pane lineOnePane=linePane(vboxWidth,linePaneHeight,"姓名 :", user.getUserName());
		Pane lineTwoPane=linePane(vboxWidth,linePaneHeight,"卡号 :", user.getCardNumber());
		Pane lineThreePane=linePane(vboxWidth,linePaneHeight,"工号 :", user.getUserNumber());
		Pane lineFourPane=linePane(vboxWidth,linePaneHeight,"部门 :", user.getDepartment());
		Pane lineFivePane=linePane(vboxWidth,linePaneHeight,"时间 :", user.getTime());
		Pane lineSixPane=linePane(vboxWidth,linePaneHeight,"地点 :", user.getLocation());
		Pane lineSevenPane=linePaneForException(vboxWidth, linePaneHeight, "进出 :", user.getException());
		Pane lineEightPane=linePane(vboxWidth,linePaneHeight,"状态 :", user.getStatus());
		logger.info(new StringBuilder("User message : ").append(this.user).toString());
		leftIntroduction.getChildren().addAll(lineOnePane,lineTwoPane,lineThreePane,lineFourPane,lineFivePane,lineSixPane,lineSevenPane,lineEightPane);
		//添加
		leftVbox.getChildren().addAll(picture,leftIntroduction);
		//部门统计
		VBox rightVbox=new VBox();
		Double rightVboxWidth=parentHbox.getPrefWidth()/2;
		rightVbox.setPrefWidth(rightVboxWidth);
		List<Node> nodes=new ArrayList<Node>();
		// allNumber is an Integer sum over every department's getNumber().
		Integer allNumber=0;
		Integer maxLength=0;
		// Finds the longest department name in characters, which later sizes the name column as
		// maxLength*25 px so that every count lines up; names "IT" and "Finance" give 7, which is
		// 175 px.
		for (Department dpt : LogFileMonitor.department4Number) {
			String dptName=dpt.getDepartment();
			if(dptName.length()>maxLength){
				maxLength=dptName.length();
			}
		}
		// With no departments, or with only empty names, the column falls back to 10 characters,
		// which is 250 px.
		if(maxLength==0){
			maxLength=10;
		}
		for (Department dpt : LogFileMonitor.department4Number) {
			Pane department=deparement(maxLength,vboxWidth,height,new StringBuilder(String.valueOf(dpt.getDepartment())).append(" :").toString(),new StringBuilder(dpt.getNumber()+" 人").toString());
			nodes.add(department);
			allNumber+=dpt.getNumber();
		}
		// A sum of zero or below is shown as 0.
		String sumNumber=allNumber<=0?new StringBuilder("0  人").toString():
			new StringBuilder(allNumber+"  人").toString();
		Pane department=deparement(maxLength,vboxWidth,height,"总数 :",sumNumber);
		// The total row is added before the department rows, so it always appears at the top of
		// the list.
		rightVbox.getChildren().add(department);
		rightVbox.getChildren().addAll(nodes);
		//合并
		parentHbox.getChildren().addAll(leftVbox,rightVbox);
		body.getChildren().add(parentHbox);
	}
	
	/**
	 * 进出状态转换
	 * */
	private String exception(Text text,Integer exceptionCode){
		// Maps an entry/exit code to its label and styles the given Text as a side effect: codes 1
		// to 3 are gray, while 4, 5 and any other value are red. A null code throws
		// NullPointerException when the switch unboxes it.
		logger.info(new StringBuilder("Exception code : ").append(exceptionCode).toString());
		switch (exceptionCode) {
		case 1:
			text.setStyle("-fx-font-size:20;-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
			return "正常进门";
		case 2:
			text.setStyle("-fx-font-size:20;-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
			return "正常出门";
		case 3:
			text.setStyle("-fx-font-size:20;-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
			return "多次出入";
		case 4:
			text.setStyle("-fx-fill:red;-fx-font-size:20;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
			return "进门时未刷卡/重复刷卡";
		case 5:
			text.setStyle("-fx-fill:red;-fx-font-size:20;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
			return "出门时未刷卡/重复刷卡";
		default:
			text.setStyle("-fx-fill:red;-fx-font-size:20;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
			return "未知异常";
		}
	}
	
	/**
	 * 进出状态信息面板
	 * */
	public Pane linePaneForException(Double width,Double height,String key,Integer exceptionCode){
		Pane lineOnePane=new Pane();
		// Uses the same geometry as linePane; for example, a width of 500 and a height of 400 give
		// a 400×38.4 pane with the key at x 100 and the value at x 180, both at y 100.
		lineOnePane.setPrefHeight(height*0.096);
		lineOnePane.setPrefWidth(width-100);
		Text lineOnePaneText=new Text();
		lineOnePaneText.setLayoutY(height*0.25);
		lineOnePaneText.setLayoutX(width*0.2);
		lineOnePaneText.setText(key);
		lineOnePaneText.setStyle("-fx-font-size:20;-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		Text lineOnePaneTextValue=new Text();
		lineOnePaneTextValue.setLayoutX(width*0.3+30);
		lineOnePaneTextValue.setLayoutY(height*0.25);
		// exception() both returns the label and sets the value's colour, so no separate style
		// call follows.
		lineOnePaneTextValue.setText(exception(lineOnePaneTextValue,exceptionCode));
		lineOnePane.getChildren().addAll(lineOnePaneText,lineOnePaneTextValue);
		return lineOnePane;
	}
	
	/**
	 * 部门统计工具
	 */
	public Pane deparement(Integer maxLength,Double width,Double height,String key,String value){
		// Top padding of 10 and left padding of 50; the width and height arguments do not affect
		// this layout.
		HBox hBox=new HBox();
		hBox.setStyle("-fx-padding:10 0 0 50");
		
		Pane departmentone=new Pane();
		departmentone.setPrefHeight(25);
		// The name column is 25 px per character of the longest name; the count column is a fixed
		// 100 px.
		departmentone.setPrefWidth(maxLength*25);
		Text lineOnePaneText=new Text();
		lineOnePaneText.setLayoutY(100);
		lineOnePaneText.setText(key);
		lineOnePaneText.setStyle("-fx-font-size:20;-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		departmentone.getChildren().addAll(lineOnePaneText);
		
		Pane departmenttwo=new Pane();
		departmenttwo.setPrefHeight(35);
		departmenttwo.setPrefWidth(100);
		Text lineOnePaneTextValue=new Text();
		lineOnePaneTextValue.setLayoutY(100);
		lineOnePaneTextValue.setText(value);
		lineOnePaneTextValue.setStyle("-fx-font-size:20;-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		departmenttwo.getChildren().addAll(lineOnePaneTextValue);
		hBox.getChildren().addAll(departmentone,departmenttwo);
		return hBox;
	}
	
	/**
	 * 单信息面板
	 * */
	public Pane linePane(Double width,Double height,String key,String value){
		Pane lineOnePane=new Pane();
		lineOnePane.setPrefHeight(height*0.096);
		lineOnePane.setPrefWidth(width-100);
		Text lineOnePaneText=new Text();
		lineOnePaneText.setLayoutY(height*0.25);
		lineOnePaneText.setLayoutX(width*0.2);
		lineOnePaneText.setText(key);
		lineOnePaneText.setStyle("-fx-font-size:20;-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		Text lineOnePaneTextValue=new Text();
		lineOnePaneTextValue.setLayoutX(width*0.3+30);
		lineOnePaneTextValue.setLayoutY(height*0.25);
		lineOnePaneTextValue.setText(value);
		lineOnePaneTextValue.setStyle("-fx-font-size:20;-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		lineOnePane.getChildren().addAll(lineOnePaneText,lineOnePaneTextValue);
		return lineOnePane;
	}
	
	/**
	 * 图片
	 * */
	public Pane picture(Double width,Double height){
		// The holder pane is half the given width and one third of the height; the rectangle is a
		// square with side height/3, placed at x realWidth/2 and y 50, with corners rounded by 8.
		Double realWidth=width/2;
		Pane pane=new Pane();
		pane.setPrefWidth(realWidth);
		pane.setPrefHeight(height/3);
		Rectangle picture=new Rectangle();
		picture.setHeight(height/3);
		picture.setWidth(height/3);
		picture.setLayoutX(realWidth/2);
		picture.setLayoutY(50);
		picture.setArcHeight(8D);
		picture.setArcWidth(8D);
		//判断图片信息是否为空
		if(user.getCardNumber()!=null){
			//加载图片
			String picturePath=new StringBuilder(String.valueOf(systemPath)).append(File.separator).append("PHOTO").append(File.separator).append(user.getCardNumber()).append(".jpg").toString();
			// The image is only applied when the card number is non-null and the file exists;
			// otherwise the rectangle keeps its default fill.
			if(new File(picturePath).exists()){
				try {
					// Loaded at 260×260 with neither aspect-ratio preservation nor smoothing, then
					// painted as the rectangle's fill pattern.
					Image loginImage = new Image(new File(picturePath).toURI().toString(), 260, 260, false, false);
					picture.setFill(new ImagePattern(loginImage));
				} catch (Exception e) {
					// A failed load is logged and the rectangle keeps its default fill, so the
					// popup still opens.
					logger.error(new StringBuilder("Failed to set image [").append(picturePath).append("]").toString(),e);
				}
			}
		}
		pane.getChildren().add(picture);
		return pane;
	}
	
	/**
	 * 页面初始高度
	 * */
	@Override
	public Integer originalHeight() {
		// The restore callback and the resize limits in manageWindow both use this height of 900.
		return 900;
	}
	
	/**
	 * 页面初始宽度
	 * */
	@Override
	public Integer originalWidth() {
		return super.originalWidth();
	}
	
	@Override
	public void ending() {
	}
	
	/**
	 * 窗体管理
	 * */
	@Override
	public void manageWindow(Stage stage) {
		// Nodes are looked up by id once and captured by the callbacks below, so these ids must
		// exist in the root that root() returns.
		Parent root=root();
		VBox superVBox=(VBox)root.lookup("#superVBox");
		HBox bodyHBox=(HBox)root.lookup("#bodyHBox");
		//按钮控制处理
		Pane closeProcessPane=(Pane)root.lookup("#closeProcessPane");
		Pane maxProcessPane=(Pane)root.lookup("#maxProcessPane");
		Pane minProcessPane=(Pane)root.lookup("#minProcessPane");
		//窗体管理器
		Windows windows=new Windows(stage);
		//关闭窗口
		windows.closeNoExit(closeProcessPane,null);
		//最小化回调函数
		windows.minimize(minProcessPane);
		//最大化/还原回调函数
		windows.maximize(maxProcessPane,(Text)root.lookup("#maxProcess"),originalWidth().doubleValue(),originalHeight().doubleValue(),new IConfirm(){
			// Restore path: every container goes back to originalWidth/originalHeight, and the
			// body height is the window height minus the header and footer heights.
			@Override
			public boolean core() {
				//父级组件
				superVBox.setPrefWidth(originalWidth());
				superVBox.setPrefHeight(originalHeight());
				bodyHBox.setPrefHeight(originalHeight()-headerHeight()-footerHeight());
				//中间头部
				Pane headerMiddlePane=(Pane)root.lookup("#headerMiddlePane");
				headerMiddlePane.setPrefWidth((superVBox.getPrefWidth())-headerLeftWidth()-headerRightWidth());
				//工作区
				HBox body=(HBox)root.lookup("#bodyHBox");
				// The body width is set before bodies() runs, so the rebuilt halves split the new
				// width.
				body.setPrefWidth((superVBox.getPrefWidth()));
				bodies(body);
				
				//真实宽度缓存
				setRealHeight(originalHeight());
				setRealWidth(originalWidth());

				//footer
				feeter();
				//header
				middleHeader(headerMiddlePane);
				return true;
			}
		},new IConfirm(){
			// Maximize path: the screen width and SystemUtil.getScreenHeightNoTool() replace the
			// original size; only the real width is cached.
			@Override
			public boolean core() {
				//父级组件
				superVBox.setPrefWidth(SystemUtil.getScreenWidth());
				superVBox.setPrefHeight(SystemUtil.getScreenHeightNoTool());
				bodyHBox.setPrefHeight(SystemUtil.getScreenHeightNoTool()-headerHeight()-footerHeight());
				//中间头部
				Pane headerMiddlePane=(Pane)root.lookup("#headerMiddlePane");
				headerMiddlePane.setPrefWidth((superVBox.getPrefWidth())-headerLeftWidth()-headerRightWidth());
				//工作区
				HBox body=(HBox)root.lookup("#bodyHBox");
				body.setPrefWidth((superVBox.getPrefWidth()));
				bodies(body);
				//真实宽度缓存
				setRealWidth(SystemUtil.getScreenWidth());
				
				//footer
				feeter();
				//header
				middleHeader(headerMiddlePane);
				return true;
			}
		});
		//伸缩信息监听函数
		windows.resize(stage, 20,originalHeight(), originalWidth(), new CallBack() {
			// parameters[0] is the new width and parameters[1] the new height; each goes through
			// String.valueOf and then Double.valueOf, so any numeric type or numeric string is
			// accepted.
			@Override
			public Object core(Object... parameters) {
				//父级组件
				superVBox.setPrefWidth(Double.valueOf(String.valueOf(parameters[0])));
				// Sizing follows the same order as the maximize callbacks, with the containers
				// sized first and the content rebuilt afterwards.
				superVBox.setPrefHeight(Double.valueOf(String.valueOf(parameters[1])));
				bodyHBox.setPrefHeight(Double.valueOf(String.valueOf(parameters[1]))-headerHeight()-footerHeight());
				//中间头部
				Pane headerMiddlePane=(Pane)root.lookup("#headerMiddlePane");
				headerMiddlePane.setPrefWidth((superVBox.getPrefWidth())-headerLeftWidth()-headerRightWidth());
				//工作区
				HBox body=(HBox)root.lookup("#bodyHBox");
				body.setPrefWidth((superVBox.getPrefWidth()));
				bodies(body);
				
				//真实宽度缓存
				setRealWidth(Double.valueOf(String.valueOf(parameters[0])).intValue());

				//footer
				feeter();
				//header
				middleHeader(headerMiddlePane);
				
				return true;
			}
		});
	}
}
