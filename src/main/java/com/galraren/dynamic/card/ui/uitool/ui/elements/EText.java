/*
 * A Text node placed at the given layout position with the given content, using one fixed font
 * family.
 */
package com.galraren.dynamic.card.ui.uitool.ui.elements;

import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class EText extends Text {

    public EText(String  fontFamily ,String content , Number  xLayout , Number  yLayout){
        super();
        this.setFont(Font.font("Microsoft YaHei"));
        this.setLayoutX(xLayout.doubleValue());
        this.setLayoutY(yLayout.doubleValue());
        this.setText(content);
    }
}
