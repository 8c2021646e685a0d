package com.galraren.dynamic.card.bean;

public enum ParametersType {
    LOG4J,
    /** 延迟导入时间 */
    DELAYTIME,
    /** 规则存储的根目录 */
    ROOTPATH,
    /** 业务模板中的变量根 */
    CARDVARABLE,
    /** 记住密码 */
    REMEMBERPASSWORD,
    /** 自动登录 */
    AUTOLOGIN,
    /** 设置提醒一最多显示的条数 */
    MAXREMINDERMSGNUMBER,
    /** 设置提醒弹窗一最多显示条数 */
    MAXPOPUPNUMBER,
    /** 设置提醒弹窗一显示时长: s */
    MAXPOPUPTIME,
    /** 设置提醒弹窗一自动关闭 */
    ISAUTOCLOSEPOPUP,
    /** 数据库 */
    DBIP,
    /**
     * DBPORT through DBUSERNAME belong to the database group marked on DBIP.
     */
    DBPORT,
    DBNAME,
    DBPWD,
    DBUSERNAME,
    /** 描述：监控变化的路径-业务插件 */
    MONITORPATH,
    /**描述：需要转码的文件的字符集*/
    CHARSETTYPE
}
