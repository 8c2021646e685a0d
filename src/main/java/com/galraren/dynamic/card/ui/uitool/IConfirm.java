/*
 * No-argument callback; Windows runs it on clicks and modal steps, ignoring its boolean.
 */
package com.galraren.dynamic.card.ui.uitool;

public interface IConfirm
{
    boolean core();
}
