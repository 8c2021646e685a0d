/*
 * Skin-settings popup built on DefaultPopup. navigations returns one parent entry mapped to two
 * child entries, a pure-colour one and a picture one. reloadingRightPane fills the right pane
 * through whichever navigation is recorded as currently active. navigations marks the pure-colour
 * entry active and styles it as highlighted, so that entry fills the right pane until another
 * becomes active. The width methods give the header column sizes, and the left width also sizes
 * every navigation entry.
 */
package com.galraren.dynamic.card.ui.main.dropdown.skinpopup;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.ui.popup.AbstractNavigation;
import com.galraren.dynamic.card.ui.uitool.ui.popup.DefaultPopup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Application;
import javafx.scene.layout.Pane;

public class MoreSkinPopup extends DefaultPopup {

	/**
	 * Starts the popup as a standalone JavaFX application through Application.launch.
	 */
	public static void main(String[] args) {
		Application.launch(MoreSkinPopup.class,args);
	}
	
	@Override
	public Map<AbstractNavigation, List<AbstractNavigation>> navigations(Pane rightPane) {
		Integer width = headerLeftWidth(),height = 40;
		// Insertion-ordered, so entries keep the order they are put in.
		Map<AbstractNavigation, List<AbstractNavigation>> allNavigation = new LinkedHashMap<AbstractNavigation, List<AbstractNavigation>>();
		ParentNavigation parent = new ParentNavigation(width,height,"-fx-background-insets: 0 0 0 10;");
		UITool.setFont(parent.getWebFontText(),FontType.fontAwesome, "fa-th-large", 20);
		parent.getText().setText("风格设置");
		parent.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		parent.getWebFontText().setStyle("-fx-fill:#676C77");
		List<AbstractNavigation> navigations = new ArrayList<AbstractNavigation>();
		PureColorNavigation pureColor = new PureColorNavigation(width,height,"-fx-background-insets: 0 0 0 10;-fx-background-color:#328DD2");
		// Records the pure-colour entry as active; reloadingRightPane reads this static field, so
		// it must be set before that call.
		PureColorNavigation.setCurrentActiveNavigation(pureColor);
		UITool.setFont(pureColor.getWebFontText(),FontType.fontAwesome, "fa-bandcamp", 18);
		pureColor.getText().setText("纯色背景");
		pureColor.getText().setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;-fx-font-size:14;");
		pureColor.getWebFontText().setStyle("-fx-fill:white");
		navigations.add(pureColor);
		PictureNavigation backgroundPic = new PictureNavigation(width, height, "-fx-background-insets: 0 0 0 10;");
		UITool.setFont(backgroundPic.getWebFontText(),FontType.fontAwesome, "fa-picture-o", 18);
		backgroundPic.getText().setText("图片背景");
		backgroundPic.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;-fx-font-size:14");
		backgroundPic.getWebFontText().setStyle("-fx-fill:#676C77");
		navigations.add(backgroundPic);
		allNavigation.put(parent, navigations);
		return allNavigation;
	}

	@Override
	public Integer headerLeftWidth() {
		return 210;
	}

	@Override
	public Integer headerMiddleWidth() {
		return null;
	}

	@Override
	public Integer headerRightWidth() {
		return 110;
	}

	@Override
	public String defaultTitle() {
		return "示例工作室";
	}

	@Override
	public Pane reloadingRightPane(Pane rightPane) {
		// Delegates to the active navigation; the pure-colour entry draws into the pane given
		// here.
		AbstractNavigation.currentActiveNavigation.loadingRigntPane(rightPane);
		return rightPane;
	}
}
