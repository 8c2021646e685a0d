/*
 * Top-level menu row that only reacts to hover. On hover-in it paints a blue background inset 10
 * px on the left, shows a hand cursor, and turns the label and icon white. On hover-out it runs
 * the parent's hoverOut and sets both back to gray. Click, right-pane loading and callback do
 * nothing.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import com.galraren.dynamic.card.ui.uitool.ui.application.AbstractNavigation;

import javafx.scene.Cursor;
import javafx.scene.layout.Pane;

/**
 * 导航父级菜单
 * */
public class ParentNavigation extends AbstractNavigation{
	
	public ParentNavigation(Integer width, Integer height, String style){
		super(width,height,style);
	}
	
	/**
	 * 实时监听改变组件
	 * */
	@Override
	public void hoverIn() {
		this.setStyle("-fx-background-color:#328DD2;-fx-background-insets: 0 0 0 10;");
		this.setCursor(Cursor.HAND);
		//字体变色
		this.getText().setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		//字体变色
		this.getWebFontText().setStyle("-fx-fill:white");
	}
	
	@Override
	public void hoverOut() {
		// The parent's hoverOut runs first, so the gray text and icon styles set below are the
		// last ones applied.
		super.hoverOut();
		//文字改变
		this.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		//字体变色
		this.getWebFontText().setStyle("-fx-fill:#676C77");
	}
	
	@Override
	public void click() {
	}

	@Override
	public void loadingRigntPane(Pane... panes) {
	}

	@Override
	public void callback() {
	
	}
}
