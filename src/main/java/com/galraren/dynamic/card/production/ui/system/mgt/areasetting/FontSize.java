/*
 * Maps font sizes 16 to 24 between their integer code and the same number as a string. Both
 * lookups scan the constants in order and fall back to 16 when nothing matches.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting;

public enum FontSize {
    sixteen(16, "16"),
    seventeen(17, "17"),
    eighteen(18, "18"),
    nineteen(19, "19"),
    twety(20, "20"),
    twetyOne(21, "21"),
    twetyTwo(22, "22"),
    twetyThree(23, "23"),
    twetyFour(24, "24");

    private Integer code;
    private String mean;

    FontSize(Integer code, String mean) {
        this.code = code;
        this.mean = mean;
    }

    /**
     * The comparison ignores case, but the names are digits only. For example "20" returns 20,
     * while "25" or null returns 16.
     */
    public static Integer code(String mean) {
        FontSize[] fontSizes = FontSize.values();
        FontSize fontSize;
        for (int i = 0; i <= fontSizes.length - 1; i++) {
            fontSize = fontSizes[i];
            if (fontSize.mean().equalsIgnoreCase(mean)) return fontSize.code;
        }
        return 16;
    }

    /**
     * Codes outside 16–24 fall through the loop and return "16".
     */
    public static String mean(Integer code) {
        FontSize[] fontSizes = FontSize.values();
        FontSize fontSize;
        for (int i = 0; i <= fontSizes.length - 1; i++) {
            fontSize = fontSizes[i];
            if (fontSize.code == code) return fontSize.mean;
        }
        return "16";
    }

    public Integer code() {
        return code;
    }

    public String mean() {
        return mean;
    }

    /**
     * The values are returned in ascending order, "16" through "24".
     */
    public static String[] means() {
        FontSize[] fontSizes = FontSize.values();
        String[] means = new String[fontSizes.length];
        for (int i = 0; i <= fontSizes.length - 1; i++) {
            means[i] = fontSizes[i].mean();
        }
        return means;
    }

}
