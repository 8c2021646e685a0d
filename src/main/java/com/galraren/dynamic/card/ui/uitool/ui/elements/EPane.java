/*
 * A Pane whose preferred size and layout position are set from any Number arguments at
 * construction.
 */
package com.galraren.dynamic.card.ui.uitool.ui.elements;

import javafx.scene.layout.Pane;

public class EPane extends Pane {
    public EPane(Number width , Number height , Number  xLayout , Number  yLayout){
        super();
        this.setPrefHeight(height.doubleValue());
        this.setPrefWidth(width.doubleValue());
        this.setLayoutX(xLayout.doubleValue());
        this.setLayoutY(yLayout.doubleValue());
    }
}
