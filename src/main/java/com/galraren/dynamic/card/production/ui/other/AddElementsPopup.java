/*
 * Lets the user pick which elements are bound to the host card and saves that choice as one
 * comma-separated value keyed by the card order. The constructor loads any stored record for the
 * host and splits it into allSelectedElements. The popup body holds a combo box of available
 * elements, read from an environment parameter, a grid of element tiles and a confirm button.
 * Picking an element or clicking a tile's trash icon changes only that in-memory list and redraws
 * the grid. Clicking confirm runs addDB, which inserts or updates the record and closes the stage.
 * The redraws reuse the static width and height set in createPane, so createPane must run before
 * any handler fires.
 */
package com.galraren.dynamic.card.production.ui.other;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ParametersType;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.Windows;
import com.galraren.dynamic.card.ui.uitool.ui.application.popup.AbstractPopup;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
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
 * 添加元素弹窗
 */
public class AddElementsPopup extends AbstractPopup {

    /**
     * Shared by all instances; only updateByCardOrder writes to it.
     */
    private static Logger logger = Logger.getLogger(AddElementsPopup.class);

    //已选元素面板的id
    private static String selectedCardPane = "selectedCardPane";
    /**
     * Supplies the card order used as the database key and the name shown in the header.
     */
    private Host host;
    /**
     * Row height for the option rows built by choiceBox, createOptions, doublePane and
     * createFileChoice.
     */
    private static double cellheight = 40;
    //所有选择的映射
    private List<String> allSelectedElements = new ArrayList<>();
    /**
     * Static, so every instance shares these two sizes. The last createPane call sets them, and
     * the delete and combo box handlers read them when they redraw the tile grid.
     */
    private static Double height = 0.0;
    private static Double width = 0.0;
    /**
     * Placeholder inserted at index 0 of the combo box items. It is the default value and is never
     * added to the selection.
     */
    private static String selectCardDesc = "-- 选择元素 --";

    /**
     * The stored record for this card, or null until a record exists. addDB uses it to choose
     * between insert and update.
     */
    private Elements elements;

    /**
     * Leaves the list empty and the record null when the query finds nothing, so the popup starts
     * with no bound elements.
     */
    public AddElementsPopup(Host host) {

        this.host = host;
        //检查是否绑定过数据
        Map<String, Object> conditions = new HashMap<>();
        // Records are matched only on cardOrder. If several match, only the first one is used.
        conditions.put("cardOrder", host.getOrder());
        List<Elements> elements = AccessTableDB.query("elements", conditions, Elements.class);
        if (elements == null || elements.isEmpty()) {
            return;
        }
        this.elements = elements.get(0);

        //分割数据
        String bindElements = this.elements.getValue();
        // StringTokenizer skips empty tokens, so "a,,b" gives [a, b]. Duplicates in the stored
        // value are kept as they are.
        StringTokenizer stringTokenizer = new StringTokenizer(bindElements, ",");
        while (stringTokenizer.hasMoreTokens()) {
            String v = stringTokenizer.nextToken();
            allSelectedElements.add(v);
        }
    }

    @Override
    protected void middleHeader(Pane headerMiddlePane) {

    }

    @Override
    public void manageWindow(Stage stage) {

        // Looks up the close control by id in this popup's root. It passes it to
        // Windows.closeNoExit along with the title and question text for closing.
        Pane closeProcessPane = (Pane) root().lookup("#closeProcessPane");
        Windows windows = new Windows(stage);
        windows.closeNoExit(closeProcessPane, null,
                "关闭窗口",
                "确认关闭窗口吗 ? ");
    }

    @Override
    public HBox feeter() {
        // No footer row is built for this popup.
        return null;
    }

    @Override
    public void bodies(HBox body) {

        Pane pane = new Pane();
        pane.setPrefHeight(body.getPrefHeight());
        // The content pane starts 100 px in and is 100 px narrower than the body, so it fits
        // inside the body width.
        pane.setLayoutX(100);
        pane.setPrefWidth(body.getPrefWidth() - 100);
        //创建右边面板
        createPane(pane);
        body.getChildren().add(pane);
    }

    private void createPane(Pane rightPane) {

        Pane nav2;
        //面板
        VBox basicSettingVBox = new VBox();
        basicSettingVBox.setStyle("-fx-padding:30 0 0 0");//top right botton left
        basicSettingVBox.setPrefWidth(rightPane.getPrefWidth() - 50);
        basicSettingVBox.setLayoutX(80);

        //标题栏
        Pane nav = new Pane();
        nav.setPrefHeight(50);
        nav.setPrefWidth(rightPane.getPrefWidth() - 50);
        nav.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");

        Text dbSetting = new Text();
        dbSetting.setText("[" + (host.getName()) + "] 绑定元素");
        dbSetting.setLayoutX(30);
        dbSetting.setLayoutY(30);
        dbSetting.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        nav.getChildren().add(dbSetting);

        //内容显示
        nav2 = new Pane();
        // Leaves 120 px of the right pane for the header bar and the top padding.
        nav2.setPrefHeight(rightPane.getPrefHeight() - 120);
        nav2.setPrefWidth(rightPane.getPrefWidth());
        nav2.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");

        VBox coreBox = new VBox();
        coreBox.setSpacing(20);
        coreBox.setStyle("-fx-padding:30 0 0 50");

        Pane button = new Pane();
        button(nav2, button, "submitButton", "确定");

        // These sizes must be set before options() runs, because bindCards and the later redraws
        // size the tile container from them. For example, a nav2 width of 900 gives a width of
        // 750.
        height = nav2.getPrefHeight();
        width = nav2.getPrefWidth() - 150;

        //内容
        coreBox.getChildren().addAll(options(width, height));
        //按钮
        coreBox.getChildren().add(button);
        //最后加入到父类中
        nav2.getChildren().addAll(coreBox);

        basicSettingVBox.getChildren().addAll(nav, nav2);
        rightPane.getChildren().add(basicSettingVBox);
    }

    ////添加按钮////
    private void button(Pane nav2, Pane button, String id, String txt) {
        Pane submit = new Pane();
        submit.setId(id);
        submit.setPrefHeight(40);
        submit.setPrefWidth(80);
        // The pane starts at half the width minus 100. The label starts 25 px to the right of
        // that, at half minus 75, and sits at y 26 within the 40 px pane, so it lands inside the
        // button.
        submit.setLayoutX(nav2.getPrefWidth() / 2 - 100);
        submit.setStyle("-fx-background-color:#383C43");
        button.getChildren().add(submit);
        Text submitText = new Text();
        submitText.setText(txt);
        submitText.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        submitText.setLayoutX(nav2.getPrefWidth() / 2 - 75);
        submitText.setLayoutY(26);
        button.getChildren().add(submitText);
        // The second call colours the pane when the pointer is over the label. Without it the
        // button would switch back to its normal colour while the label is hovered.
        paneHover(submit);
        paneHover(submitText, submit);
        // Both the pane and its label get the click handler, so a click on the text also saves.
        submit(submit);
        submit(submitText);
    }

    //元素配置
    protected List<Pane> options(Double width, Double height) {
        List<Pane> options = new ArrayList<>();
        //获取所有可选元素
        String element = AccessTableDB.obtainEnvParameters(ParametersType.ELEMENTSNUMBERS.name());
        List<String> elements = new ArrayList<>();
        StringTokenizer stringTokenizer = new StringTokenizer(element, ",");
        while (stringTokenizer.hasMoreTokens()) {
            elements.add(stringTokenizer.nextToken());
        }
        // Putting the placeholder at index 0 makes elements.get(0) the default value passed to
        // choiceBox.
        elements.add(0, selectCardDesc);

        // The id lets the delete and combo box handlers find this same container later through
        // root().lookup and redraw it in place.
        Pane cardP = new Pane();
        cardP.setId(selectedCardPane);
        //元素选择
        Pane triggerType = choiceBox(width, "选择元素:", "allElements", elements.get(0), elements);

        // Draws the tiles for the elements loaded in the constructor.
        Pane bindCards = bindCards(width, height, allSelectedElements, cardP);

        options.add(triggerType);
        options.add(bindCards);
        return options;
    }

    //添加按钮响应
    private void submit(Pane pane) {
        // Saving happens only here. Edits made with the combo box or the trash icons stay in
        // memory until this click.
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                addDB();
            }
        });
    }

    //文字按钮响应
    private void submit(Text text) {
        text.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                addDB();
            }
        });
    }

    /**
     * Only style[0] is used. It is appended after the background colour, so extra rules such as a
     * border radius survive both hover states. The pane's whole style is replaced on every hover
     * change.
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

    //绑定的元素
    protected Pane bindCards(Double width, Double height, List<String> cardNames, Pane container) {
        // Clearing first makes the method safe to call again on the same container. Each redraw
        // rebuilds all rows from cardNames.
        container.getChildren().clear();
        // Sized from the static height, minus 180 px for the combo box row and the button.
        container.setPrefHeight(height - 180);
        container.setPrefWidth(width);
        VBox box = new VBox();
        box.setSpacing(18);
        box.setPrefWidth(container.getPrefWidth());
        container.getChildren().add(box);

        List<HBox> hBoxs = new ArrayList<>();
        List<String> tempCards = new ArrayList<>();
        //每行显示5个元素
        for (int i = 0; i <= cardNames.size() - 1; i++) {

            // A row is flushed after every fifth name, at i = 4, 9 and so on. For 7 names this
            // gives a row with indices 0–4 and a tempCards list holding indices 5–6. The i != 0
            // test never changes the outcome, because (0 + 1) % 5 is 1.
            if (i != 0 && (i + 1) % 5 == 0) {
                tempCards.add(cardNames.get(i));
                HBox hBox = cardHbox(tempCards);
                hBoxs.add(hBox);
                tempCards.clear();
            } else {
                tempCards.add(cardNames.get(i));
            }
        }

        // After the loop, tempCards holds at most four names, so this test passes and the leftover
        // row is added. For 7 names the second row holds 2 tiles. For 5 or 0 names the added row
        // is empty.
        if (tempCards.size() <= 5) {
            hBoxs.add(cardHbox(tempCards));
        }

        box.getChildren().addAll(hBoxs);
        return container;
    }

    //创建一行面板
    protected HBox cardHbox(List<String> cardNames) {
        HBox lineCardHbox = new HBox();
        lineCardHbox.setSpacing(18);
        List<Pane> cardPands = new ArrayList<>();
        for (int i = 0; i <= cardNames.size() - 1; i++) {
            // Each card receives the full name: it shows the shortened one from formatLength, and
            // the delete icon's help text keeps the full name that the delete handler looks for.
            cardPands.add(creadOneCardPane(cardNames.get(i)));
        }
        lineCardHbox.getChildren().addAll(cardPands);
        return lineCardHbox;
    }

    //格式化长度
    protected String formatLength(String string) {
        // Names of 12 or more characters become their first 8 characters plus "...", so
        // "abcdefghijkl" shows as "abcdefgh...". Names of up to 11 characters are shown in full.
        if (string.length() >= 12) {
            string = string.substring(0, 8) + "...";
        }
        return string;
    }

    //创建一个元素面板
    protected Pane creadOneCardPane(String cardName) {
        Pane card = new Pane();
        card.setStyle("-fx-background-color:#383C43;-fx-background-radius: 3 3 3 3;");
        // The tile is 155 px wide. The text area is limited to 105 px, which leaves room for the
        // 10 px spacing and the trash icon.
        card.setPrefWidth(155);
        HBox cardHbox = new HBox();
        card.getChildren().add(cardHbox);
        cardHbox.setSpacing(10);
        cardHbox.setStyle("-fx-padding:10 10 10 10;");
        Pane textPane = new Pane();
        textPane.setPrefWidth(105);
        Text text = new Text();
        text.setLayoutY(15);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        text.setText(formatLength(cardName));
        textPane.getChildren().add(text);
        cardHbox.getChildren().add(textPane);

        Text deleteText = new Text();
        deleteText.setLayoutX(50);
        // The accessible help text carries the full, unshortened name. The delete handler reads it
        // back, so the displayed text is never used to identify the element.
        deleteText.setAccessibleHelp(cardName);
        delete(deleteText);
        deleteText.setStyle("-fx-fill:#727783;");
        UITool.setFont(deleteText, FontType.fontAwesome, "fa-trash", 20);
        CardUtil.paneHover(deleteText, "#727783", "#647E98");
        cardHbox.getChildren().add(deleteText);
        return card;
    }

    //删除绑定元素
    private void delete(Text pane) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {

                //获取需要删除的内容
                String value = pane.getAccessibleHelp().replaceAll(" ", "");
                if (allSelectedElements.contains(value)) {
                    // remove(Object) drops only the first matching entry. The grid is then redrawn
                    // inside the container found by id, using the static width and height.
                    allSelectedElements.remove(value);
                    //获取父面板引用
                    bindCards(width, height, allSelectedElements, (Pane) root().lookup("#" + selectedCardPane));
                }
            }
        });
    }

    //创建可编辑的选项API
    protected Pane createOptions(Double width, String key, String id, String value, String reminder) {
        // Builds a labelled text field row. The field is 100 px narrower than the row and is
        // pre-filled with value, with reminder as the prompt text.
        Pane optionPane = new Pane();
        optionPane.setPrefHeight(cellheight);
        optionPane.setPrefWidth(width);
        HBox hBox = new HBox();
        hBox.setSpacing(50);
        optionPane.getChildren().add(hBox);
        Pane textPane = new Pane();
        textPane.setPrefWidth(50);
        Text text = new Text();
        text.setText(key);
        text.setLayoutY(30);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textPane.getChildren().add(text);
        TextField textField = new TextField();
        textField.setPrefHeight(optionPane.getPrefHeight());
        textField.setPrefWidth(width - 100);
        textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textField.setId(id);
        textField.setPromptText(reminder);
        textField.setText(value);
        hBox.getChildren().addAll(textPane, textField);
        return optionPane;
    }

    //选择框API
    private Pane choiceBox(Double width, String key, String id, String defaultValue, List<String> elements) {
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
        ObservableList<String> result = FXCollections.observableArrayList(elements);
        ComboBox<String> choiceBox = new ComboBox<>(result);
        // Requests focus on press so the combo box takes keyboard focus as soon as it is clicked.
        choiceBox.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                choiceBox.requestFocus();
            }
        });
        // The default is set before the listener below is attached, so showing the placeholder
        // does not trigger an addition.
        choiceBox.setValue(defaultValue);
        choiceBox.setStyle("-fx-background-color:#383C43;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        choiceBox.setId(id);
        choiceBox.setPrefHeight(parentPane.getPrefHeight());
        choiceBox.setPrefWidth(width - 100);
        choiceBox.setId(id);
        hBox.getChildren().addAll(textPane, choiceBox);
        //添加监听
        choiceBox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Object>() {
            // The listener watches the selected index, not the value. Choosing the item that is
            // already selected fires no change, so it cannot re-add that item.
            @Override
            public void changed(ObservableValue<?> observable, Object oldValue, Object newValue) {
                //过滤数据
                String value = result.get(Integer.valueOf(observable.getValue().toString()));
                // Skips the placeholder and any name already in the list, so the combo box never
                // adds duplicates.
                if (allSelectedElements.contains(value) || selectCardDesc.equals(value)) {
                    return;
                }
                //添加映射至列表
                allSelectedElements.add(value);

                // Redraws the tile grid in place with the new name appended at the end.
                bindCards(width, height, allSelectedElements, (Pane) root().lookup("#" + selectedCardPane));
            }
        });
        return parentPane;
    }

    //双重的
    protected Pane doublePane(Double width, String key, String id, String value, String reminder, String tkey, String tid, String tvalue, String treminder) {
        //第一个选项盒子
        HBox row = new HBox();
        // Both label and field pairs share one row of cellheight (40 px).
        row.setPrefHeight(cellheight);
        row.setSpacing(50);
        row.setPrefWidth(width);
        HBox hBox = new HBox();
        hBox.setSpacing(50);
        row.getChildren().add(hBox);
        Pane textPane = new Pane();
        textPane.setPrefWidth(50);
        Text text = new Text();
        text.setText(key);
        text.setLayoutY(30);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textPane.getChildren().add(text);
        TextField textField = new TextField();
        textField.setPrefHeight(row.getPrefHeight());
        // Each field gets half of the width minus 250 px. For a width of 750, each field is 250
        // px.
        textField.setPrefWidth((width - 250) / 2);
        textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textField.setId(id);
        textField.setPromptText(reminder);
        textField.setText(value);
        hBox.getChildren().addAll(textPane, textField);

        //第二个选项盒子
        HBox twoHbox = new HBox();
        // Uses cellheight (40) as the spacing between the second label and its field, while the
        // first pair uses 50.
        twoHbox.setSpacing(cellheight);
        row.getChildren().add(twoHbox);
        Pane twoTextPane = new Pane();
        twoTextPane.setPrefWidth(50);
        Text twoText = new Text();
        twoText.setText(tkey);
        twoText.setLayoutY(30);
        twoText.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        twoTextPane.getChildren().add(twoText);
        TextField twoTxtField = new TextField();
        twoTxtField.setPrefHeight(row.getPrefHeight());
        twoTxtField.setPrefWidth((width - 250) / 2);
        twoTxtField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        twoTxtField.setId(tid);
        twoTxtField.setPromptText(treminder);
        twoTxtField.setText(tvalue);
        twoHbox.getChildren().addAll(twoTextPane, twoTxtField);
        return row;
    }

    //文件选择框API
    protected Pane createFileChoice(Double width, String key, String id, String value, String reminder, boolean isJar) {
        Pane optionPane = new Pane();
        optionPane.setPrefHeight(cellheight);
        optionPane.setPrefWidth(width);
        HBox hBox = new HBox();
        hBox.setSpacing(50);
        optionPane.getChildren().add(hBox);
        Pane textPane = new Pane();
        textPane.setPrefWidth(50);
        Text text = new Text();
        text.setText(key);
        text.setLayoutY(30);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textPane.getChildren().add(text);
        TextField textField = new TextField();
        textField.setPrefHeight(optionPane.getPrefHeight());
        // The field is 250 px narrower than the row, leaving room for the 50 px label, the 100 px
        // folder button and the HBox spacing.
        textField.setPrefWidth(width - 250);
        textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textField.setId(id);
        textField.setPromptText(reminder);
        textField.setText(value);
        Pane filePane = new Pane();
        filePane.setPrefHeight(optionPane.getPrefHeight());
        filePane.setPrefWidth(100);
        filePane.setStyle("-fx-background-radius: 0 3 3 0;-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        Text filePath = new Text();
        filePath.setLayoutY(32);
        filePath.setLayoutX(30);
        filePath.setStyle("-fx-fill:#727783;");
        UITool.setFont(filePath, FontType.fontAwesome, "fa-folder-open", 32);
        filePane.getChildren().add(filePath);
        hBox.getChildren().addAll(textPane, textField, filePane);
        // Hovering the icon or the pane itself recolours the folder pane. The style argument keeps
        // the right-side rounding in both states.
        paneHover(filePath, filePane, "-fx-background-radius: 0 3 3 0;");
        paneHover(filePane, "-fx-background-radius: 0 3 3 0;");
        // isJar selects the plugin file branch of filePath. False selects the monitor path branch.
        filePath(filePane, isJar);

        return optionPane;
    }

    private void addDB() {
        // Joins the list with commas and no trailing comma. [a, b, c] gives "a,b,c" and an empty
        // list gives "".
        String elements = "";

        for (int i = 0; i <= allSelectedElements.size() - 1; i++) {
            if (i < allSelectedElements.size() - 1) {
                elements = elements + (allSelectedElements.get(i) + ",");
            } else {
                elements = elements + allSelectedElements.get(i);
            }
        }

        //数据持久化
        if (this.elements == null) {
            // The record is assigned before the insert is tried. If the insert fails, the next
            // confirm takes the update branch.
            this.elements = new Elements();
            this.elements.setCardOrder(host.getOrder());
            this.elements.setValue(elements);
            // On failure the stack trace is printed, an error popup is shown and the method
            // returns before closing. The stage stays open so the user can retry.
            try {
                AccessTableDB.insert(this.elements, "elements");
            } catch (Exception e) {
                e.printStackTrace();
                CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "失败", "绑定失败 [" + e + "]");
                return;
            }
        } else {
            this.elements.setValue(elements);
            try {
                // Updates the record whose cardOrder matches the one loaded in the constructor.
                updateByCardOrder(this.elements, this.elements.getCardOrder());
            } catch (Exception e) {
                e.printStackTrace();
                CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "失败", "绑定失败 [" + e + "]");
                return;
            }
        }
        // Reached only when neither branch returned early. The success popup is shown before the
        // stage closes.
        CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "成功", "绑定成功");
        stage().close();
    }

    /**
     * Static helper that updates the elements table row whose cardOrder equals order. It returns
     * AccessTableDB.update's result, or false if that call throws; exceptions are printed, not
     * rethrown.
     */
    public static boolean updateByCardOrder(Object object, String order) {
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("cardOrder", order);
        logger.info("Update by the cardOrder [" + order + "]");
        try {
            return AccessTableDB.update(object, conditions, "elements");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //路径选择器
    private void filePath(Pane pane, boolean isPlugin) {

        // The stage and root are captured when the handler is installed, so the click handler uses
        // this popup's window and node tree.
        Stage stage = stage();
        Parent root = root();
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Plugin mode opens a file chooser and keeps the chosen path only if
                // CardUtil.findServices accepts it. The path is written to the field with id
                // pluginPath.
                if (isPlugin) {
                    FileChooser directoryChooser = new FileChooser();
                    File result = directoryChooser.showOpenDialog(stage.getScene().getWindow());
                    if (result == null) {
                        return;
                    }
                    String filePath = result.getAbsolutePath();
                    //检测路径是否符合
                    if (!CardUtil.findServices(filePath)) {
                        // A rejected file shows an error popup and leaves the pluginPath field
                        // unchanged.
                        CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "无效的插件", "插件不符合规范");
                        return;
                    }
                    ((TextField) root.lookup("#" + "pluginPath")).setText(filePath);
                } else {
                    //获取选择的下拉框
                    ComboBox<String> comboBox = (ComboBox<String>) root.lookup("#fileType");
                    // In monitor mode, the item selected in the combo box with id fileType decides
                    // the dialog. A directory type opens a DirectoryChooser; anything else opens a
                    // file chooser. Either result goes to the field with id monitorPath, and a
                    // cancelled dialog changes nothing.
                    String type = comboBox.getSelectionModel().getSelectedItem();
                    if (ConstantVariable.FileType.directory.fileType().equals(type)) {
                        DirectoryChooser directoryChooser = new DirectoryChooser();
                        File result = directoryChooser.showDialog(stage.getScene().getWindow());
                        if (result == null) {
                            return;
                        }
                        ((TextField) root.lookup("#" + "monitorPath")).setText(result.getAbsolutePath());
                    } else {
                        FileChooser directoryChooser = new FileChooser();
                        File result = directoryChooser.showOpenDialog(stage.getScene().getWindow());
                        if (result == null) {
                            return;
                        }
                        ((TextField) root.lookup("#" + "monitorPath")).setText(result.getAbsolutePath());
                    }
                }
            }
        });
    }

    /**
     * Like the pane version, but hover is tracked on the text while the colour change is applied
     * to the pane. Only the text gets the hand cursor.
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

    /**
     * Nothing to do when the popup ends.
     */
    @Override
    public void ending() {

    }
}
