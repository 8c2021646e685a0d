/*
 * Declares a single-method callback that returns a boolean result.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.color;

public interface IConfirm {
    boolean core();
}
