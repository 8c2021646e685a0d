/*
 * Builds a form for registering a plugin and saves a valid entry as a Plugin record in the
 * "plugins" table through AccessTableDB. createPane lays out a header, the rows from options() and
 * an add button; each input gets an id, and addDB later finds the inputs again through
 * root.lookup. addDB checks the fields in a fixed order and shows a popup for the first failure or
 * for the final result. Hover listeners swap background colours, and the folder button opens a
 * chooser whose pick must pass CardUtil.findServices before it fills the path field.
 */
package com.galraren.dynamic.card.production.ui.aischema;

import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.ui.aischema.bean.Plugin;
import com.galraren.dynamic.card.production.ui.aischema.bean.PluginType;
import com.galraren.dynamic.card.ui.main.business.dropdown.ChildNavigation;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.ui.elements.EText;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * Navigation entry whose click fills the right-hand pane with the plugin form; the form's state
 * lives only in the JavaFX nodes, not in fields.
 */
public class PluginSchema extends ChildNavigation {

    private static Logger logger = Logger.getLogger(PluginSchema.class);
    /**
     * Scene node searched by id in addDB and filePath; it must contain the form nodes, because
     * lookup returns null for an unknown id and the cast-and-read would then throw
     * NullPointerException.
     */
    private Parent root;
    /**
     * Supplies the owner window for the file and directory dialogs.
     */
    private Stage stage;

    public PluginSchema(Integer width, Integer height, String style, Parent root, Stage stage) {
        super(width, height, style);
        this.root = root;
        this.stage = stage;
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
     * The first supplied pane, if any, replaces the default target, but all sizes still come from
     * getRightPane(). For example, a pref width of 1000 gives a 950-wide outer box and 850-wide
     * option rows. The target is cleared first, so repeated clicks replace the form instead of
     * stacking copies.
     */
    private void createPane(Pane... panes) {
        Pane rightPane = getRightPane();
        if (panes != null && panes.length > 0) {
            rightPane = panes[0];
        }
        rightPane.getChildren().clear();
        VBox basicSettingVBox = new VBox();
        basicSettingVBox.setStyle("-fx-padding:30 0 0 0");
        basicSettingVBox.setPrefWidth(getRightPane().getPrefWidth() - 50);

        Pane settingOuter = new Pane();
        settingOuter.setPrefHeight(50);
        settingOuter.setPrefWidth(getRightPane().getPrefWidth() - 50);
        settingOuter.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");

        EText dbSetting = new EText("Microsoft YaHei", "添加监听文件插件", 30, 30);
        dbSetting.setStyle("-fx-fill:#727783;-fx-font-weight:bold");
        settingOuter.getChildren().add(dbSetting);

        Pane settingInner = new Pane();
        settingInner.setPrefHeight(getRightPane().getPrefHeight() - 120);
        settingInner.setPrefWidth(getRightPane().getPrefWidth());
        settingInner.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");

        VBox coreBox = new VBox();
        coreBox.setSpacing(20);
        coreBox.setStyle("-fx-padding:30 0 0 50");
        // Row width is the inner width minus 150, leaving room for the 50px left padding of
        // coreBox.
        coreBox.getChildren().addAll(options(settingInner.getPrefWidth() - 150));

        Pane button = new Pane();
        Pane submit = new Pane();
        submit.setPrefHeight(40);
        submit.setPrefWidth(80);
        // The button starts at half the width minus 100, and the label at half minus 75, so the
        // label sits 25px inside the 80px button. With a width of 1000 the button is at 400 and
        // the label at 425; y 26 places the text within the 40px height.
        submit.setLayoutX((settingInner.getPrefWidth() / 2) - 100);

        button.getChildren().add(submit);
        Text submitText = new Text();
        submitText.setText("添加");

        submitText.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        submit.setStyle("-fx-background-color:#383C43");

        // The label is a sibling of the button pane, not its child, so it needs its own click
        // handler and hover listener.
        button.getChildren().add(submitText);

        submitText.setLayoutX((settingInner.getPrefWidth() / 2) - 75);
        submitText.setLayoutY(26);

        coreBox.getChildren().add(button);

        // The label's hover recolours the button pane so that the highlight stays on while the
        // pointer is over the text.
        paneHover(submit);
        submit(submit);
        submit(submitText);
        paneHover(submitText, submit);

        settingInner.getChildren().addAll(
                coreBox
        );

        basicSettingVBox.getChildren().addAll(settingOuter, settingInner);

        rightPane.getChildren().add(basicSettingVBox);
    }

    /**
     * The ids passed here (pluginName, pluginDescription, pluginType, monitorTime, pluginPath) are
     * the ones addDB looks up, so they must change together. Rows are shown in the order they are
     * added, not the order they are created, and the mode box starts on db.
     */
    protected List<Pane> options(Double width) {
        List<Pane> options = new ArrayList<>();
        Pane systemName = doublePane(width, "插件名称:", "pluginName", "", "插件的名称(只允许字母)"
                , "插件说明:", "pluginDescription", "", "对插件功能做简要的说明!");
        Pane moniterInterval = createOptions(width, "监控间隔:", "monitorTime", "", "监听插件的时间间隔，单位(s)");
        Pane pluginType = choiceBox(width, "插件模式:", "pluginType", PluginType.db.name()
                , PluginType.db.name(), PluginType.web.name(), PluginType.file.name());
        // Passing true makes the folder button open a file chooser that validates a plugin instead
        // of using the monitor-path branch.
        Pane pluginPath = createFileChoice(width, "插件路径:", "pluginPath", "", "选择插件的位置", true);
        options.add(systemName);
        options.add(pluginType);
        options.add(moniterInterval);
        options.add(pluginPath);
        return options;
    }

    private void submit(Pane pane) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Consuming the click keeps it from also reaching handlers on enclosing nodes.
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

    /**
     * Reads the form through root.lookup and runs its checks in order; the first failing check
     * shows an error popup and returns before anything is written. The order is: name not already
     * known to PluginUtil.plugin, name matches RegExpression.NAME, PluginUtil.checkPluginName is
     * false, description shorter than 100 characters, interval numeric and above 2, and the path
     * passes findServices.
     */
    private void addDB() {
        AdvancedMatcher advancedMatcher = new AdvancedMatcher();
        String pluginName = ((TextField) root.lookup("#pluginName")).getText();
        String pluginDescription = ((TextField) root.lookup("#pluginDescription")).getText();
        String pluginType = ((ComboBox<String>) root.lookup("#pluginType")).getSelectionModel().getSelectedItem();
        String monitorInterval = ((TextField) root.lookup("#monitorTime")).getText();
        String pluginPath = ((TextField) root.lookup("#pluginPath")).getText();

        if (PluginUtil.plugin(pluginName) != null) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "无效的插件名称", "插件名称已经存在 ");
            return;
        }

        if (!advancedMatcher.match(pluginName, RegExpression.NAME)) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "无效的插件名称", "只能为字母和数字，不超过50个字符");
            return;
        }

        if (PluginUtil.checkPluginName(pluginName)) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "无效的插件名称", "插件名称已经存在");
            return;
        }

        // A null description passes, and so do 99 characters; 100 or more are rejected.
        if (pluginDescription != null && pluginDescription.length() >= 100) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "无效的插件说明", "只能为字母和数字，不超过50个字符");
            return;
        }

        // The && short-circuits, so Integer.valueOf only runs on text that matched NUMBER; "3" is
        // accepted, while "2" and "abc" both reach the interval error popup.
        if (advancedMatcher.match(monitorInterval, RegExpression.NUMBER) && Integer.valueOf(monitorInterval) > 2) {
            // The path is checked again here because the text field can be edited by hand after
            // the chooser has filled it.
            if (pluginPath != null && CardUtil.findServices(pluginPath)) {
                try {
                    Plugin plugin = new Plugin();
                    plugin.setPluginType(pluginType);
                    plugin.setPath(pluginPath);
                    plugin.setName(pluginName);
                    plugin.setDesc(pluginDescription);
                    plugin.setInterval(monitorInterval);
                    // A false return is turned into an exception so that it and any thrown error
                    // end in the same failure popup.
                    boolean pluginSuccess = AccessTableDB.insert(plugin, "plugins");
                    if (!pluginSuccess) {
                        throw new Exception("插入数据失败 ");
                    }
                    logger.info("Success save the system setting");
                    CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "添加成功", "插件添加成功，可以在插件管理进行进一步操作");
                } catch (Exception e) {
                    CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "添加失败", "添加插件失败，可能数据库DB问题，请联系管理员 ");
                }
            } else {
                CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "无效的插件", "插件不符合规范");
            }
        } else {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "失败", "文件监控的间隔时间，只能为数字且必须大于2");
        }
    }


    /**
     * Builds one label-and-field row. The 50px label, the 50px spacing and the field add up to
     * width, so the field is width minus 100; for example 850 gives a field of 750. value is the
     * starting text, and reminder is shown as the prompt while the field is empty.
     */
    protected Pane createOptions(Double width, String key, String id, String value, String reminder) {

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
        hBox.getChildren().addAll(
                textPane, textField
        );
        return four;
    }

    /**
     * Builds a labelled ComboBox filled from the varargs and preselected with defaultValue; its id
     * lets addDB read the selected item. Its width is width minus 100, on the same arithmetic as
     * createOptions.
     */
    private Pane choiceBox(Double width, String key, String id, String defaultValue, String... strings) {

        Pane parentPane = new Pane();
        parentPane.setPrefHeight(50);
        parentPane.setPrefWidth(width);
        HBox hBox = new HBox();
        hBox.setSpacing(50);
        parentPane.getChildren().add(hBox);
        Pane textPane = new Pane();
        textPane.setPrefWidth(50);
        Text text = new Text();
        text.setText(key);
        text.setLayoutY(30);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textPane.getChildren().add(text);
        ComboBox<String> choiceBox = new ComboBox(FXCollections.observableArrayList(strings));
        // Pressing the box moves keyboard focus to it.
        choiceBox.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                choiceBox.requestFocus();
            }
        });
        choiceBox.setValue(defaultValue);
        choiceBox.setStyle("-fx-background-color:#383C43;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        choiceBox.setId(id);
        choiceBox.setPrefHeight(parentPane.getPrefHeight());
        choiceBox.setPrefWidth(width - 100);
        choiceBox.setId(id);
        hBox.getChildren().addAll(
                textPane, choiceBox
        );
        return parentPane;
    }

    /**
     * Puts two label-and-field pairs on one row. Each pair is 50 (label) + 50 (spacing) + field,
     * and 50 more separates the pairs, so 250 + 2×field = width and each field is (width − 250) /
     * 2; 850 gives 300 per field.
     */
    protected Pane doublePane(Double width, String key, String id, String value, String reminder, String tkey, String tid, String tvalue, String treminder) {
        HBox four = new HBox();
        four.setPrefHeight(50);
        four.setSpacing(50);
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
        textField.setPrefWidth((width - 250) / 2);
        textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textField.setId(id);
        textField.setPromptText(reminder);
        textField.setText(value);
        hBox.getChildren().addAll(
                textPane, textField
        );
        HBox twoHbox = new HBox();
        twoHbox.setSpacing(50);
        four.getChildren().add(twoHbox);
        Pane twoTextPane = new Pane();
        twoTextPane.setPrefWidth(50);
        Text twoText = new Text();
        twoText.setText(tkey);
        twoText.setLayoutY(30);
        twoText.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        twoTextPane.getChildren().add(twoText);
        TextField twoTxtField = new TextField();
        twoTxtField.setPrefHeight(four.getPrefHeight());
        twoTxtField.setPrefWidth((width - 250) / 2);
        twoTxtField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        twoTxtField.setId(tid);
        twoTxtField.setPromptText(treminder);
        twoTxtField.setText(tvalue);
        twoHbox.getChildren().addAll(
                twoTextPane, twoTxtField
        );

        return four;
    }

    /**
     * Builds a label, a path field and a folder-icon button on one row. 50 + 50 + field + 50 + 100
     * (button) = width, so the field is width minus 250. isJar is passed to filePath to choose the
     * chooser behaviour.
     */
    protected Pane createFileChoice(Double width, String key, String id, String value, String reminder, boolean isJar) {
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
        filePath.setLayoutY(40);
        filePath.setLayoutX(30);
        filePath.setStyle("-fx-fill:#727783;");
        // Draws a folder-open icon from the FontAwesome icon font instead of an image.
        UITool.setFont(filePath, FontType.fontAwesome, "fa-folder-open", 35);
        filePane.getChildren().add(filePath);
        hBox.getChildren().addAll(
                textPane, textField, filePane
        );
        // Both listeners pass the corner-radius style, because paneHover replaces the whole inline
        // style and would otherwise drop the rounded corners.
        paneHover(filePath, filePane, "-fx-background-radius: 0 3 3 0;");
        paneHover(filePane, "-fx-background-radius: 0 3 3 0;");
        filePath(filePane, isJar);
        return four;
    }

    /**
     * In plugin mode, a picked file must pass findServices before it is written to #pluginPath; an
     * invalid pick shows an error, and a cancelled dialog returns null and leaves the field
     * unchanged. Otherwise the #fileType selection chooses between a directory dialog and a file
     * dialog, and the result goes to #monitorPath.
     */
    private void filePath(Pane pane, boolean isPlugin) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (isPlugin) {
                    FileChooser directoryChooser = new FileChooser();
                    File result = directoryChooser.showOpenDialog(stage.getScene().getWindow());
                    if (result == null) {
                        return;
                    }
                    String filePath = result.getAbsolutePath();
                    if (!CardUtil.findServices(filePath)) {
                        CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "无效的插件", "插件不符合规范");
                        return;
                    }
                    ((TextField) root.lookup("#pluginPath")).setText(filePath);
                } else {
                    ComboBox<String> comboBox = (ComboBox<String>) root.lookup("#fileType");
                    String type = comboBox.getSelectionModel().getSelectedItem();
                    if (ConstantVariable.FileType.directory.fileType().equals(type)) {
                        DirectoryChooser directoryChooser = new DirectoryChooser();
                        File result = directoryChooser.showDialog(stage.getScene().getWindow());
                        if (result == null) {
                            return;
                        }
                        ((TextField) root.lookup("#monitorPath")).setText(result.getAbsolutePath());
                    } else {
                        FileChooser directoryChooser = new FileChooser();
                        File result = directoryChooser.showOpenDialog(stage.getScene().getWindow());
                        if (result == null) {
                            return;
                        }
                        ((TextField) root.lookup("#monitorPath")).setText(result.getAbsolutePath());
                    }
                }
            }
        });
    }

    /**
     * setStyle replaces the pane's whole inline style, so only the first extra style string is
     * appended on each change to keep it. Entering sets the highlight colour and a hand cursor;
     * leaving restores the base colour.
     */
    public void paneHover(Pane pane, String... style) {
        pane.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if (pane.isHover()) {
                    if (style != null && style.length > 0) {
                        pane.setStyle("-fx-background-color:#2A579A;" + style[0]);
                    } else {
                        pane.setStyle("-fx-background-color:#2A579A");
                    }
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

    /**
     * Listens to the text's hover but recolours the pane, so text drawn over a button still
     * highlights that button.
     */
    public void paneHover(Text text, Pane pane, String... style) {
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

}
