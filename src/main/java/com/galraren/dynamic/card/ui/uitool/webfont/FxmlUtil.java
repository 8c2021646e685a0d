/*
 * Offers a null-or-empty-string check that accepts any object.
 */
package com.galraren.dynamic.card.ui.uitool.webfont;

public class FxmlUtil {
    public static boolean isEmpty(Object object){
        // Whitespace-only strings and all non-String objects count as non-empty.
        return null == object || "".equals(object);
    }
}
