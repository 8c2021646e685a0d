/*
 * Group header entry of the skin popup. On hover it highlights in blue with white text. On hover
 * out it lets the base class restore the box before resetting its own text colours. Its click,
 * callback and right-pane loader do nothing, so it never changes the right pane.
 */
package com.galraren.dynamic.card.ui.main.dropdown.skinpopup;

import com.galraren.dynamic.card.ui.uitool.ui.popup.AbstractNavigation;

import javafx.scene.Cursor;
import javafx.scene.layout.Pane;

public class ParentNavigation extends AbstractNavigation {
	public ParentNavigation(Integer width, Integer height, String style) {
		super(width, height, style);
	}
	@Override
	public void hoverIn() {
		this.setStyle("-fx-background-color:#328DD2;-fx-background-insets: 0 0 0 10;");
		this.setCursor(Cursor.HAND);
		this.getText().setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		this.getWebFontText().setStyle("-fx-fill:white");
	}
	@Override
	public void hoverOut() {
		super.hoverOut();
		this.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		this.getWebFontText().setStyle("-fx-fill:#676C77");
	}
	@Override
	public void click() {
	}
	@Override
	public void callback() {
	}
	@Override
	public void loadingRigntPane(Pane... panes) {
	}
}
