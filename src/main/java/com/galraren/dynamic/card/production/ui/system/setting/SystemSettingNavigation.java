/*
 * Menu entry for the system settings group that only changes its own look on hover. It shows white
 * text and icon on a blue background when the pointer enters, and grey text and icon after the
 * parent's restyling on exit.
 */
package com.galraren.dynamic.card.production.ui.system.setting;

import com.galraren.dynamic.card.ui.uitool.ui.application.AbstractNavigation;

import javafx.scene.Cursor;
import javafx.scene.layout.Pane;

public class SystemSettingNavigation extends AbstractNavigation{

	public SystemSettingNavigation(Integer width, Integer height, String style) {
		super(width, height, style);
	}

	@Override
	public void callback() {

	}

	@Override
	public void hoverIn() {
		setStyle("-fx-background-color:#328DD2;-fx-background-insets: 0 0 0 10;");
		setCursor(Cursor.HAND);
		getText().setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		getWebFontText().setStyle("-fx-fill:white");
	}

	@Override
	public void hoverOut() {
		// The parent restores the background first; the text colours are then set here.
		super.hoverOut();
		getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		getWebFontText().setStyle("-fx-fill:#676C77");
	}

	@Override
	public void click() {

	}

	@Override
	public void loadingRigntPane(Pane... panes) {
		
	}
	
}
