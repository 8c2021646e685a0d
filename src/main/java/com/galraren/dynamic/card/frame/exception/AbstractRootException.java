/*
 * Checked exception that carries a string code along with its message, and optionally a cause. An
 * Integer code is stored as its decimal text. toString puts a code line in front of the usual
 * exception text.
 */
package com.galraren.dynamic.card.frame.exception;

public class AbstractRootException extends Exception {

    private static final long serialVersionUID = -4270866382608468516L;
    private final String code;
    public AbstractRootException(String code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * A null Integer is stored as the text "null".
     */
    public AbstractRootException(Integer code, String message) {
        super(message);
        this.code = String.valueOf(code);
    }

    public AbstractRootException(Throwable t, String code, String message) {
        super(message, t);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        StringBuilder content = new StringBuilder();
        // For example, code "E01" gives "EXCEPTION CODE : [E01]\n" followed by the class name and
        // message.
        content.append("EXCEPTION CODE : [").append(code).append("]\n")
               .append(super.toString());
        return String.valueOf(content);
    }
}
