/*
 * Lists the plugin kinds a plugin can have: db, file and web.
 */
package com.galraren.dynamic.card.production.ui.aischema.bean;

public enum PluginType {
    db,file,web

}
