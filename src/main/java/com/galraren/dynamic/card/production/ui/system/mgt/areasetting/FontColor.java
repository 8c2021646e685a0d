/*
 * Maps colour display names to integer codes and back by scanning the constants in declaration
 * order. A lookup that finds no match falls back to red: code 7, or its name.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting;

public enum FontColor {

    red(7, "红色"),
    black(0, "黑色"),
    green(56, "绿色"),
    yellow(63, "黄色"),
    blue(192, "蓝色"),
    violet(199, "紫色"),
    cyan(248, "青色"),
    white(255, "白色");

    private Integer code;
    private String mean;

    FontColor(Integer code, String mean) {
        this.code = code;
        this.mean = mean;
    }

    /**
     * The comparison ignores case. A null or unknown name matches nothing and returns 7, the code
     * of red.
     */
    public static Integer code(String mean) {
        FontColor[] fontColors = FontColor.values();
        FontColor fontColor;
        for (int i = 0; i <= fontColors.length - 1; i++) {
            fontColor = fontColors[i];
            if (fontColor.mean().equalsIgnoreCase(mean)) return fontColor.code;
        }
        return 7;
    }

    /**
     * Uses equals, so a null code finds no match and returns the name of red.
     */
    public static String mean(Integer code) {
        FontColor[] fontColors = FontColor.values();
        FontColor fontColor;
        for (int i = 0; i <= fontColors.length - 1; i++) {
            fontColor = fontColors[i];
            if (fontColor.code.equals(code)) return fontColor.mean;
        }
        return "红色";
    }

    public Integer code() {
        return code;
    }

    public String mean() {
        return mean;
    }

    /**
     * The names are returned in declaration order, from red through white.
     */
    public static String[] means() {
        FontColor[] fontColors = FontColor.values();
        String[] means = new String[fontColors.length];
        for (int i = 0; i <= fontColors.length - 1; i++) {
            means[i] = fontColors[i].mean();
        }
        return means;
    }

    /**
     * Prints the code of black, which is 0.
     */
    public static void main(String[] args) {
        System.out.println(FontColor.code("黑色"));
    }

}
