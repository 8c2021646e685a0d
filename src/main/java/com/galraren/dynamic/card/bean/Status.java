/*
 * Lists login outcomes, each with a message. SUCCESS carries "true", so Boolean.valueOf(msg) is
 * true only for SUCCESS.
 */
package com.galraren.dynamic.card.bean;

/**
 * 状态码
 *
 */
public enum Status {

    /** 成功 */
    SUCCESS("true"),
    NULLPASSWORD("密码不能为空 !"),
    NULLUSERNAME("用户名不能为空 !"),
    INVALIDUSERNAME("用户名无效 !"),
    ERRORUSERNAMEORPASSWORD("用户名或密码错误 !"),
    UNACTIVEACCOUNT("用户可能未被激活 !"),
    UNKNOWREASON("未知原因，请联系管理员 !");


    private String msg;

    Status(String msg) {
        this.msg = msg;
    }

    public static String value(Status status) {
        return status.getMsg();
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Each constant is one shared instance, so this changes the message for every user of that
     * constant.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static void main(String[] args) {
        System.out.println(Boolean.valueOf(value(Status.INVALIDUSERNAME)));
    }
}
