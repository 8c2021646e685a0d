/*
 * Keeps the registration form's current values in one shared RegisterInformation held in a queue
 * of capacity one. Listeners call addValue to set one field at a time, chosen by kind.
 * RegisterTask reads the values back through getters that return a field only when it passes its
 * regular expression, and null otherwise.
 */
package com.galraren.dynamic.card.ui.active.register;

import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.util.LoggerFactory;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.logging.Logger;

/**
 * @ClassNmae:RegisterValue 只存储当前的注册信息
 */

public class RegisterValue {
	private static Logger logger = LoggerFactory.getLogger(RegisterValue.class.getName());
	/**
	 * Capacity one keeps at most one record; addValue polls it before offering the updated one, so
	 * the offer always has room.
	 */
	public static Queue<RegisterInformation> registerValue = new ArrayBlockingQueue<RegisterInformation>(
			1);

	public static RegisterInformation getValue() {
		return registerValue.peek();
	}

	public static boolean check() {
		// getConfirmPassword is non-null only when password and confirmation are both set and
		// equal, so this also requires the passwords to match.
		if (getUserName() == null || getPassword() == null || getPid() == null
				|| getConfirmPassword() == null) {
			return false;
		} else {
			return true;
		}
	}

	public static Integer getType() {
		RegisterInformation registerInformation = registerValue.peek();
		if(registerInformation != null){
			return registerInformation.getType();
		} else {
			// With nothing stored, the mode defaults to 0, activation code.
			return 0;
		}
	}

	public static String getConfirmPassword() {
		RegisterInformation registerInformation = registerValue.peek();
		if (registerInformation == null) {
			return null;
		} else {
			String confirmPassword = registerInformation.getConfirmPassword();
			String password = registerInformation.getPassWord();
			if (password == null || confirmPassword == null) {
				return null;
			} else if (confirmPassword.equals(password)) {
				return confirmPassword;
			} else {
				return null;
			}
		}
	}

	public static String getUserName() {
		RegisterInformation registerInformation = registerValue.peek();
		if (registerInformation == null) {
			return null;
		} else {
			String userName = registerInformation.getUserName();
			if (userName == null) {
				return null;
			} else if (new AdvancedMatcher().match(userName,
					RegExpression.ACCOUNT_NAME)) {
				return userName;
			} else {
				return null;
			}
		}
	}

	public static String getPassword() {
		RegisterInformation registerInformation = registerValue.peek();
		if (registerInformation == null) {
			return null;
		} else {
			String password = registerInformation.getPassWord();
			if (password == null) {
				return null;
			} else if (new AdvancedMatcher().match(password,
					RegExpression.PASSWORD)) {
				return password;
			} else {
				return null;
			}
		}
	}

	public static String getPid() {
		RegisterInformation registerInformation = registerValue.peek();
		if (registerInformation == null) {
			return null;
		} else {
			String pid = registerInformation.getPid();
			// The pid is checked against the activation-code pattern in type 0 and the telephone
			// pattern otherwise.
			if(registerInformation.getType().intValue() == 0){
				if (pid == null) {
					return null;
				} else if (new AdvancedMatcher().match(pid,
						RegExpression.ACTIVECODE)) {
					return pid;
				} else {
					return null;
				}
			} else {
				if (pid == null) {
					return null;
				} else if (new AdvancedMatcher().match(pid,
						RegExpression.TELEPHONY_NUMBER)) {
					return pid;
				} else {
					return null;
				}
			}
		}
	}

	public static void addValue(Integer type, Integer kind, String value) {
		RegisterInformation registerInformation = new RegisterInformation();
		if (!registerValue.isEmpty()) {
			logger.info("Old RegisterMsg !");
			registerInformation = registerValue.poll();
			// When the mode changes, the old record is dropped. For example, a pid stored under
			// type 1 followed by addValue(0, 0, name) leaves a record holding only the name, with
			// type 0.
			if (registerInformation.getType() == type) {
				// current status following with oldstatus
				registerInformation = setValue(registerInformation, kind, type,
						value);
			} else {
				logger.info("RegisterMsg type was changed !");
				registerInformation = new RegisterInformation();
				registerInformation = setValue(registerInformation, kind, type,
						value);
			}
		} else {
			logger.info("New RegisterMsg !");
			registerInformation = setValue(registerInformation, kind, type,
					value);
		}
		registerValue.offer(registerInformation);
	}

	protected static RegisterInformation setValue(
			RegisterInformation registerInformation, Integer kind, Integer type,
			String value) {
		// Kinds outside 0 to 3 change no field but still set the type.
		if (kind.intValue() == 0) {
			registerInformation.setUserName(value);
		}
		if (kind.intValue() == 1) {
			registerInformation.setPassWord(value);
		}
		if (kind.intValue() == 2) {
			registerInformation.setConfirmPassword(value);
		}
		if (kind.intValue() == 3) {
			registerInformation.setPid(value);
		}
		registerInformation.setType(type);
		return registerInformation;
	}
}
