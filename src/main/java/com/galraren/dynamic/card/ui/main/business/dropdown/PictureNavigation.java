/*
 * Child menu row that, when clicked, fills the shared right pane with a notice that the feature is
 * not supported, shown as three descending-size icons over one text line. The pane is cleared
 * before each fill, so repeated clicks show one copy only.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;

import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

/**
 * 图片导航菜单
 * */
public class PictureNavigation extends ChildNavigation {

	public PictureNavigation(Integer width, Integer height, String style) {
		super(width, height, style);
	}
	
	@Override
	public void loadingRigntPane(Pane... panes) {
		// Works on getRightPane() and ignores the varargs panes, which is why click() can call it
		// with no arguments.
		Pane pane=this.getRightPane();
		pane.getChildren().clear();
		// Padding scales with the pane's height; CSS order is top, right, bottom, left, so a
		// height of 500 gives 50 and the style "150 50 50 250".
		Double padding=pane.getPrefHeight()/10;
		VBox box=new VBox();
		box.setSpacing(10D);
		box.setStyle(new StringBuilder("-fx-padding: ").append(padding*3).append(" ").append(padding).append(" ").append(padding).append(" ").append(padding*5).toString());

		HBox webHbox=new HBox();
		Text webText=new Text();
		// The same icon is drawn at sizes 90, 60 and 30 in one row.
		UITool.setFont(webText, FontType.fontAwesome, "fa-blind", 90);
		webText.setStyle("-fx-fill:#328DD2;");
		
		Text webText2=new Text();
		UITool.setFont(webText2, FontType.fontAwesome, "fa-blind", 60);
		webText2.setStyle("-fx-fill:#328DD2;");
		
		Text webText3=new Text();
		UITool.setFont(webText3, FontType.fontAwesome, "fa-blind", 30);
		webText3.setStyle("-fx-fill:#328DD2;");
		webHbox.getChildren().addAll(webText,webText2,webText3);
		
		Text text=new Text("目前功能还不被支持哦 !");
		text.setStyle("-fx-fill:#328DD2;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		box.getChildren().addAll(webHbox,text);
		pane.getChildren().add(box);
	}
	
	@Override
	public void click() {
		this.loadingRigntPane();
	}
}
