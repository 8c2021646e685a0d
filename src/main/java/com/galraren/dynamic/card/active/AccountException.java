/*
 * Exception for account operations, built from either an integer error code or a failure string,
 * both tagged with the same ECode and passing extra parameters up to RootException.
 */
package com.galraren.dynamic.card.active;

import com.galraren.dynamic.card.frame.exception.ECode;
import com.galraren.dynamic.card.frame.exception.RootException;

public class AccountException extends RootException {

    private static final long serialVersionUID = 1L;

    public AccountException (Integer errorCode, Object... parameter) {
        super(errorCode, new ECode("productManagemet"), parameter);
    }

    public AccountException (String failure, Object... parameter) {
        super(failure, new ECode("productManagemet"), parameter);
    }
}
