/*
 * Child entry for picture backgrounds. Clicking it replaces its own right pane's content with a
 * row of three blue icons, shrinking from size 90 to 60 to 30, above a notice text.
 */
package com.galraren.dynamic.card.ui.main.dropdown.skinpopup;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;

import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

public class PictureNavigation extends ChildNavigation {
	public PictureNavigation(Integer width, Integer height, String style) {
		super(width, height, style);
	}
	@Override
	public void loadingRigntPane(Pane... panes) {
		// Always draws into the navigation's own right pane; any panes passed in are not used.
		Pane pane = this.getRightPane();
		pane.getChildren().clear();
		// Padding is a tenth of the pane's preferred height: for a height of 400 it is 40, giving
		// 120 top, 40 right and bottom, and 200 left.
		Double padding = pane.getPrefHeight()/10;
		VBox box = new VBox();
		box.setSpacing(10);
		box.setStyle("-fx-padding: " + padding * 3 + " " + padding + " " + padding + " " + padding * 5);
		HBox webHbox = new HBox();
		
		Text webText = new Text();
		UITool.setFont(webText, FontType.fontAwesome, "fa-blind", 90);
		webText.setStyle("-fx-fill:#328DD2;");
		Text webText2 = new Text();
		UITool.setFont(webText2, FontType.fontAwesome, "fa-blind", 60);
		webText2.setStyle("-fx-fill:#328DD2;");
		Text webText3 = new Text();
		UITool.setFont(webText3, FontType.fontAwesome, "fa-blind", 30);
		webText3.setStyle("-fx-fill:#328DD2;");
		webHbox.getChildren().addAll(new Node[]{webText,webText2,webText3});
		
		Text text = new Text("目前功能还不被支持哦 !");
		text.setStyle("-fx-fill:#328DD2;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		box.getChildren().addAll(new Node[]{webHbox,text});
		pane.getChildren().add(box);
	}

	@Override
	public void click() {
		this.loadingRigntPane();
	}

}
