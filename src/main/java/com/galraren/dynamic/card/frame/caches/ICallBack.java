/*
 * Callback contract taking any number of arguments.
 */
package com.galraren.dynamic.card.frame.caches;

public interface ICallBack {
     void callBack(Object ... objects);
}
