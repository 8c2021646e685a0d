package com.galraren.dynamic.card.frame.exception;

/**
 * An exception whose message is its code's text in the given module.
 */
public class RootException extends AbstractRootException {

	private static final long serialVersionUID = 1L;

	public RootException(Integer code, IECode e, Object... params) {
		super(code, e.getCodeMessage(String.valueOf(code), params));
	}

	public RootException(String code, IECode e, Object... params) {
		super(code, e.getCodeMessage(code, params));
	}
}
