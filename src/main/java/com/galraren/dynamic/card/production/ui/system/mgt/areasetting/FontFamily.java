/*
 * Maps font family display names to one-letter codes and back with linear scans. An unmatched
 * lookup in either direction falls back to songTi.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting;

public enum FontFamily {
    songTi("s", "宋体"),
    fangSong("f", "仿移"),
    heiTi("h", "黑体"),
    kaiTi("k", "楷体"),
    liShu("l", "隶书");

    private String code;
    private String mean;

    FontFamily(String code, String mean) {
        this.code = code;
        this.mean = mean;
    }

    /**
     * The comparison ignores case. A null or unknown name returns "s".
     */
    public static String code(String mean) {
        FontFamily[] fontFamilies = FontFamily.values();
        FontFamily fontFamily;
        for (int i = 0; i <= fontFamilies.length - 1; i++) {
            fontFamily = fontFamilies[i];
            if (fontFamily.mean().equalsIgnoreCase(mean)) return fontFamily.code;
        }
        return "s";
    }

    /**
     * Calls equals on each constant's code, so a null or unknown code returns songTi's name.
     */
    public static String mean(String code) {
        FontFamily[] fontFamilies = FontFamily.values();
        FontFamily fontFamily;
        for (int i = 0; i <= fontFamilies.length - 1; i++) {
            fontFamily = fontFamilies[i];
            if (fontFamily.code.equals(code)) return fontFamily.mean;
        }
        return "宋体";
    }

    public String code() {
        return code;
    }

    public String mean() {
        return mean;
    }

    /**
     * The names are returned in declaration order, for the five constants.
     */
    public static String[] means() {
        FontFamily[] fontFamilies = FontFamily.values();
        String[] means = new String[fontFamilies.length];
        for (int i = 0; i <= fontFamilies.length - 1; i++) {
            means[i] = fontFamilies[i].mean();
        }
        return means;
    }
}
