/*
 * Mutable holder of the activation form's values, filled through setters with no checks.
 */
package com.galraren.dynamic.card.ui.active.register;

/**
 * What the activation form holds; type 0 is an activation code, 1 a trial by phone number.
 */
public class RegisterInformation {

	private Integer type;
	private String userName;
	private String passWord;
	private String confirmPassword;
	private String pid;

	@Override
	public String toString() {
		// Both passwords are left out, so logging this object prints no password text, while type,
		// userName and pid are shown.
		return "RegisterInformation [type=" + type + ", userName=" + userName + ", pid=" + pid + "]";
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
}
