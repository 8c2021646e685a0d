/*
 * Puts an icon glyph on the Text or Button given at construction, using the loaded font for a
 * FontType at the given size.
 */
package com.galraren.dynamic.card.ui.uitool.webfont;

import com.galraren.dynamic.card.ui.uitool.FontType;

import javafx.scene.control.Button;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

/**
 * 用于组件中加载显示webfont的layout
 */
public class WebText extends Text {

    private Text text;
    private Button button;

    public WebText(Text text){
        this.text =text;
    }

    public WebText(Button button){
        this.button = button;
    }

    public void setWebFont(FontType type, String cc, Integer size){
        // The Text target is tried first; the font for type must already be loaded, since a
        // missing font gives null and getFamily throws.
        if(!FxmlUtil.isEmpty(this.text)){
            this.text.setFont(Font.font(WebFont.getWebFont(type).getFamily(),size));
            this.text.setText(WebFont.getCharacter(type,cc));
        }else if(!FxmlUtil.isEmpty(button)){
            this.button.setFont(Font.font(WebFont.getWebFont(type).getFamily(),size));
            this.button.setText(WebFont.getCharacter(type,cc));
        }
    }
}
