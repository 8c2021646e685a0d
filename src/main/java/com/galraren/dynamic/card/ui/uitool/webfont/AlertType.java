/*
 * Three alert kinds: success, warning and error.
 */
package com.galraren.dynamic.card.ui.uitool.webfont;

public enum AlertType{
    success,
    warning,
    error;
    private AlertType(){

    }
}
