/*
 * Child entry for solid-colour skins. It fills a right pane with two rows of three rounded colour
 * swatches, each labelled with its colour name and dimmed with a hand cursor while hovered. click
 * draws into the entry's own right pane, while loadingRigntPane lets the caller supply the pane,
 * which is how the popup fills its right pane while this entry is active.
 */
package com.galraren.dynamic.card.ui.main.dropdown.skinpopup;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class PureColorNavigation extends ChildNavigation {

	public PureColorNavigation(Integer width, Integer height, String style) {
		super(width, height, style);
		this.setLoading(true);
	}

	@Override
	public void click() {
		createPane();
	}
	
	@Override
	public void loadingRigntPane(Pane... panes) {
		createPane(panes);
	}
	
	private void createPane(Pane... panes) {
		// a pane passed in takes the place of the navigation's own right pane
		Pane rightPane = this.getRightPane();
		if (panes != null && panes.length > 0) {
			rightPane = panes[0];
		}
		// Clearing first means repeated clicks rebuild the swatches rather than stacking them.
		rightPane.getChildren().clear();
		VBox skins = new VBox();
		// Each swatch is a quarter of the pane's width and a third of its height: a 400 by 360
		// pane gives 100 by 120 swatches.
		Double skinWidth = rightPane.getPrefWidth() / 4,skinHeight = rightPane.getPrefHeight() / 3;
		rightPane.getChildren().add(skins);
		Pane oneSkins = new Pane();
		skins.getChildren().add(oneSkins);
		HBox oneSkinsHbox = new HBox();
		Double padding = skinWidth / 10;
		// For 100-wide swatches the padding is 10, giving 30 top, 10 right and bottom, and 30
		// left, with spacing 100/6, about 16.7.
		oneSkinsHbox.setStyle("-fx-padding: " + padding * 3 + " " + padding + " " + padding + " " + padding * 3);
		oneSkinsHbox.setSpacing(skinWidth / 6);
		oneSkins.getChildren().add(oneSkinsHbox);
		Pane oneSkinPane = createSkins(skinWidth, skinHeight, "-fx-background-color:#202125", "酷炫黑");
		Pane oneSkinPane2 = createSkins(skinWidth, skinHeight, "-fx-background-color:#0A9B98", "翡翠绿");
		Pane oneSkinPane3 = createSkins(skinWidth, skinHeight, "-fx-background-color:#EB4747", "绚丽红");
		oneSkinsHbox.getChildren().addAll(new Node[]{oneSkinPane, oneSkinPane2, oneSkinPane3});

		Pane twoSkins = new Pane();
		skins.getChildren().add(twoSkins);
		HBox twoSkinsHbox = new HBox();
		Double twoPadding = skinWidth / 10;
		// The second row's top padding is one padding rather than three, so it sits closer to the
		// first row.
		twoSkinsHbox.setStyle("-fx-padding: " + twoPadding + " " + twoPadding + " " + twoPadding + " " + twoPadding * 3);
		twoSkinsHbox.setSpacing(skinWidth / 6);
		twoSkins.getChildren().add(twoSkinsHbox);
		Pane twoSkinPane = createSkins(skinWidth, skinHeight, "-fx-background-color:#7C03C1", "魅惑紫");
		Pane twoSkinPane2 = createSkins(skinWidth, skinHeight, "-fx-background-color:#054390", "科技蓝");
		Pane twoSkinPane3 = createSkins(skinWidth, skinHeight, "-fx-background-color:pink", "清新粉");
		twoSkinsHbox.getChildren().addAll(new Node[]{twoSkinPane, twoSkinPane2, twoSkinPane3});
	}
	
	private Pane createSkins(Double width, Double height, String style, String colorName) {
		Pane skin = new Pane();
		skin.setPrefHeight(height);
		skin.setPrefWidth(width);
		skin.setStyle(style + ";-fx-background-radius: 5;");
		Text text = new Text();
		text.setText(colorName);
		text.setFont(Font.font(25));
		skin.getChildren().add(text);
		// The label starts (width minus twice the font size) over two from the left: for width 100
		// and size 25 that is 25. Its baseline sits at three quarters of the height, 90 for a
		// height of 120.
		text.setLayoutX((width - 2 * text.getFont().getSize()) / 2);
		text.setLayoutY(height / 2 + height / 4);
		text.setStyle("-fx-font-size:25;-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		// The hover handler gets the same base style with radius, so leaving hover restores the
		// rounded swatch exactly.
		skinPaneHover(skin, style + ";-fx-background-radius: 5;",text);
		return skin;
	}

	private void skinPaneHover(final Pane pane, final String style,Text text) {
		pane.hoverProperty().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				if (pane.isHover()) {
					pane.setStyle(style + ";-fx-opacity: 0.6;-fx-cursor:hand");
				} else {
					pane.setStyle(style);
				}
			}
		});
	}
}
