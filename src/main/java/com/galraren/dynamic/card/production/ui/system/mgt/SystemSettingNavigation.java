/*
 * A side-navigation entry for system settings whose only own behaviour is hover styling: on hover
 * it paints a blue background with a 10px left inset, shows a hand cursor and turns its label and
 * icon text white, and on hover-out it returns both texts to grey.
 */
package com.galraren.dynamic.card.production.ui.system.mgt;

import com.galraren.dynamic.card.ui.uitool.ui.application.AbstractNavigation;

import javafx.scene.Cursor;
import javafx.scene.layout.Pane;

public class SystemSettingNavigation extends AbstractNavigation {

    public SystemSettingNavigation(Integer width, Integer height, String style) {
        super(width, height, style);
    }

    @Override
    public void hoverIn() {
        // setStyle replaces the whole inline style, so each string here and in hoverOut must
        // repeat every property it needs, such as the font family and weight on the label.
        this.setStyle("-fx-background-color:#328DD2;-fx-background-insets: 0 0 0 10;");
        this.setCursor(Cursor.HAND);
        this.getText().setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        this.getWebFontText().setStyle("-fx-fill:white");
    }

    @Override
    public void hoverOut() {
        // The inherited hoverOut runs first and the text styles are applied after it, so these
        // grey text colours are what remain once the pointer leaves.
        super.hoverOut();
        this.getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        this.getWebFontText().setStyle("-fx-fill:#676C77");
    }

    @Override
    public void loadingRigntPane(Pane... panes) {

    }


    @Override
    public void callback() {

    }

    @Override
    public void click() {

    }
}
