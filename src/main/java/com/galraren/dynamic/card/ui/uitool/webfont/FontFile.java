/*
 * Pairs a ttf file name with its css file name, both resolved under config/webfont, so
 * WebFont.loadFonts can load them together.
 */
package com.galraren.dynamic.card.ui.uitool.webfont;

public class FontFile {
    private String ttfName;
    private String cssName;

    public String getTtfName() {
        return ttfName;
    }

    public void setTtfName(String ttfName) {
        this.ttfName = ttfName;
    }

    public String getCssName() {
        return cssName;
    }

    public void setCssName(String cssName) {
        this.cssName = cssName;
    }
}
