/*
 * Builds a plugin management view inside a right-hand pane: a dark header bar and a paged table of
 * the records read from the "plugins" table through AccessTableDB. click and loadingRigntPane both
 * lead to createPane, which clears the target pane and stacks an empty spacer row, the header and
 * a table area, then refreshTable fills that area with a Pagination. The page count comes from the
 * area's height and a fixed 28-pixel row, and each page's factory re-queries every plugin and
 * slices out its rows before initTable builds a TableView for them. The public paneHover overloads
 * attach hover listeners that swap colours and set a hand cursor.
 */
package com.galraren.dynamic.card.production.ui.aischema;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.ui.aischema.bean.Plugin;
import com.galraren.dynamic.card.ui.main.business.dropdown.ChildNavigation;
import com.galraren.dynamic.card.ui.main.business.dropdown.FXAlert;

import java.util.HashMap;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Pagination;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class PluginManagement extends ChildNavigation {

    private static Logger logger = Logger.getLogger(PluginManagement.class);

    /**
     * Only the sizing and style arguments reach the superclass; root and stage are not stored.
     */
    public PluginManagement(Integer width, Integer height, String style, Parent root, Stage stage) {
        super(width, height, style);
    }

    @Override
    public void click() {
        createPane();
    }

    @Override
    public void loadingRigntPane(Pane... panes) {
        createPane(panes);
    }

    /**
     * With no argument, or an empty array, the superclass's right pane is filled; otherwise only
     * the first given pane is filled. All sizes are still taken from getRightPane(), so a passed
     * pane is laid out to the right pane's dimensions.
     */
    private void createPane(Pane... panes) {
        Pane rightPane = getRightPane();
        if (panes != null && panes.length > 0) {
            rightPane = panes[0];
        }
        // Clearing first makes repeated clicks replace the view instead of stacking a second copy
        // under the first.
        rightPane.getChildren().clear();
        VBox basicSettingVBox = new VBox();
        basicSettingVBox.setStyle("-fx-padding:30 0 0 0;");
        basicSettingVBox.setPrefWidth(getRightPane().getPrefWidth() - 50);
        basicSettingVBox.getChildren().add(hBox(getRightPane().getPrefWidth() - 50));
        Pane nav = new Pane();
        nav.setPrefHeight(50);
        nav.setPrefWidth(getRightPane().getPrefWidth() - 50);
        nav.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");
        Text dbSetting = new Text();
        dbSetting.setText("插件");
        dbSetting.setLayoutX(30);
        dbSetting.setLayoutY(30);
        dbSetting.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        nav.getChildren().add(dbSetting);
        Pane nav2 = new Pane();
        nav2.setId("tableNavigation");
        // The table area must be sized before page() runs, because page() reads nav2's preferred
        // height to work out rows per page.
        refreshTable(nav2);
        basicSettingVBox.getChildren().addAll(nav, nav2);
        rightPane.getChildren().add(basicSettingVBox);
    }

    private void refreshTable(Pane nav2) {
        nav2.getChildren().clear();
        // This height drives paging: a right pane of preferred height 700 gives nav2 a height of
        // 520.
        nav2.setPrefHeight(getRightPane().getPrefHeight() - 180);
        nav2.setPrefWidth(getRightPane().getPrefWidth());
        nav2.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");
        nav2.getChildren().add(page(nav2));
    }

    /**
     * The width argument is not applied; the box only reserves a 40-pixel strip with 20-pixel
     * spacing above the header.
     */
    private HBox hBox(Double width) {
        HBox hBox = new HBox();
        hBox.setPrefHeight(40);
        hBox.setSpacing(20);
        return hBox;
    }

    private Pagination page(Pane pane) {

        // Continuing the example, 520 - 156 = 364 pixels of rows, and 364 / 28 = 13 rows per page.
        Double height = pane.getPrefHeight() - 156;
        Double columnHeight = 28d;
        Double perPageNumber = Math.ceil((height / columnHeight));
        List<Plugin> hosts = AccessTableDB.query("plugins", new HashMap<>(), Plugin.class);
        // With 30 plugins and 13 per page, ceil(30 / 13) = 3 pages; an empty result gives 0,
        // raised to 1 below so the Pagination always has a page.
        Double pageNumber = Math.ceil(hosts.size() / perPageNumber);
        pageNumber = pageNumber < 1 ? 1 : pageNumber;

        Pagination pn_pagination = new Pagination(pageNumber.intValue());
        pn_pagination.setLayoutX(20);
        pn_pagination.setLayoutY(20);
        pn_pagination.setPageFactory(new Callback<Integer, Node>() {
            @Override
            public Node call(Integer param) {
                // Each page request runs the query again, so a page reflects the table at the
                // moment it is shown, while the page count stays as computed above.
                List<Plugin> pageHost = AccessTableDB.query("plugins", new HashMap<>(), Plugin.class);
                Integer start = param * perPageNumber.intValue();
                Integer end = (param + 1) * perPageNumber.intValue();
                // End is capped at the list size: for 30 plugins, page 2 gives start 26 and end
                // 39, capped to 30, so subList takes the last four rows.
                end = end > pageHost.size() - 1 ? pageHost.size() : end;
                // Keeps start from passing end, so subList never gets an inverted range.
                start = start > end ? end : start;
                logger.info("start : " + start + ", end : " + end);
                // An empty result skips slicing and yields an empty table.
                if (pageHost.size() > 0) {
                    pageHost = pageHost.subList(start, end);
                }
                return initTable(pane, pageHost, columnHeight);
            }
        });
        return pn_pagination;
    }

    private TableView<Plugin> initTable(Pane pane, List<Plugin> plugins, Double height) {

        TableView<Plugin> table = new TableView<>();
        // Each row's height matches the 28 used to compute rows per page in page().
        table.setFixedCellSize(height);
        table.setPrefWidth(pane.getPrefWidth() - 100);
        table.setPrefHeight(pane.getPrefHeight() - 100);
        table.setLayoutX(10);
        table.setLayoutY(20);
        table.setStyle("-fx-background-color:#383C43;");
        // The policy accepts every resize request without redistributing width.
        table.setColumnResizePolicy(
                features -> true
        );
        try {
            Integer allColumns = 6;
            ObservableList<Plugin> data = FXCollections.observableArrayList();
            data.addAll(plugins);
            // Each column's width is bound to the table width divided by its number: 10, 10, 2, 7,
            // 13 and 13, which sum to about 0.997 of the width, so the six columns nearly fill the
            // table.
            TableColumn<Plugin, String> name = getColumn(table, "名称", "name", allColumns + 4);
            TableColumn<Plugin, String> type = getColumn(table, "插件类型", "pluginType", allColumns + 4);
            TableColumn<Plugin, String> bindCards = getColumns(table, "绑定的卡", "bindCardsText", allColumns - 4);

            TableColumn<Plugin, String> date = getColumn(table, "日期", "date", allColumns + 1);
            TableColumn<Plugin, String> bind = getColumns(table, "绑定", "bind", allColumns + 7);
            TableColumn<Plugin, String> start = getColumns(table, "运行", "start", allColumns + 7);
            table.setItems(data);
            table.getColumns().addAll(name, type, bindCards, date, bind, start);
            pane.getChildren().addAll(table);
            return table;
        } catch (Exception e) {
            FXAlert.alert("初始化错误", "初始化表格错误 !!!");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Columns built here render through PluginTaskCellFactory; PropertyValueFactory reads the
     * named property from each Plugin by its getter or property method.
     */
    private TableColumn<Plugin, String> getColumn(TableView<Plugin> table, String columnName, String propertyName, Integer columnsNumber) {

        TableColumn<Plugin, String> tableColumn = new TableColumn<>(columnName);
        tableColumn.setCellValueFactory(new PropertyValueFactory<>(propertyName));
        tableColumn.setCellFactory(new PluginTaskCellFactory(this));

        tableColumn.prefWidthProperty().bind(table.widthProperty().divide(columnsNumber));

        return tableColumn;
    }

    /**
     * Same as getColumn except that it keeps the default cell rendering.
     */
    private TableColumn<Plugin, String> getColumns(TableView<Plugin> table, String columnName, String propertyName, Integer columnsNumber) {

        TableColumn<Plugin, String> tableColumn = new TableColumn<>(columnName);
        tableColumn.setCellValueFactory(new PropertyValueFactory<>(propertyName));

        tableColumn.prefWidthProperty().bind(table.widthProperty().divide(columnsNumber));

        return tableColumn;
    }

    /**
     * 对 Pane 组件 进行鼠标移动监听 事件
     */
    public void paneHover(Pane pane) {
        pane.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if (pane.isHover()) {
                    // setStyle replaces the whole inline style, so any earlier inline rules on the
                    // pane are lost on the first hover.
                    pane.setStyle("-fx-background-color:#2A579A");
                    // The hand cursor is set on entry and left in place on exit.
                    pane.setCursor(Cursor.HAND);
                } else {
                    pane.setStyle("-fx-background-color:#383C43");
                }
            }
        });
    }

    public void paneHover(DatePicker pane) {
        pane.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if (pane.isHover()) {
                    pane.setStyle("-fx-background-color:#2A579A");
                    pane.setCursor(Cursor.HAND);
                } else {
                    pane.setStyle("-fx-background-color:#383C43");
                }
            }
        });
    }

    /**
     * 对 Text 组件 进行鼠标移动监听 事件
     */
    public void paneHover(Text text) {
        text.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if (text.isHover()) {
                    text.setStyle("-fx-fill:#2A579A");
                    text.setCursor(Cursor.HAND);
                } else {
                    text.setStyle("-fx-fill:#727783");
                }
            }
        });
    }

    /**
     * Hovering the text recolours the given pane instead of the text, so a label can highlight its
     * enclosing box.
     */
    public void paneHover(Text text, Pane pane) {
        text.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if (text.isHover()) {
                    pane.setStyle("-fx-background-color:#2A579A");
                    text.setCursor(Cursor.HAND);
                } else {
                    pane.setStyle("-fx-background-color:#383C43");
                }
            }
        });
    }
}
