/*
 * Shows the send records for a chosen date in the right pane: a toolbar row with a date picker, a
 * query button and an export icon, a titled header bar, and a pane named "tableNavigation" that
 * holds a Pagination of rows from the "record" table. The first view filters by the current date
 * formatted with pattern. Later queries read the picker by looking up "#queryDate" and
 * "#tableNavigation" under root, so the content built by createPane has to be attached under that
 * root before the buttons are used. Each query rebuilds the Pagination, so the page count follows
 * the current filter. The export icon writes the same date's records to a CSV file in a folder the
 * user chooses.
 */
package com.galraren.dynamic.card.production.ui.system.mgt;

import com.galraren.dynamic.card.date.AdvancedDate;
import com.galraren.dynamic.card.frame.file.csv.CSVFile;
import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.Record;
import com.galraren.dynamic.card.ui.main.business.dropdown.ChildNavigation;
import com.galraren.dynamic.card.ui.main.business.dropdown.FXAlert;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.popup.AlertModal;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Pagination;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import org.apache.log4j.Logger;

public class RecordManagement extends ChildNavigation {

	private static Logger logger = Logger.getLogger(RecordManagement.class);
	/**
	 * One format shared by the default query condition, the picker's text converter and its prompt
	 * text, so that the date shown and the date queried match.
	 */
	private static String pattern = "yyyy-MM-dd";
	private Parent root;
	private Stage stage;
	
	public RecordManagement(Integer width, Integer height, String style, Parent root, Stage stage) {
		super(width, height, style);
		this.root = root;
		this.stage = stage;
	}

	@Override
	public void click() {
		createPane();
	}

	@Override
	public void loadingRigntPane(Pane ...panes) {
		createPane(panes);
	}
	
	private void createPane(Pane ...panes) {
		Pane rightPane = getRightPane();
		if(panes != null && panes.length > 0) {
			rightPane = panes[0];
		}
		rightPane.getChildren().clear();
		VBox basicSettingVBox = new VBox();
		basicSettingVBox.setStyle("-fx-padding:30 0 0 0;");
		basicSettingVBox.setPrefWidth(getRightPane().getPrefWidth() - 50);
		basicSettingVBox.getChildren().add(hBox(getRightPane().getPrefWidth() - 50));
		Pane nav = new Pane();
		nav.setPrefHeight(50D);
		nav.setPrefWidth(getRightPane().getPrefWidth() - 50);
		nav.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");
		Text dbSetting = new Text();
		dbSetting.setText("发送记录");
		dbSetting.setLayoutX(30);
		dbSetting.setLayoutY(30);
		dbSetting.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		nav.getChildren().add(dbSetting);
		Map<String, Object> conditions = new HashMap<>();
		conditions.put("date", new AdvancedDate().formatter(pattern));
		Pane nav2 = new Pane();
		nav2.setId("tableNavigation");
		// Loads the initial table with the date condition built above, before the user has touched
		// the picker.
		refreshTable(nav2, conditions);
		basicSettingVBox.getChildren().addAll(nav, nav2);
		rightPane.getChildren().add(basicSettingVBox);
	}
	
	/**
	 * Clears the pane and adds a new Pagination, so a query replaces the old table and page count
	 * instead of adding to them. The height is set before page runs because page derives its rows
	 * per page from it.
	 */
	private void refreshTable(Pane nav2, Map<String, Object> condition) {
		nav2.getChildren().clear();
		nav2.setPrefHeight(getRightPane().getPrefHeight() - 180);
		nav2.setPrefWidth(getRightPane().getPrefWidth());
		nav2.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");
		nav2.getChildren().add(page(nav2, condition));
	}
	
	
	private HBox hBox(Double width) {
		HBox hBox = new HBox();
		hBox.setPrefHeight(40D);
		hBox.getChildren().add(datePicker());
		hBox.setSpacing(20D);
		button(hBox, "queryRecord", "查询");
		// The export icon is placed inside the same row as the picker and the query button.
		button2(hBox, "exportRecord", width);
		return hBox;
	}
	
	private void query(Text pane) {
		pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// The text sits inside the button pane, so consuming the click keeps it from also
				// reaching the pane's handler, and one click runs one query.
				event.consume();
				query();
			}
		});
	}
	
	private void export(Text pane) {
		pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				DirectoryChooser directoryChooser=new DirectoryChooser(); 
				// A cancelled chooser returns null and nothing is exported.
				File result=directoryChooser.showDialog(stage.getScene().getWindow());
				if(result == null){
					return;
				}
				DatePicker datePicker = (DatePicker)root.lookup("#queryDate");
				Map<String, Object> conditions = new HashMap<>();
				// The condition uses the picker's LocalDate text, which has the same yyyy-MM-dd
				// shape as pattern. An empty picker yields the text "null".
				conditions.put("date", datePicker.getValue() + "");
				if(result.isDirectory()){
					List<Record> records = AccessTableDB.query("record", conditions, Record.class);
					// The file is named after the picked date plus ".csv" and placed in the chosen
					// folder.
					CSVFile csvFile = new CSVFile(result.getAbsolutePath() + File.separator+ datePicker.getValue() + ".csv");
					csvFile.buildCSVFile(records);;
				}else{
					AlertModal alertModal = new AlertModal("失败", "保存失败，请选择文件夹路径 !!", 300, 250, "webfont/ui/style/black/default_alert_style.css");
					alertModal.modal(AlertType.error);
				}
			}
		});
	}
	
	private void query(Pane pane) {
		pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				event.consume();
				query();
			}
		});
	}
	
	private void query(){
		DatePicker datePicker = (DatePicker)root.lookup("#queryDate");
		Map<String, Object> conditions = new HashMap<>();
		// Same condition form as the export, so the table and the CSV show the same rows for a
		// date.
		conditions.put("date", datePicker.getValue() + "");
		Pane nav2 = (Pane)root.lookup("#tableNavigation");
		refreshTable(nav2, conditions);
	}
	
	@SuppressWarnings("unused")
	private void button2(HBox button, String id, Double width) {
		Pane outerPane = new Pane();
		outerPane.setPrefHeight(30D);
		Pane submit = new Pane();
		// Offsets the icon 450 pixels to the left of the given width, which pushes it toward the
		// right end of the toolbar row.
		submit.setLayoutX(width - 450);
		submit.setId(id);
		submit.setPrefHeight(33D);
		submit.setPrefWidth(60D);
		outerPane.getChildren().add(submit);
		Text submitText = new Text();
		submitText.setLayoutX(17L);
		UITool.setFont(submitText, FontType.fontAwesome, "fa-cloud-download", 28);
		submitText.setStyle("-fx-fill:#727783;-fx-font-weight:bold");
		submitText.setLayoutY(30L);
		submit.getChildren().add(submitText);
		paneHover(submitText);
		export(submitText);
		button.getChildren().add(outerPane);
	}

	/**
	 * Builds a dark 60 by 33 button with a text label. Both the pane and its label get hover
	 * highlighting and a query handler, so a click anywhere on the button refreshes the table.
	 */
	private void button(HBox button, String id, String txt) {
		Pane outerPane = new Pane();
		outerPane.setPrefHeight(30D);
		outerPane.setPrefWidth(80D);
		Pane submit = new Pane();
		submit.setId(id);
		submit.setPrefHeight(33D);
		submit.setPrefWidth(60D);
		submit.setStyle("-fx-background-color:#383C43");
		outerPane.getChildren().add(submit);
		Text submitText = new Text();
		submitText.setLayoutX(17L);
		submitText.setText(txt);
		submitText.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		submitText.setLayoutY(22L);
		submit.getChildren().add(submitText);
		paneHover(submit);
		paneHover(submitText, submit);
		query(submit);
		query(submitText);
		button.getChildren().add(outerPane);
	}

	private DatePicker datePicker() {
		AdvancedDate advancedDate = new AdvancedDate();
		// The picker starts on the year, month and day that AdvancedDate reports, and its id
		// "queryDate" is what query and export look up.
		DatePicker checkInDatePicker = new DatePicker(LocalDate.of(advancedDate.getYear(), advancedDate.getMonth(), advancedDate.getDay()));
		checkInDatePicker.setId("queryDate");
		StringConverter<LocalDate> converter = new StringConverter<LocalDate>() {
			DateTimeFormatter dateFormatter = DateTimeFormatter
					.ofPattern(pattern);

			@Override
			public String toString(LocalDate date) {
				if (date != null) {
					return dateFormatter.format(date);
				} else {
					return "";
				}
			}

			@Override
			public LocalDate fromString(String string) {
				// Empty or null text maps to a null date rather than a parse error. Other text
				// must match yyyy-MM-dd or LocalDate.parse throws.
				if (string != null && !string.isEmpty()) {
					return LocalDate.parse(string, dateFormatter);
				} else {
					return null;
				}
			}
		};
		checkInDatePicker.setConverter(converter);
		checkInDatePicker.setPromptText(pattern.toLowerCase());
		checkInDatePicker.requestFocus();
		paneHover(checkInDatePicker);
		return checkInDatePicker;
	}

	/**
	 * Same paging as the host list, but with 156 taken off the pane height. A pane of 520 gives
	 * ceil(364 / 28) = 13 rows, so 30 records give 3 pages, and page index 2 covers rows 26 to 29.
	 */
	private Pagination page(Pane pane, Map<String, Object> condition) {
		
		Double height = pane.getPrefHeight() - 156;
		Double columnHeight = 28D;
		Double perPageNumber = Math.ceil(height / columnHeight);
		
		List<Record> hosts = AccessTableDB.query("record", condition, Record.class);
		Double pageNumber = Math.ceil(hosts.size() / perPageNumber);
		pageNumber = pageNumber < 1.0 ? 1.0 : pageNumber;
		Pagination pn_pagination = new Pagination(pageNumber.intValue());
		pn_pagination.setLayoutX(20L);
		pn_pagination.setLayoutY(20L);
		
		pn_pagination.setPageFactory(new Callback<Integer, Node>() {

			@Override
			public Node call(Integer param) {
				List<Record> pageHost = AccessTableDB.query("record", condition, Record.class);
				Collections.sort(pageHost);
				Integer start = param.intValue() * perPageNumber.intValue();
				Integer end = (param.intValue() + 1) * perPageNumber.intValue();
				// Caps end at the list size. Here start is not reduced to match end.
				end = end > pageHost.size() - 1 ? pageHost.size() : end;
				logger.info("start : " + start + ", end : " + end);
				if(pageHost.size() > 0) {
					pageHost = pageHost.subList(start, end);
				}
				return initTable(pane, pageHost, columnHeight);
			}
			
		});
		
		return pn_pagination;
	}
	
	private TableView<Record> initTable(final Pane pane, List<Record> hosts, final Double height) {
		final TableView<Record> table = new TableView<>();
		table.setFixedCellSize(height);
		table.setPrefWidth(pane.getPrefWidth() - 100);
		table.setPrefHeight(pane.getPrefHeight() - 100);
		table.setLayoutX(10D);
		table.setLayoutY(20D);
		
		table.setStyle("-fx-background-color:#383C43;");
		// The policy reports every resize as handled without doing anything itself. The widths
		// come from the bindings below, where the divisors 8, 9, 3, 10, 7 and 6 give fractions
		// that add up to about 0.98 of the table width.
		table.setColumnResizePolicy(feature -> true);
		try {
			Integer allColumns = 6;
			
			final ObservableList<Record> data = FXCollections.observableArrayList();
			data.addAll(hosts);
			
			TableColumn<Record, String> id = getColumn(table, "ID", "id", allColumns + 2);
			TableColumn<Record, String> ip = getColumn(table, "卡名", "name", allColumns + 3);
			// The content column has the smallest divisor, 3, so it takes about a third of the
			// width.
			TableColumn<Record, String> content = getColumn(table, "发送内容", "content", allColumns - 3);
			TableColumn<Record, String> type = getColumn(table, "模式", "type", allColumns + 4);
			TableColumn<Record, String> date = getColumn(table, "日期", "date", allColumns + 1);
			TableColumn<Record, String> time = getColumn(table, "时间", "time", allColumns);
			
			table.setItems(data);
			table.getColumns().addAll(id, ip, content, type, date, time);
			
			pane.getChildren().addAll(table);
			
			return table;
			
		} catch (Exception e) {
			FXAlert.alert("初始化错误", "初始化表格错误 !!!");
			e.printStackTrace();
		}
		return null;
	}
	
	private TableColumn<Record, String> getColumn(TableView<Record> table, String columnName, String propertyName, Integer columnsNumber) {
		TableColumn<Record, String> tableColumn = new TableColumn<>(columnName);
		tableColumn.setCellValueFactory(new PropertyValueFactory<>(propertyName));
		tableColumn.prefWidthProperty().bind(table.widthProperty().divide(columnsNumber));
		return tableColumn;
	}
	
	/**
	 * Switches the pane to the blue hover background while the pointer is over it and back to the
	 * dark background when the pointer leaves.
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
	 * Applies the same background switch to the date picker, so it highlights like the query
	 * button.
	 */
	public void paneHover(DatePicker pane){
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
	 * Changes the text fill rather than a background, because the export icon has no pane colour
	 * of its own to change.
	 */
	public void paneHover(Text text){
		text.hoverProperty().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				if(text.isHover()) {
					text.setStyle("-fx-fill:#2A579A");
					text.setCursor(Cursor.HAND);
				}else {
					text.setStyle("-fx-fill:#727783");
				}
			}
		});
	}
	
	/**
	 * Hovering the label recolours its enclosing button pane, so the label and the pane highlight
	 * together.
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
	
}
