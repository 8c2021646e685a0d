/*
 * Callback interface for an action that takes no arguments and returns nothing.
 */
package com.galraren.dynamic.card.ui.uitool;

public interface ICallbackAlert
{
    void execute();
}
