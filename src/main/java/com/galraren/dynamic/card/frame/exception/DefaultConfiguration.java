/*
 * Holds the exception language and properties root path, each tagged with its configuration key
 * through ElementAnnotations and exposed through getters only.
 */
package com.galraren.dynamic.card.frame.exception;

import com.galraren.dynamic.card.frame.file.core.ElementAnnotations;

public class DefaultConfiguration {

    @ElementAnnotations("exception.language")
    private String exceptionLanguage;
    @ElementAnnotations("exception.properties.root.path")
    private String exceptionRootPath;

    public String getExceptionLanguage() {
        return exceptionLanguage;
    }

    public String getExceptionRootPath() {
        return exceptionRootPath;
    }
}
