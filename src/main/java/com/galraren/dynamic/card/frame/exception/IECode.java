/*
 * Looks up a message for a string or int code, with extra parameters.
 */
package com.galraren.dynamic.card.frame.exception;

public interface IECode {

    String getCodeMessage(String code, Object... params );
    String getCodeMessage(int code, Object... params );

}
