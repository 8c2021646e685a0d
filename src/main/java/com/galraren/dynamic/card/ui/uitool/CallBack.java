/*
 * Generic untyped callback; Resize calls it with the new width and height.
 */
package com.galraren.dynamic.card.ui.uitool;

public interface CallBack
{
    Object core(Object... parameters);
}
