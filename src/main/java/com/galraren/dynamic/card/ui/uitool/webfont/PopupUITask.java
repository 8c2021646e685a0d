/*
 * A UITask whose call() does no work and returns null, for any value type V.
 */
package com.galraren.dynamic.card.ui.uitool.webfont;

import com.galraren.dynamic.card.ui.uitool.UITask;

public class PopupUITask<V> extends UITask<V> {

    @Override
    protected V call() throws Exception {
        return null;
    }
}
