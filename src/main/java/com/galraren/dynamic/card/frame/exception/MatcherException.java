package com.galraren.dynamic.card.frame.exception;

/**
 * A value that does not match the pattern it must have.
 */
public class MatcherException extends Exception {

	private static final long serialVersionUID = 1L;
}
