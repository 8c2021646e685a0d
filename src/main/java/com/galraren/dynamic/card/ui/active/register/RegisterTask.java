/*
 * Runs registration off the FX thread and returns a status code. It returns 102 when
 * DOSCommand.isWeb fails and 103 when RegisterValue.check fails. It returns 101 when the
 * registry's cid value is a valid phone number equal to the stored pid. Otherwise it returns the
 * server call's code, mapped so that 200 becomes 0. Each return also sets status, which
 * RegisterTaskListener reads.
 */
package com.galraren.dynamic.card.ui.active.register;

import com.galraren.dynamic.card.active.ResultCode;
import com.galraren.dynamic.card.common.RegisterAccount;
import com.galraren.dynamic.card.dos.DOSCommand;
import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.util.LoggerFactory;
import com.galraren.dynamic.card.util.Util;
import com.galraren.dynamic.card.util.WinRegistry;

import java.util.logging.Logger;

import javafx.concurrent.Task;

public class RegisterTask extends Task<Integer> {
	private static Logger logger = LoggerFactory
			.getLogger(RegisterTask.class.getName());
	/**
	 * Stays 999 until call returns, since every return path in call sets it first.
	 */
	private Integer status = 999;
	private String error;

	protected Integer call() throws Exception {
		if (!DOSCommand.isWeb()) {
			this.setStatus(102);
			return 102;
		}
		logger.info("Register information : " + RegisterValue.getValue());
		if (!RegisterValue.check()) {
			this.setStatus(103);
			return 103;
		}
		RegisterAccount active = new RegisterAccount();
		String number = WinRegistry.read("cid");
		logger.info("[" + number + "] has been registered");
		if (!Util.isEmpty(number)
				&& number.equals(RegisterValue.getPid())
				&& new AdvancedMatcher().match(number,
						RegExpression.TELEPHONY_NUMBER)) {
			this.setStatus(101);
			return 101;
		}
		ResultCode result = new ResultCode();
		// Type 0 registers with an activation code; any other type uses the cellphone path, both
		// with the validated user name, password and pid.
		if (RegisterValue.getType().intValue() == 0) {
			logger.info("Register the programmer by activeCode []");
			result = active.register(RegisterValue.getUserName(),
					RegisterValue.getPassword(), RegisterValue.getPid());
		} else {
			logger.info("Register the programmer by cellphone []");
			result = active.tryWithCellphone(RegisterValue.getUserName(),
					RegisterValue.getPassword(), RegisterValue.getPid());
		}
		if (result.getCode() != null && result.getCode().intValue() == 200) {
			this.setStatus(0);
			return 0;
		} else if (result.getCode() != null && result.getCode().intValue() == 201) {
			this.setStatus(201);
			return 201;
		} else if (result.getCode() != null && result.getCode().intValue() == 300) {
			this.setStatus(300);
			return 300;
		} else {
			// A missing code maps to 1. For example, a null code with reason R gives status 1 and
			// error R, which the listener shows verbatim.
			Integer code = (result.getCode()==null?1:result.getCode().intValue());
			this.setStatus(code);
			this.setError(result.getReason());
			return code;
		}
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
