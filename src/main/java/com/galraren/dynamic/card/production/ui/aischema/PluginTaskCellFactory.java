/*
 * Creates editable text cells for the plugin table and attaches a double-click handler to each
 * cell. A double click on a non-empty cell takes the row's Plugin, looks it up by name in the
 * "plugins" table, and opens a PluginSchemaPopup in a new Stage. If no record is found, it shows
 * an error popup instead.
 */
package com.galraren.dynamic.card.production.ui.aischema;

import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.ui.aischema.bean.Plugin;
import com.galraren.dynamic.card.production.ui.aischema.popup.PluginSchemaPopup;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.stage.Stage;
import javafx.util.Callback;

class PluginTaskCellFactory implements Callback<TableColumn<Plugin, String>, TableCell<Plugin, String>> {

    private PluginManagement pluginManagement;

    public PluginTaskCellFactory(PluginManagement pluginManagement) {
        this.pluginManagement = pluginManagement;
    }

    @Override
    public TableCell<Plugin, String> call(TableColumn<Plugin, String> param) {
        TextFieldTableCell<Plugin, String> cell = new TextFieldTableCell();
        cell.setOnMouseClicked(event -> {
            // Requiring a non-empty cell ensures that getIndex points at a real row before the
            // items list is read.
            if (event.getClickCount() == 2 && !cell.isEmpty()) {
                Plugin plugin = cell.getTableView().getItems().get(cell.getIndex());
                System.out.println(plugin.getName());
                Plugin interfacePlugin = PluginUtil.plugin(plugin.getName(), "plugins", Plugin.class);
                if (interfacePlugin == null || interfacePlugin == null) {
                    CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "失败", "没有找到相关插件");
                    return;
                }
                // The popup receives the table row's object; the record that was looked up only
                // serves as an existence check.
                PluginSchemaPopup popup = new PluginSchemaPopup(pluginManagement, plugin);
                popup.modal(new Stage());
            }
        });
        return cell;
    }
}
