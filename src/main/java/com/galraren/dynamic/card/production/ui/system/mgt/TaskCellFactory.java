/*
 * Produces editable text cells for Host table columns in which a double-click on a row opens a
 * modal Popup for that row's Host, sharing the CardManagement given at construction so the popup
 * can act on the management screen.
 */
package com.galraren.dynamic.card.production.ui.system.mgt;

import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.common.Popup;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.stage.Stage;
import javafx.util.Callback;

class TaskCellFactory implements Callback<TableColumn<Host, String>, TableCell<Host, String>>{

        private CardManagement cardManagement;

        public TaskCellFactory(CardManagement cardManagement) {
            this.cardManagement = cardManagement;
        }

        @Override
        public TableCell<Host, String> call(TableColumn<Host, String> param) {
            TextFieldTableCell<Host, String> cell = new TextFieldTableCell<Host, String>();
            cell.setOnMouseClicked(event -> {
                // Clicks on empty filler rows are ignored, because they have no item and an index
                // lookup there would fail or return the wrong row.
                if(event.getClickCount() == 2 && !cell.isEmpty()){
                    // The Host is taken from the table's current item list at this cell's index,
                    // so it is the row shown under the pointer at the moment of the click.
                    Host host = cell.getTableView().getItems().get(cell.getIndex());
                        Popup popup = new Popup(host,cardManagement);
                        popup.modal(new Stage());
                }
            });
            return cell;
        }
    }
