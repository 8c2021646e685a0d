/*
 * Shared hover and layout behaviour for the child entries of the skin popup. Hovering in paints a
 * blue band with white text and a hand cursor. Hovering out drops the background colour but keeps
 * the 10-pixel left inset. callback indents the entry's row. Subclasses must supply click and the
 * right-pane loader.
 */
package com.galraren.dynamic.card.ui.main.dropdown.skinpopup;

import com.galraren.dynamic.card.ui.uitool.ui.popup.AbstractNavigation;

import javafx.scene.Cursor;
import javafx.scene.layout.Pane;

public abstract class ChildNavigation extends AbstractNavigation {
	public ChildNavigation(Integer width, Integer height, String style) {
		super(width, height, style);
	}
	@Override
	public void hoverIn() {
		this.setStyle("-fx-background-color:#328DD2;-fx-background-insets: 0 0 0 10;");
		this.setCursor(Cursor.HAND);
		this.getText().setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;-fx-font-size:14");
		this.getWebFontText().setStyle("-fx-fill:white");
	}
	@Override
	public void hoverOut() {
		this.setStyle("-fx-background-insets: 0 0 0 10;");
		this.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;-fx-font-size:14");
		this.getWebFontText().setStyle("-fx-fill:#676C77");
	}
	@Override
	public void callback() {
		this.gethBox().setStyle("-fx-padding: 10 0 0 30");
	}
	@Override
	public abstract void click();

	@Override
	public abstract void loadingRigntPane(Pane... panes);
}
