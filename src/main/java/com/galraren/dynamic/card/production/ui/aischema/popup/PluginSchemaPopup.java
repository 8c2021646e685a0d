/*
 * Shows an edit form for one existing plugin and either saves the edited values or deletes the
 * plugin. The popup calls bodies, which builds the form through createPane: labelled rows
 * prefilled from the plugin, plus a confirm button and a delete button. Clicking confirm runs
 * addDB, which looks the inputs up by the ids the row builders gave them, validates them, updates
 * the shared plugin and saves it through PluginUtil. Clicking delete asks for confirmation, then
 * removes the plugin through PluginUtil. Neither action proceeds while Plugin.runStatus reports
 * the plugin as running, and each success refreshes pluginManagement and closes the stage.
 */
package com.galraren.dynamic.card.production.ui.aischema.popup;

import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.ui.aischema.PluginUtil;
import com.galraren.dynamic.card.production.ui.aischema.bean.Plugin;
import com.galraren.dynamic.card.production.ui.aischema.bean.PluginStatus;
import com.galraren.dynamic.card.production.ui.aischema.bean.PluginType;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.Windows;
import com.galraren.dynamic.card.ui.uitool.ui.application.AbstractNavigation;
import com.galraren.dynamic.card.ui.uitool.ui.application.popup.AbstractPopup;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.ICallBack;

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

public class PluginSchemaPopup extends AbstractPopup {
    /**
     * The plugin being edited, kept as the reference the caller passed in, so addDB's setters
     * change the caller's object directly.
     */
    private Plugin plugin;
    /**
     * Shared row height of 40 used by every row builder as the preferred height of rows and
     * inputs; doublePane also uses it as the spacing of its second label/field pair.
     */
    private static double cellheight = 40;
    /**
     * Navigation whose click() is called after a successful update or delete, so the plugin list
     * is rebuilt with the new state.
     */
    private AbstractNavigation pluginManagement;

    public PluginSchemaPopup(AbstractNavigation pluginManagement, Plugin plugin) {
        this.pluginManagement = pluginManagement;
        this.plugin = plugin;
    }

    /**
     * The header's middle area is left empty.
     */
    @Override
    protected void middleHeader(Pane headerMiddlePane) {
    }

    /**
     * Finds the close control by its id in this popup's root and hands it to Windows.closeNoExit,
     * together with the confirmation title and message shown before the window closes.
     */
    @Override
    public void manageWindow(Stage stage) {
        Pane closeProcessPane = (Pane) root().lookup("#closeProcessPane");
        Windows windows = new Windows(stage);
        windows.closeNoExit(closeProcessPane,null,"关闭窗口","确认关闭窗口吗 ? ");
    }

    /**
     * Returning null means the popup gets no footer row.
     */
    @Override
    public HBox feeter() {
        return null;
    }

    /**
     * The content pane is shifted 100 px right and its width is cut by the same 100, so its right
     * edge lines up with the body's; a body 900 px wide gives a pane 800 px wide.
     */
    @Override
    public void bodies(HBox body) {
        Pane pane = new Pane();
        pane.setPrefHeight(body.getPrefHeight());
        pane.setLayoutX(100);
        pane.setPrefWidth(body.getPrefWidth() - pane.getLayoutX());
        //create ok pane
        createPane(pane);
        body.getChildren().add(pane);
    }

    /**
     * Stacks a dark title bar showing the plugin name above a bordered content pane; the content
     * pane is 120 px shorter than rightPane.
     */
    private void createPane(Pane rightPane) {
        VBox basicSettingVBox =new VBox();
        basicSettingVBox.setStyle("-fx-padding:30 0 0 0");
        basicSettingVBox.setPrefWidth(rightPane.getPrefWidth() - 50);
        basicSettingVBox.setLayoutX(80);
        Pane nav = new Pane();
        nav.setPrefHeight(50);
        nav.setPrefWidth(rightPane.getPrefWidth() - 50);
        nav.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");
        Text dbSetting = new Text();
        dbSetting.setText("["+plugin.getName()+"] 编辑");
        dbSetting.setLayoutX(30);
        dbSetting.setLayoutY(30);
        dbSetting.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");

        nav.getChildren().add(dbSetting);

        Pane contentPane = new Pane();
        contentPane.setPrefHeight(rightPane.getPrefHeight() - 120);
        contentPane.setPrefWidth(rightPane.getPrefWidth());
        contentPane.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");


        VBox coreBox = new VBox();
        coreBox.setSpacing(20);
        coreBox.setStyle("-fx-padding:30 0 0 50");
        // Both buttons are placed inside buttonPane by absolute layoutX; buttonPane is created
        // here but added after the option rows, so it appears below them.
        Pane buttonPane = new Pane();
        //添加按钮
        createSubmitButton(contentPane,buttonPane,"submitButton","确定");
        createDeleteButton(contentPane,buttonPane,"deleteButton","删除");
        // Rows are 150 px narrower than the content pane, so 800 gives rows 650 px wide;
        // doublePane, createOptions and createFileChoice each size their inputs from this width.
        coreBox.getChildren().addAll(options(Double.valueOf(contentPane.getPrefWidth() -150)));
        coreBox.getChildren().add(buttonPane);
        contentPane.getChildren().addAll(coreBox);

        basicSettingVBox.getChildren().addAll(nav,contentPane);
        rightPane.getChildren().add(basicSettingVBox);
    }


    /**
     * The label is a sibling Text laid over the pane, not a child of it, offset 25 px right with a
     * baseline of 26. It is added after the pane and so lies above it, which is why the hover and
     * click handlers are attached to both nodes.
     */
    private void createSubmitButton(Pane contentPane,Pane buttonPane ,String id ,String txt) {
        Pane submit = new Pane();
        submit.setId(id);
        submit.setPrefHeight(40);
        submit.setPrefWidth(80);
        submit.setLayoutX(contentPane.getPrefWidth() / 2 - 200);
        submit.setStyle("-fx-background-color:#383C43");
        buttonPane.getChildren().add(submit);

        Text submitText = new Text();
        submitText.setText(txt);
        submitText.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        submitText.setLayoutX(contentPane.getPrefWidth() / 2 - 200+25);
        submitText.setLayoutY(26);
        buttonPane.getChildren().add(submitText);

        //添加事件
        paneHover(submit);
        // The Text overload changes the pane's colour while the label itself is hovered, so the
        // button stays highlighted when the pointer crosses its label.
        paneHover(submitText,submit);
        submit(submit);
        submit(submitText);
    }

    /**
     * Same construction as the submit button, moved right by 200 px and wired to delete instead of
     * addDB.
     */
    private void createDeleteButton(Pane contentPane,Pane buttonPane ,String id ,String txt) {
        Pane submit = new Pane();
        submit.setId(id);
        submit.setPrefHeight(40);
        submit.setPrefWidth(80);
        submit.setLayoutX(contentPane.getPrefWidth() / 2);
        submit.setStyle("-fx-background-color:#383C43");
        buttonPane.getChildren().add(submit);

        Text submitText = new Text();
        submitText.setText(txt);
        submitText.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        submitText.setLayoutX(contentPane.getPrefWidth() / 2 +25);
        submitText.setLayoutY(26);
        buttonPane.getChildren().add(submitText);

        //添加事件
        delete(submit);
        delete(submitText);
        paneHover(submit);
        paneHover(submitText,submit);

    }

    /**
     * 点击后确认删除插件
     * @param pane
     */
    private void delete(Pane pane) {
       pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
           @Override
           public void handle(MouseEvent event) {
               delete();
           }
       });
    }

    private void delete(Text pane) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                delete();
            }
        });
    }
    /**
     * The check and the removal run inside the callback handed to confirmPopup; this method only
     * opens the confirmation, and the catch reports any exception raised while opening it.
     */
    protected  void delete()  {
        try {
            CardUtil.confirmPopup(ConstantVariable.PopupSize.mediumConfirm, "删除",
                    "确认删除插件吗 ?", new ICallBack() {
                        @Override
                        public void call() {
                            // A new PluginStatus is wrapped around the plugin just for this
                            // lookup, so the lookup depends on how runStatus matches such
                            // wrappers. A running plugin gets an error popup and nothing is
                            // deleted.
                            if(Plugin.runStatus.contains(new PluginStatus<>(plugin))){
                                CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error,"更新失败","插件正在运行中，停止后在更改 ");
                                return;
                            }

                            // deletePlugin is called with the "filePlugin" argument. On a false
                            // result only an error popup is shown and the popup stays open.
                            if(!PluginUtil.deletePlugin(plugin,"filePlugin")){
                                CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error,"删除失败","原因未知，请联系管理员");
                            }else {
                                CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.success,"成功","删除成功");
                                // On success the stage is closed first, then the list is
                                // refreshed.
                                stage().close();
                                pluginManagement.click();
                            }
                        }
            });

        }catch (Exception e){
            e.printStackTrace();
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error,"删除失败","原因 [" + e + "]");
        }
    }

    protected List<Pane> options(Double width) {
        List<Pane> options = new ArrayList<>();
        // The ids given here are pluginName, pluginDescription, monitorTime, pluginType and
        // pluginPath, which addDB reads back.
        Pane systemName = doublePane(width, "插件名称:", "pluginName", plugin.getName(), "插件的名称(只允许字母)", "插件说明:", "pluginDescription", plugin.getDesc(), "对插件功能做简要的说明!");
        //监控间隔
        Pane moniterInterval = createOptions(width, "监控间隔:", "monitorTime", plugin.getInterval(), "监听插件的时间间隔，单位(s)");
        //监控类型
        Pane pluginType = choiceBox(width, "插件模式:", "pluginType",plugin.getPluginType(), PluginType.db.name(), PluginType.web.name(), PluginType.file.name());
        // Passing true makes the folder icon open a file chooser that validates the picked plugin,
        // the first branch of filePath.
        Pane pluginPath = createFileChoice(width, "插件路径:", "pluginPath", plugin.getPath(), "选择插件的位置", true);

        // The list order sets the display order: the name/description row, then type, interval and
        // path. This differs from the order in which the rows are built.
        options.add(systemName);
        options.add(pluginType);
        options.add(moniterInterval);
        options.add(pluginPath);
        return options;
    }

    /**
     * 添加事件
     * @param pane
     */
    private void submit(Pane pane) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                addDB();
            }
        });
    }

    private void submit(Text text) {
        text.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                addDB();
            }
        });
    }


    /**
     * 鼠标进入后所设置的样式
     *
     * @param pane
     * @param style
     */
    public void paneHover(Pane pane, String... style) {
        pane.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if (pane.isHover()) {
                    if (style != null && style.length > 0) {
                        // With style "-fx-background-radius: 0 3 3 0;" the hovered style becomes
                        // "-fx-background-color:#2A579A;-fx-background-radius: 0 3 3 0;".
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
     * Builds one label/field row: a 50 px label pane, 50 px of spacing, then a field width minus
     * 100 wide, so a 650 px row gets a 550 px field. The field takes the given id so addDB can
     * find it, and it is prefilled with value.
     */
    protected Pane createOptions(Double width, String key, String id, String value, String reminder) {
        Pane row = new Pane();
        row.setPrefHeight(cellheight);
        row.setPrefWidth(width);
        HBox hBox = new HBox();
        hBox.setSpacing(50);
        row.getChildren().add(hBox);
        //key
        Pane textPane = new Pane();
        textPane.setPrefWidth(50);
        Text text = new Text();
        text.setText(key);
        text.setLayoutY(30);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textPane.getChildren().add(text);
        //输入框
        TextField textField = new TextField();
        textField.setPrefHeight(row.getPrefHeight());
        textField.setPrefWidth((width - 100 ));
        textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textField.setId(id);
        textField.setPromptText(reminder);
        textField.setText(value);
        hBox.getChildren().addAll(textPane, textField);

        return row;
    }


    /**
     * 创建一个下拉框来选择
     * @param width
     * @param key
     * @param id
     * @return
     */
    private Pane choiceBox(Double width, String key, String id,String defaultValue, String... strings) {
        Pane parentPane = new Pane();
        parentPane.setPrefHeight(cellheight);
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
        //输入框
        ComboBox<String> choiceBox = new ComboBox<>(FXCollections.<String>observableArrayList(strings));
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
        hBox.getChildren().addAll(textPane, choiceBox);
        return parentPane;
    }

    /**
     * 创建连一起的
     *
     * @param width
     * @param key
     * @param id
     * @param value
     * @param reminder
     * @param tkey
     * @param tid
     * @param tvalue
     * @param treminder
     * @return
     */
    protected Pane doublePane(Double width, String key, String id, String value, String reminder, String tkey, String tid, String tvalue, String treminder) {
        HBox row = new HBox();
        row.setPrefHeight(cellheight);
        row.setSpacing(50);
        row.setPrefWidth(width);

        HBox hBox = new HBox();
        hBox.setSpacing(50);

        row.getChildren().add(hBox);

        //key
        Pane textPane = new Pane();
        textPane.setPrefWidth(50);
        Text text = new Text();
        text.setText(key);
        text.setLayoutY(30);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textPane.getChildren().add(text);
        //输入框
        TextField textField = new TextField();
        textField.setPrefHeight(row.getPrefHeight());
        textField.setPrefWidth((width - 250) / 2);
        textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textField.setId(id);
        textField.setPromptText(reminder);
        textField.setText(value);

        hBox.getChildren().addAll(textPane, textField);
        //第二对
        HBox secondHBox = new HBox();
        secondHBox.setSpacing(cellheight);
        row.getChildren().add(secondHBox);

        //key
        Pane secondTextPane = new Pane();
        secondTextPane.setPrefWidth(50);
        Text secondText = new Text();
        secondText.setText(tkey);
        secondText.setLayoutY(30);
        secondText.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        secondTextPane.getChildren().add(secondText);
        //输入框
        TextField secondTxtField = new TextField();
        secondTxtField.setPrefHeight(row.getPrefHeight());
        secondTxtField.setPrefWidth((width - 250) / 2);
        secondTxtField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        secondTxtField.setId(tid);
        secondTxtField.setPromptText(treminder);
        secondTxtField.setText(tvalue);

        secondHBox.getChildren().addAll(secondTextPane, secondTxtField);
        return row;
    }

    /**
     * 创建新的OPTION 尤其是这种 name , value ...
     *
     * @param width
     * @param key
     * @param id
     * @param reminder
     * @return
     */

    protected Pane createFileChoice(Double width, String key, String id, String value, String reminder, boolean isJar) {
        Pane row = new Pane();
        row.setPrefHeight(cellheight);
        row.setPrefWidth(width);

        HBox hBox = new HBox();
        hBox.setSpacing(50);

        row.getChildren().add(hBox);

        //key
        Pane textPane = new Pane();
        textPane.setPrefWidth(50);
        Text text = new Text();
        text.setText(key);
        text.setLayoutY(30);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textPane.getChildren().add(text);
        //输入框
        TextField textField = new TextField();
        textField.setPrefHeight(row.getPrefHeight());
        textField.setPrefWidth(width - 250);
        textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textField.setId(id);
        textField.setPromptText(reminder);
        textField.setText(value);

        Pane filePane = new Pane();
        filePane.setPrefHeight(row.getPrefHeight());
        filePane.setPrefWidth(100);
        filePane.setStyle("-fx-background-radius: 0 3 3 0;-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");

        Text filePath = new Text();
        filePath.setLayoutY(32);
        filePath.setLayoutX(30);

        filePath.setStyle("-fx-fill:#727783;");

        UITool.setFont(filePath, FontType.fontAwesome, "fa-folder-open", 32);
        filePane.getChildren().add(filePath);
        hBox.getChildren().addAll(textPane, textField, filePane);


        // The radius style is passed to both hover listeners so the rounded right corners survive
        // the colour change, whether the pointer is over the icon or the pane.
        paneHover(filePath, filePane, "-fx-background-radius: 0 3 3 0;");
        paneHover(filePane, "-fx-background-radius: 0 3 3 0;");
        filePath(filePane, isJar);
        return row;
    }


    /**
     * 数据库录入
     */
    private void addDB() {
        Parent root = root();
        AdvancedMatcher advancedMatcher = new AdvancedMatcher();
        String pluginName = ((TextField)  root.lookup("#pluginName")).getText();
        String pluginDescription = ((TextField) root.lookup("#pluginDescription")).getText();
        String pluginType = ((ComboBox<String>) root.lookup("#pluginType")).getSelectionModel().getSelectedItem();
        String monitorInterval = ((TextField) root.lookup("#monitorTime")).getText();
        String pluginPath = ((TextField) root.lookup("#pluginPath")).getText();

        // A name is rejected only when PluginUtil finds it and it is not this plugin's current
        // name. For example, renaming "a" to an existing "b" fails, while keeping "a" passes.
        if(PluginUtil.plugin(pluginName) != null && !plugin.getName().equals(pluginName)){
            CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error,"无效的插件名称","插件名称已经存在 ");
            return;
        }

        if(Plugin.runStatus.contains(new PluginStatus<>(plugin))){
            CardUtil.popup(ConstantVariable.PopupSize.medium,AlertType.error,"更新失败","插件正在运行中，停止后在更改 ");
            return;
        }
        if (!advancedMatcher.match(pluginName, RegExpression.NAME)) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "无效的插件名称", "只能为字母和数字，不超过50个字符");
            return;
        }
        // A null description is accepted; 99 characters pass and 100 or more are rejected.
        if (pluginDescription != null && pluginDescription.length() >= 100) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "无效的插件说明", "只能为字母和数字，不超过50个字符");
            return;
        }
        // Because || short-circuits, Integer.valueOf runs only on text that matched NUMBER. The
        // value must be at least 3: "2" is rejected and "3" is accepted.
        if( !advancedMatcher.match(monitorInterval,RegExpression.NUMBER) || Integer.valueOf(monitorInterval) <= 2){
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "失败", "文件监控的间隔时间，只能为数字且必须大于2");
            return;
        }

        // The path is checked again here because the field can be typed into directly, not only
        // filled by the picker, which runs its own findServices check.
        if (pluginPath == null || !CardUtil.findServices(pluginPath)) {
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "无效的插件", "插件不符合规范");
            return;
        }


        // The shared plugin object is changed before the update is tried, so on a false return or
        // an exception its earlier values are put back.
        String oldType = plugin.getPluginType();
        String oldPath = plugin.getPath();
        String oldName = plugin.getName();
        String oldDesc = plugin.getDesc();
        String oldInterval = plugin.getInterval();
        // updated is set before the success popup, refresh and close, so an exception thrown in
        // those steps does not roll back a save that already succeeded.
        boolean updated = false;
        try {
            plugin.setPluginType(pluginType);
            plugin.setPath(pluginPath);
            plugin.setName(pluginName);
            plugin.setDesc(pluginDescription);
            plugin.setInterval(monitorInterval);
            // The plugin already holds the new values when it is written to the "plugins" table by
            // its id.
            if(PluginUtil.updateById(plugin,plugin.getId(), "plugins")){
                updated = true;
                CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "更新成功", "数据更新成功");
                // Here the list is refreshed before the stage closes, the reverse of the order
                // used in delete.
                pluginManagement.click();
                stage().close();
            }else {
                CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "更新失败", "更新失败[ id : " + plugin.getId() + "]; tableName [" + "plugins" + "]");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "添加失败", "添加插件失败，可能数据库DB问题，请联系管理员 ");
        } finally {
            if (!updated) {
                plugin.setPluginType(oldType);
                plugin.setPath(oldPath);
                plugin.setName(oldName);
                plugin.setDesc(oldDesc);
                plugin.setInterval(oldInterval);
            }
        }
    }


    /**
     * 返回路径
     *
     * @param pane
     */
    private void filePath(Pane pane, boolean isPlugin) {
        // The stage and root are fetched once, when the handler is wired during createFileChoice,
        // and the click handler reuses them.
        Stage stage = stage();
        Parent root = root();
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // options passes true, so in this popup a click opens a FileChooser; picking a
                // file whose findServices check fails shows an error and leaves #pluginPath
                // unchanged.
                if (isPlugin) {
                    FileChooser directoryChooser = new FileChooser();
                    File result = directoryChooser.showOpenDialog(stage.getScene().getWindow());
                    // A cancelled chooser returns null, and nothing changes.
                    if (result == null) {
                        return;
                    }
                    String filePath = result.getAbsolutePath();

                    if (!CardUtil.findServices(filePath)) {
                        CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "无效的插件", "插件不符合规范");
                        return;
                    }

                    ((TextField)root.lookup("#pluginPath")).setText(filePath);
                } else {
                    // This branch reads the #fileType selection: the directory type opens a
                    // DirectoryChooser, any other value opens a FileChooser, and either writes the
                    // chosen absolute path into #monitorPath.
                    ComboBox<String> comboBox = (ComboBox<String>) root.lookup("#fileType");
                    String type = comboBox.getSelectionModel().getSelectedItem();
                    if (ConstantVariable.FileType.directory.fileType().equals(type)) {
                        DirectoryChooser directoryChooser = new DirectoryChooser();
                        File result = directoryChooser.showDialog(stage.getScene().getWindow());
                        if (result == null) {
                            return;
                        }
                        ((TextField)root.lookup("#monitorPath")).setText(result.getAbsolutePath());
                    } else {
                        FileChooser directoryChooser = new FileChooser();
                        File result = directoryChooser.showOpenDialog(stage.getScene().getWindow());
                        if (result == null) {
                            return;
                        }
                        ((TextField)root.lookup("#monitorPath")).setText(result.getAbsolutePath());
                    }
                }
            }
        });
    }

    /**
     * Hovering the Text restyles the separate pane behind it while setting the hand cursor on the
     * Text itself. As in the Pane overload, style[0] is appended to both colour states.
     */
    public void paneHover(Text text , Pane pane,String... style) {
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


    /**
     * No extra work runs at the end of this popup.
     */
    @Override
    public void ending() {

    }

}
