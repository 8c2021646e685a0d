/*
 * Builds the card list view inside a ChildNavigation's right pane: a titled header bar above a
 * bordered pane that holds a Pagination of hosts read from the "host" table. Both click and
 * loadingRigntPane lead to createPane, which sizes everything from the right pane's preferred
 * size. page works out how many rows fit on a page and how many pages there are, and its page
 * factory queries, sorts and slices the hosts again each time a page is shown, after which
 * initTable builds a TableView for that slice. Column widths are bound to fractions of the table
 * width, so they follow the table when it resizes.
 */
package com.galraren.dynamic.card.production.ui.system.mgt;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.ui.main.business.dropdown.ChildNavigation;
import com.galraren.dynamic.card.ui.main.business.dropdown.FXAlert;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Pagination;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class CardManagement extends ChildNavigation {

	private static Logger logger = Logger.getLogger(CardManagement.class);
	
	/**
	 * Static, so each constructor call overwrites the value and every instance sees the stage
	 * passed most recently.
	 */
	@SuppressWarnings("unused")
	public static Stage stages;
	@SuppressWarnings("unused")
	public static Parent roots;

	public CardManagement(Integer width, Integer height, String style, Parent root, Stage stage) {
		super(width, height, style);
		stages = stage;
		roots = root;
	}

	@Override
	public void click() {
		createPane();
	}

	@Override
	public void loadingRigntPane(Pane ...panes) {
		createPane(panes);
	}
	
	/**
	 * When a pane is passed, the content goes into the first one instead of the right pane, but
	 * widths and heights are still taken from getRightPane(). The target is cleared first so that
	 * repeated clicks replace the view instead of stacking copies.
	 */
	private void createPane(Pane ...panes) {
		Pane rightPane = getRightPane();
		if(panes != null && panes.length > 0) {
			rightPane = panes[0];
		}
		rightPane.getChildren().clear();
		VBox basicSettingVBox = new VBox();
		basicSettingVBox.setStyle("-fx-padding:30 0 0 0");
		basicSettingVBox.setPrefWidth(getRightPane().getPrefWidth() - 50);
		Pane nav = new Pane();
		nav.setPrefHeight(50D);
		nav.setPrefWidth(getRightPane().getPrefWidth() - 50);
		nav.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");
		Text dbSetting = new Text();
		dbSetting.setText("LED卡管理");
		dbSetting.setLayoutX(30);
		dbSetting.setLayoutY(30);
		dbSetting.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		nav.getChildren().add(dbSetting);
		Pane nav2 = new Pane();
		// The 120 subtracted here feeds the row count in page, which takes off another 128 before
		// dividing by the row height.
		nav2.setPrefHeight(getRightPane().getPrefHeight() - 120);
		nav2.setPrefWidth(getRightPane().getPrefWidth());
		nav2.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");
		nav2.getChildren().add(page(nav2));
		basicSettingVBox.getChildren().addAll(nav, nav2);
		rightPane.getChildren().add(basicSettingVBox);
	}
	
	/**
	 * Rows per page come from the pane height less 128, divided by 28 and rounded up. With a pane
	 * preferred height of 580 this is ceil(452 / 28) = 17 rows, so 40 hosts give ceil(40 / 17) = 3
	 * pages. The page count is fixed when the Pagination is created, while the rows on each page
	 * come from a fresh query.
	 */
	private Pagination page(Pane pane) {
		
		Double height = pane.getPrefHeight() - 128;
		Double columnHeight = 28D;
		Double perPageNumber = Math.ceil(height / columnHeight);
		
		List<Host> hosts = AccessTableDB.query("host", new HashMap<>(), Host.class);
		Double pageNumber = Math.ceil(hosts.size() / perPageNumber);
		// An empty table gives ceil(0 / 17) = 0, and the page count is raised to 1 so one empty
		// page is still shown.
		pageNumber = pageNumber < 1.0 ? 1.0 : pageNumber;
		Pagination pn_pagination = new Pagination(pageNumber.intValue());
		pn_pagination.setLayoutX(20L);
		pn_pagination.setLayoutY(20L);
		
		pn_pagination.setPageFactory(new Callback<Integer, Node>() {

			@Override
			public Node call(Integer param) {
				List<Host> pageHost = AccessTableDB.query("host", new HashMap<>(), Host.class);
				// Sorting uses Host's natural ordering, so page boundaries follow that order and
				// not the order in which rows come back from the query.
				Collections.sort(pageHost);
				Integer start = param.intValue() * perPageNumber.intValue();
				Integer end = (param.intValue() + 1) * perPageNumber.intValue();
				// Caps end at the list size. For page index 2 with 17 rows per page and 40 hosts,
				// start 34 and end 51 become 34 and 40, so the last page shows 6 rows.
				end = end > pageHost.size() - 1 ? pageHost.size() : end;
				start = start > end ? end : start;
				logger.info("start : " + start + ", end : " + end);
				// With no rows, start and end are both 0 and the slice is skipped, so initTable
				// gets the empty list.
				if(pageHost.size() > 0) {
					pageHost = pageHost.subList(start, end);
				}
				return initTable(pane, pageHost, columnHeight);
			}
			
		});
		
		return pn_pagination;
	}
	
	private TableView<Host> initTable(final Pane pane, List<Host> hosts, final Double height) {
		final TableView<Host> table = new TableView<>();
		table.setFixedCellSize(height);
		table.setPrefWidth(pane.getPrefWidth() - 100);
		table.setPrefHeight(pane.getPrefHeight() - 100);
		table.setLayoutX(10D);
		table.setLayoutY(20D);
		
		table.setStyle("-fx-background-color:#383C43;");
		// The policy ignores the resize features it receives and returns true for every request,
		// so the column widths come only from the width bindings made below.
		table.setColumnResizePolicy(feature -> true);
		try {
			Integer allColumns = 9;
			
			final ObservableList<Host> data = FXCollections.observableArrayList();
			data.addAll(hosts);
			
			// Each width is the table width divided by the last argument. The fractions 1/10 + 1/9
			// + 1/7 + 1/9 + 1/9 + 1/11 + 1/9 + 1/9 + 1/11 add up to about 0.98 of the width.
			TableColumn<Host, String> order = getColumn(table, "卡号", "order", allColumns + 1);
			TableColumn<Host, String> name = getColumn(table, "名称", "name", allColumns);
			TableColumn<Host, String> ip = getColumn(table, "IP", "ip", allColumns - 2);
			TableColumn<Host, String> status = getColumn(table, "激活状态", "status", allColumns);
			TableColumn<Host, String> useStatus = getColumn(table, "启用状态", "useStatus", allColumns);
			TableColumn<Host, String> setting = getColumns(table, "分区", "moreSetting", allColumns + 2);
			TableColumn<Host, String> desc = getColumn(table, "组群", "desc", allColumns);
			TableColumn<Host, String> connection = getColumns(table, "连接GPRS", "connectGPRS", allColumns);
			TableColumn<Host, String> bind = getColumns(table, "绑定元素", "bind", allColumns + 2);
			
			table.setItems(data);
			// Display order differs from creation order: the partition column is added last.
			table.getColumns().addAll(order, name, ip, status, useStatus, desc, connection, bind, setting);
			
			pane.getChildren().addAll(table);
			
			return table;
			
		} catch (Exception e) {
			// On any failure an alert is shown and null is returned, which the page factory hands
			// to the Pagination as the page node.
			FXAlert.alert("初始化错误", "初始化表格错误 !!!");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Unlike getColumn, this keeps the default cells and sets no TaskCellFactory. It is used for
	 * the partition, GPRS and bound element columns.
	 */
	private TableColumn<Host, String> getColumns(TableView<Host> table, String columnName, String propertyName, Integer columnsNumber) {
		TableColumn<Host, String> tableColumn = new TableColumn<>(columnName);
		tableColumn.setCellValueFactory(new PropertyValueFactory<>(propertyName));
		tableColumn.prefWidthProperty().bind(table.widthProperty().divide(columnsNumber));
		return tableColumn;
	}
	
	private TableColumn<Host, String> getColumn(TableView<Host> table, String columnName, String propertyName, Integer columnsNumber) {
		TableColumn<Host, String> tableColumn = new TableColumn<>(columnName);
		// Cells in these columns are rendered by TaskCellFactory, which is given this navigation
		// instance.
		tableColumn.setCellFactory(new TaskCellFactory(this));
		tableColumn.setCellValueFactory(new PropertyValueFactory<>(propertyName));
		tableColumn.prefWidthProperty().bind(table.widthProperty().divide(columnsNumber));
		return tableColumn;
	}
	
	/**
	 * Turns the pane's background blue while it is hovered and back to the dark default when the
	 * hover ends. The hand cursor is set on entry and left in place, because the cursor only shows
	 * while the pointer is over the node anyway.
	 */
	public void paneHover(Pane pane){
		pane.hoverProperty().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				if(pane.isHover()) {
					pane.setStyle("-fx-background-color:#2A579A");
					pane.setCursor(Cursor.HAND);
				}else {
					pane.setStyle("-fx-background-color:#383C43");
				}
			}
		});
	}
	
	/**
	 * Hovering over the text recolours the surrounding pane, so a label inside a button still
	 * highlights the whole button.
	 */
	public void paneHover(Text text, Pane pane){
		text.hoverProperty().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				if(text.isHover()) {
					pane.setStyle("-fx-background-color:#2A579A");
					text.setCursor(Cursor.HAND);
				}else {
					pane.setStyle("-fx-background-color:#383C43");
				}
			}
		});
	}
	
	public static void main(String[] args) {
		System.out.println(1.2);
		System.out.println(Math.ceil(1.2));
	}
	
}
