/*
 * Static helpers that turn a Text node into an icon. Each sets the node's font to the web-font
 * family chosen by FontType, optionally at one explicit size. It then sets the text to the
 * character WebFont maps for the given icon name.
 */
package com.galraren.dynamic.card.ui.uitool;

import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;

import javafx.scene.Parent;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class UITool {

    public static void setFont(Parent root, String nodeID, FontType fontType, String fontName, Integer... size) {
        // Finds the node by its CSS id among the parent's nodes. The cast requires a Text, and a
        // missing id leaves null, which fails on the next line.
        Text text = (Text) root.lookup("#" + nodeID);
        // Exactly one size value sets the point size; no value, or more than one, uses the font's
        // default size.
        if (size != null && size.length == 1) text.setFont(Font.font(WebFont.getWebFont(fontType).getFamily(), size[0]));
        else text.setFont(Font.font(WebFont.getWebFont(fontType).getFamily()));
        text.setText(WebFont.getCharacter(fontType, fontName));
    }

    public static void setFont(Text text, FontType fontType, String fontName, Integer... size) {
        if (size != null && size.length == 1) text.setFont(Font.font(WebFont.getWebFont(fontType).getFamily(), size[0]));
        else text.setFont(Font.font(WebFont.getWebFont(fontType).getFamily()));
        text.setText(WebFont.getCharacter(fontType, fontName));
    }
    /**
     * Same as the Integer overload, but it accepts fractional sizes.
     */
    public static void setFontForDouble(Text text, FontType fontType, String fontName, Double... size) {
        if (size != null && size.length == 1) text.setFont(Font.font(WebFont.getWebFont(fontType).getFamily(), size[0]));
        else text.setFont(Font.font(WebFont.getWebFont(fontType).getFamily()));
        text.setText(WebFont.getCharacter(fontType, fontName));
    }
}
