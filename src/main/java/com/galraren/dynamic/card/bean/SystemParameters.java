package com.galraren.dynamic.card.bean;

/**
 * 系统配置
 *
 */
public class SystemParameters {

    // ------------------------系统显示相关设置----------------------------
    /** 设置提醒一最多显示的条数 */
    public static final Integer MAXREMINDERMSGNUMBER = 4;

}
