/*
 * Builds exceptions whose message text is looked up from an error code, then passes the code and
 * that text to AbstractRootException. Each constructor calls messageUtils.getCodeMessage with the
 * code and any format arguments; the variants that take a Throwable also keep it as the cause.
 */
package com.galraren.dynamic.card.frame.file.exception;

import com.galraren.dynamic.card.frame.exception.AbstractRootException;
import com.galraren.dynamic.card.frame.exception.MessageFactory;
import com.galraren.dynamic.card.frame.exception.MessageUtils;

public class RootException extends AbstractRootException {

	private static final long serialVersionUID = 1L;

	/**
	 * Created once when the class loads and shared by every constructor, so all instances resolve
	 * codes against the same config/exception/tahoe_en_US resource.
	 */
	private static MessageUtils messageUtils = MessageFactory
			.getMessageUtil("config/exception/tahoe_en_US", RootException.class.getClassLoader());
	public RootException(String code) {
		super(code, messageUtils.getCodeMessage(code));
	}
	
	public RootException(String code, Object... args) {
		super(code, messageUtils.getCodeMessage(code, args));
	}
	
	public RootException(Integer code, Object... args) {
		super(code, messageUtils.getCodeMessage(code, args));
	}

	public RootException(Throwable t, String code) {
		super(t, code, messageUtils.getCodeMessage(code));
	}
	
	public RootException(Throwable t, String code, Object... args) {
		super(t, code, messageUtils.getCodeMessage(code, args));
	}
}
