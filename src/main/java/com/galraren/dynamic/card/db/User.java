/*
 * Mutable record of one swipe whose fields are filled by setters and read by getters, with no
 * checks or conversion in between.
 */
package com.galraren.dynamic.card.db;

/**
 * One card-swipe record, a row of a day's user table. inOrout is +1 (in) or -1 (out); exception
 * is insertUser's code 1 to 5.
 */
public class User {

	/**
	 * Null until set, so a record built in code carries no id until one is given.
	 */
	private Integer id;
	private String userName;
	private String cardNumber;
	private String userNumber;
	private String department;
	private String location;
	/**
	 * Starts at 0, which is neither in (+1) nor out (-1), so a record whose direction is never set
	 * reads as neither.
	 */
	private Integer inOrout = 0;
	/**
	 * Starts at 0, outside the codes 1 to 5, so a record that is never marked holds no exception
	 * code.
	 */
	private Integer exception = 0;
	/**
	 * Kept as text; nothing here parses it or checks its format.
	 */
	private String time;
	private String picture;
	private String status;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Integer getInOrout() {
		return inOrout;
	}

	public void setInOrout(Integer inOrout) {
		this.inOrout = inOrout;
	}

	public Integer getException() {
		return exception;
	}

	public void setException(Integer exception) {
		this.exception = exception;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
