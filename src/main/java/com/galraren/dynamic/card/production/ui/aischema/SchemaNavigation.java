/*
 * A navigation item sized and styled through AbstractNavigation, whose own code here only changes
 * its look when the pointer enters or leaves it.
 */
package com.galraren.dynamic.card.production.ui.aischema;

import com.galraren.dynamic.card.ui.uitool.ui.application.AbstractNavigation;

import javafx.scene.Cursor;
import javafx.scene.layout.Pane;

public class SchemaNavigation extends AbstractNavigation {


    public SchemaNavigation(Integer width, Integer height, String style) {
        super(width, height, style);
    }

    @Override
    public void callback() {

    }

    @Override
    public void loadingRigntPane(Pane... editNode) {

    }

    @Override
    public void hoverIn() {
        // On hover the item gets a blue background inset 10 pixels from the left, a hand cursor,
        // and white bold text and icon.
        setStyle("-fx-background-color:#328DD2;-fx-background-insets: 0 0 0 10;");
        setCursor(Cursor.HAND);
        getText().setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        getWebFontText().setStyle("-fx-fill:white");
    }

    @Override
    public void hoverOut() {
        // super.hoverOut runs first to restore the parent's look, then the text and icon are set
        // back to grey.
        super.hoverOut();
        getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        getWebFontText().setStyle("-fx-fill:#676C77");
    }
    @Override
    public void click() {

    }
}
