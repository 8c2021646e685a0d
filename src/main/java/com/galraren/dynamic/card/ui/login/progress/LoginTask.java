/*
 * Runs the login on a background thread as a JavaFX Task. The registry value "cid" chooses the
 * path: a value matching the telephone pattern logs in as a trial cellphone account and applies a
 * date check, while one matching the activation-code pattern logs in normally. The server message
 * is then treated as the outcome: "true" stores the user name and yields 0, and anything else
 * yields 1 and keeps the message as the error. LoginTaskListener reads status and error when the
 * task's value changes.
 */
package com.galraren.dynamic.card.ui.login.progress;

import com.galraren.dynamic.card.bean.Status;
import com.galraren.dynamic.card.common.GlobalStatus;
import com.galraren.dynamic.card.common.RegisterAccount;
import com.galraren.dynamic.card.date.AdvancedDate;
import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.util.Util;
import com.galraren.dynamic.card.util.WinRegistry;

import java.util.Date;
import java.util.Random;

import javafx.concurrent.Task;

public class LoginTask extends Task<Integer> {

	private Integer status;

	private String userNames;

	private String passWord;

	private String error;

	public LoginTask(String userName, String password) {
		this.userNames = userName;
		this.passWord = password;
	}

	public LoginTask() {
	}

	@Override
	protected Integer call() throws Exception {
		String cid = WinRegistry.read("cid");
		String result = "";
		if (new AdvancedMatcher(cid).match(RegExpression.TELEPHONY_NUMBER)) {
			Status status = RegisterAccount.loginForCellphone(userNames,
					passWord);
			result = status.getMsg();
			// A checkDate result of 0 or 1 replaces the server message with an error text, so the
			// login fails; any other result leaves the message unchanged.
			int checkDate = checkDate();
			if (checkDate == 0) {
				result = "非法系统时间 !";
			} if(checkDate == 1) {
				result = "试用到期，请激活  !";
			}
			GlobalStatus.loginAccount.setStatus("试用");
			GlobalStatus.loginAccount.setCellphone(true);
			
		} else if (new AdvancedMatcher(cid).match(RegExpression.ACTIVECODE)) {
			Status status = RegisterAccount.login(userNames, passWord);
			result = status.getMsg();
			GlobalStatus.loginAccount.setStatus("正常");
		} else {
			result = "非法的PID";
		}

		// Waits between 0 and 2999 ms, so the progress overlay stays up for at least a moment.
		Thread.sleep(new Random().nextInt(3000));
		// Boolean.valueOf is true only for "true", ignoring case; any other message, including
		// null, counts as a failure and becomes the error text.
		if (Boolean.valueOf(result)) {
			GlobalStatus.loginAccount.setUserName(userNames);
			// Status and error are set before returning because the listener fires when the
			// returned value is published, and it reads them at that point.
			setStatus(0);
			return 0;
		} else {
			setStatus(1);
			setError(result);
			return 1;
		}
	}

	/**
	 * Compares today's yyyyMMdd date as an integer with two bounds that have their dashes
	 * stripped. Equal-length digit dates compare in calendar order, so 0 means today is before the
	 * version date, 1 means it is more than five days past the register date, and 3 means it is in
	 * range.
	 */
	private static int checkDate() {
		String registerDate = WinRegistry.read("registerDate");
		String sysdate = new AdvancedDate().formatter(new Date(), "yyyyMMdd");
		if (Integer.valueOf(sysdate) < Integer.valueOf(RegisterAccount.versionDate
				.replaceAll("-", ""))) {
			return 0;
		} else if (Integer.valueOf(sysdate) > Integer.valueOf(Util
				.afterDays(registerDate, 5).replaceAll("-", ""))) {
			return 1;
		} 
		return 3;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getUserNames() {
		return userNames;
	}

	public void setUserNames(String userNames) {
		this.userNames = userNames;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

}
