/*
 * Lists the five display styles for an area, each with a numeric code and a Chinese label. It
 * converts between codes and labels in both directions. means() returns the labels in declaration
 * order.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting;

public enum  ShowStyle {

    stop(1, "静止"),
    left(2, "左移"),
    right(3, "右移"),
    up(4, "上移"),
    down(5, "下移");

    private Integer code;

    private String mean;

    ShowStyle(Integer code, String mean){
        this.code = code;
        this.mean = mean;
    }

    /**
     * Labels are compared ignoring case. A null or unknown label matches no constant and falls
     * back to 1, the code of stop.
     */
    public static Integer code(String mean){
        ShowStyle[] values = ShowStyle.values();
        for (int i = 0; i <= values.length - 1 ;i++){
            ShowStyle showStyle = values[i];
            if (showStyle.mean().equalsIgnoreCase(mean))
                return showStyle.code;
        }
        return 1;
    }

    /**
     * Returns the label for a code, or "静止", the label of stop, when no constant has that code.
     */
    public static String mean(Integer code){
        ShowStyle[] values = ShowStyle.values();
        for (int i = 0; i <= values.length - 1 ;i++){
            ShowStyle showStyle = values[i];
            if (showStyle.code == code)
                return showStyle.mean;
        }
        return "静止";
    }

    public Integer code() {
        return code;
    }

    public String mean() {
        return mean;
    }

    /**
     * Index 0 holds stop's label, and the rest follow the declaration order above.
     */
    public static String[] means(){
        ShowStyle[] values = ShowStyle.values();
        String[] means = new String[values.length];
        for (int i = 0; i <= values.length - 1 ;i++){
            ShowStyle loopColor = values[i];
            means[i] = loopColor.mean();
        }
        return means;
    }

}
