/*
 * Holds what a login produces for one user: name, activation status, role, days left until expiry,
 * whether the name is a phone number, a header picture path and alert messages. Every value is
 * read and written through plain getters and setters.
 */
package com.galraren.dynamic.card.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录凭证
 *
 */
public class LoginAccount {

    private String userName;

    // 激活状态
    private String status;

    // 角色
    private String role;

    // 离系统到期有多少天
    private String surplusDay;

    // 用户名是否是手机号
    private boolean isCellphone = false;

    // 提醒信息
    private List<AlertMSG> alertMessages = new ArrayList<>();

    private String headerPicturePath;

    /**
     * Appends to the current list, so alertMessages must not be null. It starts as an empty
     * ArrayList, but after setAlertMessages(null) this call would throw.
     */
    public void addAlertMessage(AlertMSG message) {
        alertMessages.add(message);
    }

    /**
     * Returns the live list, not a copy, so callers such as TestData can sort it in place.
     */
    public List<AlertMSG> getAlertMessages() {
        return alertMessages;
    }

    public void setAlertMessages(List<AlertMSG> alertMessages) {
        this.alertMessages = alertMessages;
    }

    public String getHeaderPicturePath() {
        return headerPicturePath;
    }

    public void setHeaderPicturePath(String headerPicturePath) {
        this.headerPicturePath = headerPicturePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isCellphone() {
        return isCellphone;
    }

    public void setCellphone(boolean cellphone) {
        isCellphone = cellphone;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSurplusDay() {
        return surplusDay;
    }

    public void setSurplusDay(String surplusDay) {
        this.surplusDay = surplusDay;
    }
}
