/*
 * A single callback with no arguments and no result.
 */
package com.galraren.dynamic.card.ui.uitool.webfont;

/**
 * 点击事件的执行具体方法
 */
public interface ICallBack{
    void call();
}
