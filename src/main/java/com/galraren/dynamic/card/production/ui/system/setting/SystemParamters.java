/*
 * Builds the system-parameter settings panel in the right content pane and saves edited values
 * back to the environment-parameter store. createPane lays out a titled header and a body of
 * labelled text fields. Those fields come from options, which reads current values through
 * AccessTableDB and lets subclasses add rows via businessOptions. Each field carries an id, and
 * addDB later finds the fields by those ids with root.lookup, so the ids must match and the panel
 * must sit under root when submitting. The submit button and its label both route clicks to addDB.
 */
package com.galraren.dynamic.card.production.ui.system.setting;

import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.ParametersType;
import com.galraren.dynamic.card.ui.main.business.dropdown.ChildNavigation;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.ui.elements.EText;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * 系统默认参数配置
 *
 */
public class SystemParamters extends ChildNavigation {
	private static Logger logger = Logger.getLogger(SystemParamters.class);
	/**
	 * Scene root that addDB and the file pickers search by id; it must contain this panel for the
	 * lookups to find the fields.
	 */
	private Parent root;
	/**
	 * Window that owns the file chooser dialogs opened from createOptions2 rows.
	 */
	private Stage stage;

	public SystemParamters(Integer width, Integer height, String style, Parent root, Stage stage) {
		super(width, height, style);
		this.root = root;
		this.stage = stage;
	}

	@Override
	public void click() {
		// Rebuilds the panel in the default right pane each time this navigation entry is clicked.
		createPane();
	}

	@Override
	public void loadingRigntPane(Pane... panes) {
		// Lets a caller supply its own target pane; only the first pane passed is used.
		createPane(panes);
	}

	private void createPane(Pane... panes) {
		Pane rightPane = getRightPane();
		// Only the first supplied pane replaces the default target; the sizes below are still
		// computed from getRightPane(), whichever pane receives the content.
		if (panes != null && panes.length > 0) {
			rightPane = panes[0];
		}
		// Clearing first makes repeated clicks replace the panel rather than stack copies of it.
		rightPane.getChildren().clear();
		VBox basicSettingVBox = new VBox();
		basicSettingVBox.setStyle("-fx-padding:30 0 0 0");
		basicSettingVBox.setPrefWidth(getRightPane().getPrefWidth() - 50);

		Pane settingOuter = new Pane();
		settingOuter.setPrefHeight(50);
		settingOuter.setPrefWidth(getRightPane().getPrefWidth() - 50);
		settingOuter.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");
		// The header reuses this navigation entry's own label text, so the panel title matches the
		// menu item.
		EText dbSetting = new EText("Microsoft YaHei", getText().getText(), 30, 30);
		dbSetting.setStyle("-fx-fill:#727783;-fx-font-weight:bold");
		settingOuter.getChildren().add(dbSetting);

		// 信息操作
		Pane settingInner = new Pane();
		settingInner.setPrefHeight(getRightPane().getPrefHeight() - 120);
		settingInner.setPrefWidth(getRightPane().getPrefWidth());
		settingInner.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");

		VBox coreBox = new VBox();
		coreBox.setSpacing(20);
		coreBox.setStyle("-fx-padding:30 0 0 50");
		// Rows are 150 narrower than the body: with an 800-wide right pane each row gets 650 and
		// each text field 550 (see createOptions).
		coreBox.getChildren().addAll(options(settingInner.getPrefWidth() - 150));

		Pane button = new Pane();
		Pane submit = new Pane();
		submit.setPrefHeight(40);
		submit.setPrefWidth(80);
		// The button sits left of centre: for a body width of 800 it spans x=300 to 380, and the
		// label placed below starts at 325, inside it.
		submit.setLayoutX(settingInner.getPrefWidth() / 2 - 100);
		button.getChildren().add(submit);
		Text submitText = new Text();
		submitText.setText("提交");
		submitText.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		submit.setStyle("-fx-background-color:#383C43");
		button.getChildren().add(submitText);
		submitText.setLayoutX(settingInner.getPrefWidth() / 2 - 75);
		submitText.setLayoutY(26);
		coreBox.getChildren().add(button);
		// Click and hover are wired on both the pane and its label because the label is a sibling
		// drawn over the pane, not its child, so events on the label never reach the pane;
		// hovering the label recolours the pane so the button stays highlighted.
		paneHover(submit);
		submit(submit);
		submit(submitText);
		paneHover(submitText, submit);

		settingInner.getChildren().addAll(coreBox);

		basicSettingVBox.getChildren().addAll(settingOuter, settingInner);
		rightPane.getChildren().add(basicSettingVBox);
	}

	/**
	 * 系统参数的输入选项
	 */
	protected List<Pane> options(Double width) {
		// Row order here is display order, and the ids passed must match the lookups in addDB.
		List<Pane> options = new ArrayList<Pane>();
		Pane systemName = createOptions(width, "系统名称:", "systemName", AccessTableDB.obtainEnvParameters(ParametersType.SYSTEMNAME.name()), "系统显示名称");
		Pane statusInterval = createOptions(width, "状态间隔:", "monitorInterval", AccessTableDB.obtainEnvParameters(ParametersType.MONITORINTRVAL.name()), "对卡状态监控的刷新间隔时间，单位为秒[10,+]!");
		options.add(systemName);
		options.add(statusInterval);
		options.addAll(businessOptions(width));
		return options;
	}
	
	/**
	 * Hook for subclasses to extend or replace the business rows; addDB reads #sendDelay on every
	 * submit, so an override should keep a field with that id.
	 */
	protected List<Pane> businessOptions(Double width) {
		List<Pane> options = new ArrayList<Pane>();
		options.add(createOptions(width, "发送延迟:", "sendDelay", AccessTableDB.obtainEnvParameters(ParametersType.SENDDELAY.name()), "单位毫秒[1000,5000]"));
		return options;
	}

	private void submit(Pane pane) {
		pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Consumed so the click does not bubble up to enclosing panes.
				event.consume();
				addDB();
			}
		});
	}

	private void submit(Text pane) {
		pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				event.consume();
				addDB();
			}
		});
	}

	private void addDB() {
		// Values are read from the live fields by id, so whatever is currently typed is what gets
		// saved.
		String systemName = ((TextField) root.lookup("#systemName")).getText();
		String monitorInterval = ((TextField) root.lookup("#monitorInterval")).getText();
		String sendDelay = ((TextField) root.lookup("#sendDelay")).getText();
		// The name is stored before any validation, so it is kept even if a later numeric check
		// rejects the submit; an empty name leaves the stored one unchanged.
		if (systemName != null && !"".equals(systemName)) {
			AccessTableDB.addEnvParameters(ParametersType.SYSTEMNAME.name(), systemName);
		}
		// The pattern check runs first so Integer.valueOf is reached only for text the matcher
		// accepts; the range is 1000 to 5000 inclusive, e.g. 999 or 5001 shows an error popup and
		// nothing further is saved.
		if (!(new AdvancedMatcher(RegExpression.NUMBER).match(sendDelay))
					|| (Integer.valueOf(sendDelay) >= 5001 || Integer.valueOf(sendDelay) < 1000)) {
				CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "失败", "延迟时间不符合规范");
				return;
		}
		AccessTableDB.addEnvParameters(ParametersType.SENDDELAY.name(), sendDelay);
		// An empty interval is skipped and the stored value kept; otherwise it must match the
		// number pattern and be at least 10, e.g. 9 fails and 10 is saved.
		if (!Util.isEmpty(monitorInterval)) {
			if ((!(new AdvancedMatcher(RegExpression.NUMBER).match(monitorInterval))) || Integer.valueOf(monitorInterval) < 10) {
				CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "失败", "超过时间范围 : [10,+]");
				return;
			}
			AccessTableDB.addEnvParameters(ParametersType.MONITORINTRVAL.name(), monitorInterval);
		}
		// Reached only when every check above has passed.
		CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "成功", "恭喜, 添加成功 ");
		logger.info("Success save the system setting");
	}
	

	/**
	 * 创建一个Option
	 * 
	 * @param width
	 *            宽度
	 * @param key
	 *            键
	 * @param id
	 *            输入框ID
	 * @param value
	 *            值
	 * @param reminder
	 *            提示
	 * @return 选项面板
	 */
	protected Pane createOptions(Double width, String key, String id, String value, String reminder) {
		// A 50-high row with a label column and a text field spaced 50 apart; the field is width
		// minus 100 wide, its id is what addDB looks up, value pre-fills it and reminder shows
		// only while it is empty.
		Pane four = new Pane();
		four.setPrefHeight(50);
		four.setPrefWidth(width);

		HBox hBox = new HBox();
		hBox.setSpacing(50);
		four.getChildren().add(hBox);

		Pane textPane = new Pane();
		textPane.setPrefWidth(50);
		Text text = new Text();
		text.setText(key);
		text.setLayoutY(30);
		text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		textPane.getChildren().add(text);

		TextField textField = new TextField();
		textField.setPrefHeight(four.getPrefHeight());
		textField.setPrefWidth(width - 100);
		textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		textField.setId(id);
		textField.setPromptText(reminder);
		textField.setText(value);

		hBox.getChildren().addAll(textPane, textField);

		return four;
	}

	/**
	 * 选择文件的选项
	 * 
	 * @param width
	 *            宽度
	 * @param key
	 *            键
	 * @param id
	 *            输入框ID
	 * @param value
	 *            值
	 * @param reminder
	 *            提示
	 * @return 选项面板
	 */
	protected Pane createOptions2(Double width, String key, String id, String value, String reminder) {
		// Same row layout as createOptions plus a folder-icon button; the field shrinks to width
		// minus 250 to leave room for the 100-wide button. A chosen file's absolute path goes into
		// the field found by the id monitorPath.
		Pane four = new Pane();
		four.setPrefHeight(50);
		four.setPrefWidth(width);

		HBox hBox = new HBox();
		hBox.setSpacing(50);
		four.getChildren().add(hBox);

		Pane textPane = new Pane();
		textPane.setPrefWidth(50);
		Text text = new Text();
		text.setText(key);
		text.setLayoutY(30);
		text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		textPane.getChildren().add(text);

		TextField textField = new TextField();
		textField.setPrefHeight(four.getPrefHeight());
		textField.setPrefWidth(width - 250);
		textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		textField.setId(id);
		textField.setPromptText(reminder);
		textField.setText(value);

		Pane filePane = new Pane();
		filePane.setPrefHeight(four.getPrefHeight());
		filePane.setPrefWidth(100);
		filePane.setStyle("-fx-background-radius: 0 3 3 0;-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
		Text filePath = new Text();
		filePath.setLayoutY(40);// 上边距
		filePath.setLayoutX(30);// 左边距
		filePath.setStyle("-fx-fill:#727783;");
		UITool.setFont(filePath, FontType.fontAwesome, "fa-folder-open", 35);
		filePane.getChildren().add(filePath);
		hBox.getChildren().addAll(textPane, textField, filePane);

		// The icon and its pane both get hover and click handlers since the icon sits on top of
		// the pane; the radius style is passed so hover recolouring keeps the rounded right
		// corners.
		paneHover(filePath, filePane, "-fx-background-radius: 0 3 3 0;");
		paneHover(filePane, "-fx-background-radius: 0 3 3 0;");
		filePath(filePath);
		filePath(filePane);

		return four;
	}

	private void filePath(Text pane) {
		pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				event.consume();
				FileChooser directoryChooser = new FileChooser();
				File result = directoryChooser.showOpenDialog(stage.getScene().getWindow());
				// Null means the dialog was cancelled, so the field is left as it was.
				if (result == null)
					return;
				((TextField) root.lookup("#monitorPath")).setText(result.getAbsolutePath());
			}
		});
	}

	private void filePath(Pane pane) {
		pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				event.consume();
				FileChooser directoryChooser = new FileChooser();
				File result = directoryChooser.showOpenDialog(stage.getScene().getWindow());
				if (result == null)
					return;
				((TextField) root.lookup("#monitorPath")).setText(result.getAbsolutePath());
			}
		});
	}

	public void paneHover(Pane pane, String... style) {
		// The whole style string is replaced on each hover change, leaving only the background
		// colour plus the first extra style; any further varargs are ignored.
		pane.hoverProperty().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				if (pane.isHover()) {
					if (style != null && style.length > 0) {
						pane.setStyle("-fx-background-color:#2A579A;" + style[0]);
					} else {
						pane.setStyle("-fx-background-color:#2A579A");
					}
					// The hand cursor shows only while the pointer is over the node, so it is not
					// reset on exit.
					pane.setCursor(Cursor.HAND);
				} else {
					if (style != null && style.length > 0) {
						pane.setStyle("-fx-background-color:#383C43;" + style[0]);
					} else {
						pane.setStyle("-fx-background-color:#383C43");
					}
				}
			}
		});
	}

	public void paneHover(Text text, Pane pane, String... style) {
		// Mirrors the pane version but listens to the text's hover and recolours the given pane,
		// so hovering the label highlights the button behind it.
		text.hoverProperty().addListener(new InvalidationListener() {
			@Override
			public void invalidated(Observable observable) {
				if (text.isHover()) {
					if (style != null && style.length > 0) {
						pane.setStyle("-fx-background-color:#2A579A;" + style[0]);
					} else {
						pane.setStyle("-fx-background-color:#2A579A");
					}
					text.setCursor(Cursor.HAND);
				} else {
					if (style != null && style.length > 0) {
						pane.setStyle("-fx-background-color:#383C43;" + style[0]);
					} else {
						pane.setStyle("-fx-background-color:#383C43");
					}
				}
			}
		});
	}

	public static void main(String[] args) {
		// Standalone check that prints whether the sample string matches a pattern of 10 to 150
		// letters, digits or commas.
		System.out.println(new AdvancedMatcher().match("fa,fafae1,fafa", "[a-zA-Z0-9,]{10,150}"));
	}

}
