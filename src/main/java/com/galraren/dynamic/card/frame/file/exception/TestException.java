/*
 * Passes a String or Integer code and its arguments unchanged to the matching RootException
 * constructors.
 */
package com.galraren.dynamic.card.frame.file.exception;

public class TestException extends RootException {

	private static final long serialVersionUID = 1L;

	public TestException(String code, Object... args) {
		super(code, args);
	}

	public TestException(Integer code, Object... args) {
		super(code, args);
	}
}
