package com.galraren.dynamic.card.production.ui.system.mgt.areasetting;

/**
 * Maps each colour's display name to its numeric code and back. Unknown input falls back to red,
 * so code() gives 7 and mean() gives "红色".
 */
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
     * Matches the display name ignoring case. A null or unmatched name returns 7.
     */
    public static Integer code(String mean) {
        FontColor[] showStyles = FontColor.values();
        FontColor showStyle;
        for (int i = 0; i <= showStyles.length - 1; i++) {
            showStyle = showStyles[i];
            if (showStyle.mean().equalsIgnoreCase(mean)) return showStyle.code;
        }
        return 7;
    }

    /**
     * A null or unknown code returns "红色".
     */
    public static String mean(Integer code) {
        FontColor[] showStyles = FontColor.values();
        FontColor showStyle;
        for (int i = 0; i <= showStyles.length - 1; i++) {
            showStyle = showStyles[i];
            if (showStyle.code.equals(code)) return showStyle.mean;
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
     * Display names in declaration order, with red first.
     */
    public static String[] means() {
        FontColor[] showStyles = FontColor.values();
        String[] means = new String[showStyles.length];
        for (int i = 0; i <= showStyles.length - 1; i++) {
            means[i] = showStyles[i].mean();
        }
        return means;
    }

    public static void main(String[] args) {
        System.out.println(FontColor.code("黑色"));
    }

}
