package com.galraren.dynamic.card.threadpool;

/**
 * Just tag the class
 */
public interface DefaultAccessThread extends Runnable {
}
