/*
 * Plain holder of an account's user name, password and cid; each accessor stores or returns the
 * value with no checks, and every field starts null.
 */
package com.galraren.dynamic.card.active;

public class Account {

	private String userName;
	private String passWord;
	private String cid;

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

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}
}
