package com.galraren.dynamic.card.frame.exception;

import java.util.Arrays;

/**
 * The code texts of one module. No module ships a message bundle, so a code's text is the
 * module, the code and its parameters.
 */
public class ECode implements IECode {

	private final String module;

	public ECode(String module) {
		this.module = module;
	}

	@Override
	public String getCodeMessage(String code, Object... params) {
		return module + " [" + code + "] " + Arrays.toString(params);
	}

	@Override
	public String getCodeMessage(int code, Object... params) {
		return getCodeMessage(String.valueOf(code), params);
	}
}
