/*
 * Builds a JavaFX popup that shows a record's '|'-separated content for one host as rows of
 * labelled, editable fields, and lets the user export them to CSV, clear the screen or resend the
 * edited values. The constructor clears the shared static displayContents list. bodies then calls
 * createPane, which splits the content and, row by row, appends each token to that list and
 * creates a TextField whose id is variableName plus the token's index. The export, clear and
 * resend handlers later walk displayContents by index and look up each field by that same id, so
 * list order and id numbering must stay in step. Clear and resend both send through
 * AbstractTask.autoSendDatums, show a popup, close the stage and call click on the navigation.
 */
package com.galraren.dynamic.card.production.ui.statusmonitor;

import com.galraren.dynamic.card.date.AdvancedDate;
import com.galraren.dynamic.card.frame.file.csv.CSVFile;
import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ParametersType;
import com.galraren.dynamic.card.production.Record;
import com.galraren.dynamic.card.production.spi.AbstractTask;
import com.galraren.dynamic.card.production.spi.Contents;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.Windows;
import com.galraren.dynamic.card.ui.uitool.ui.application.AbstractNavigation;
import com.galraren.dynamic.card.ui.uitool.ui.application.popup.AbstractPopup;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;

import javafx.application.Application;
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
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class ContentPopup extends AbstractPopup {
    protected static Logger logger = Logger.getLogger(ContentPopup.class);
    /**
     * Card host whose name appears in the header and to which clear and resend send their data.
     */
    private Host host;
    /**
     * Record whose getContent string is split into the displayed fields.
     */
    private Record record;
    /**
     * Navigation whose click is called after a clear or resend closes this popup.
     */
    private AbstractNavigation cardManagement;

    public static void main(String[] args) {
        Application.launch(ContentPopup.class, args);
    }

    /**
     * Id given to the hidden Text that holds the row size of 3.
     */
    protected static String allVariableID = "allVeriable";
    protected static String variableName = "variableName"; //只是前缀,后面会拼接一个数字表示具体的位置
    /**
     * Raw tokens in display order; index i matches the field with id variableName+i. Being static,
     * the list is shared by every instance and holds the tokens of whichever popup was built last.
     */
    protected static List<String> displayContents = new ArrayList<>();
    private Stage stage;

    public ContentPopup(Host host, AbstractNavigation cardManagement, Record record, Parent root, Stage stage) {
        this.host = host;
        this.cardManagement = cardManagement;
        this.record = record;
        this.stage = stage;
        // Clearing here makes indexes start at 0 for the fields createPane adds. Leftover tokens
        // from an earlier popup would otherwise offset every id lookup.
        displayContents.clear();
    }

    @Override
    protected void middleHeader(Pane headerMiddlePane) {

    }

    @Override
    public void manageWindow(Stage stage) {
        // Looks up the close control by its id in the popup root and hands it to
        // Windows.closeNoExit, along with a title and a confirmation message.
        Pane closeProcessPane = (Pane) root().lookup("#closeProcessPane");
        Windows windows = new Windows(stage);
        windows.closeNoExit(closeProcessPane, null, "关闭窗口", "确认关闭窗口吗 ? ");
    }

    @Override
    public HBox feeter() {
        return null;
    }

    @Override
    public void ending() {

    }

    @Override
    public String defaultTitle() {
        // The title comes from the SYSTEMNAME environment parameter; null or empty falls back to
        // the fixed default name.
        String systemName = AccessTableDB.obtainEnvParameters(ParametersType.SYSTEMNAME.name());
        if (systemName == null || "".equals(systemName)) {
            systemName = "示例系统";
        }
        return systemName;
    }


    @Override
    public void bodies(HBox body) {

        // The content pane is shifted 100 to the right and narrowed by the same 100, so its right
        // edge matches the body's.
        Pane pane = new Pane();
        pane.setPrefHeight(body.getPrefHeight());
        pane.setLayoutX(100.0);
        pane.setPrefWidth(body.getPrefWidth() - 100.0);
        createPane(pane);
        body.getChildren().add(pane);
    }

    /**
     * Lays out a 50-high header strip (title, hidden row-size Text, export icon) above a bordered
     * body. The body holds one HBox per row of fields, then the withdraw and resend buttons.
     */
    private void createPane(Pane rightPane) {

        VBox basicSettingVBox = new VBox();
        basicSettingVBox.setStyle("-fx-padding:30 0 0 0");
        basicSettingVBox.setPrefWidth(rightPane.getPrefWidth() - 50.0);
        basicSettingVBox.setLayoutX(80.0);

        Pane nav = new Pane();
        nav.setPrefHeight(50.0);
        nav.setPrefWidth(rightPane.getPrefWidth() - 50.0);
        nav.setStyle("-fx-background-color:#383C43;" +
                "-fx-background-insets: 0 10 0 0;" +
                "-fx-background-radius: 5 5 0 0;");

        Pane nav2 = new Pane();
        nav2.setPrefHeight(rightPane.getPrefHeight() - 120.0);
        nav2.setPrefWidth(rightPane.getPrefWidth());
        nav2.setStyle("-fx-border-color:#383C43;" +
                "-fx-border-insets: 0 10 0 0;");


        VBox coreBox = new VBox();
        coreBox.setSpacing(20.0);

        coreBox.setStyle("-fx-padding:30 0 0 50");


        List<Pane> contents = new ArrayList<>();

        String content = record.getContent();
        // StringTokenizer skips empty tokens, so 'a||b' yields two fields, not three.
        StringTokenizer stringTokenizer = new StringTokenizer(content, "|");
        List<String> temp = new ArrayList<>();
        // counter is the row size. Each full row is built with a start index of counter * number
        // (0, 3, 6, ...), so ids continue across rows.
        Integer counter = 3;
        Integer number = 0;
        while (stringTokenizer.hasMoreTokens()) {
            String value = stringTokenizer.nextToken();
            temp.add(value);
            // With seven tokens, rows with start indexes 0 and 3 are built here, and the seventh
            // token is left in temp.
            if (temp.size() == 3) {
                contents.add(createPane(nav2.getPrefWidth() - 150.0, temp, counter * number));
                temp.clear();
                number += 1;
            }
        }

        // A final partial row of 1 or 2 tokens is built here, e.g. index 6 in the seven-token
        // case; with no tokens nothing is added.
        if (!temp.isEmpty()) contents.add(createPane(nav2.getPrefWidth() - 150.0, temp, counter * number));

        Text dbSetting = new Text();
        dbSetting.setText(new StringBuilder("内容编辑").append(" | ").append("卡名 : [").append(host.getName()).append("]").toString());

        dbSetting.setLayoutX(30.0);
        dbSetting.setLayoutY(30.0);
        dbSetting.setStyle("-fx-fill:#727783;" +
                "-fx-font-family: 'Microsoft YaHei';" +
                "-fx-font-weight:bold");

        // Hidden Text carrying the row size under allVariableID, kept out of view but reachable by
        // id lookup.
        Text variableNumber = new Text(String.valueOf(counter));
        variableNumber.setId(allVariableID);
        variableNumber.setVisible(false); //隐藏掉,自己先记着

        Text export = new Text();
        UITool.setFont(export, FontType.fontAwesome, "fa-cloud-download", 20);
        export.setStyle("-fx-fill:#35B084");
        export.setLayoutX(890.0);
        export.setLayoutY(30.0);
        export.setStyle("-fx-fill:#727783;-fx-font-weight:bold");
        // CardUtil.paneHover switches the icon between the two colours on hover; importCsv then
        // makes a click on it start the export.
        CardUtil.paneHover(export, "#727783", "#A2ADC6");
        importCsv(export);

        nav.getChildren().addAll(dbSetting, variableNumber, export);

        // Both buttons share this one Pane and are placed by their own layoutX values, relative to
        // nav2's width.
        Pane button = new Pane();
        button(nav2, button, "withDrawContent", "撤销");
        button2(nav2, button, "reSendContent", "重发");


        coreBox.getChildren().addAll(contents);
        coreBox.getChildren().add(button);

        nav2.getChildren().addAll(coreBox);


        basicSettingVBox.getChildren().addAll(nav, nav2);
        rightPane.getChildren().add(basicSettingVBox);
    }


    private void button(Pane nav2, Pane button, String id, String txt) {
        // 撤销按钮
        Pane withDraw = new Pane();
        withDraw.setId(id);
        withDraw.setPrefHeight(40.0);
        withDraw.setPrefWidth(80.0);
        // Placed 200 left of nav2's centre; the label at centre minus 175 falls inside this
        // 80-wide pane.
        withDraw.setLayoutX(nav2.getPrefWidth() / 2 - 200);
        withDraw.setStyle("-fx-background-color:#383C43");
        button.getChildren().add(withDraw);

        Text submitText = new Text();
        submitText.setText(txt);
        submitText.setStyle("-fx-fill:white;" +
                "-fx-font-family: 'Microsoft YaHei';" +
                "-fx-font-weight:bold");
        submitText.setLayoutX(nav2.getPrefWidth() / 2 - 175);
        submitText.setLayoutY(26.0);
        button.getChildren().add(submitText);

        //submit悬停事件
        paneHover(withDraw);
        // The label sits on top of its sibling pane and takes the hover from it, so the text's own
        // listener keeps the pane highlighted while the pointer is over the label.
        paneHover(submitText, withDraw);

        // Handlers go on both label and pane, so a click anywhere on the button clears the screen.
        empty(submitText);
        empty(withDraw);
    }


    private void button2(Pane nav2, Pane button, String id, String txt) {
        //重发按钮
        Pane reSend = new Pane();
        reSend.setId(id);
        reSend.setPrefHeight(40.0);
        reSend.setPrefWidth(80.0);
        reSend.setLayoutX(nav2.getPrefWidth() / 2);
        reSend.setStyle("-fx-background-color:#383C43");
        button.getChildren().add(reSend);

        Text submitText = new Text();
        submitText.setText(txt);
        submitText.setStyle("-fx-fill:white;" +
                "-fx-font-family: 'Microsoft YaHei';" +
                "-fx-font-weight:bold");
        submitText.setLayoutX(nav2.getPrefWidth() / 2 + 25);
        submitText.setLayoutY(26.0);
        button.getChildren().add(submitText);

        //点击与悬停事件
        resend(reSend);
        resend(submitText);
        paneHover(reSend);
        paneHover(submitText, reSend);
    }


    /**
     * The click handler writes one key/value element per displayed field to a new CSV file in a
     * directory the user chooses.
     */
    private void importCsv(Text text) {
        text.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                event.consume();
                DirectoryChooser directoryChooser = new DirectoryChooser();
                // showDialog blocks until the user picks a directory or cancels.
                File result = directoryChooser.showDialog(stage.getScene().getWindow());
                if (result == null) return; //说明用户选择了cancel
                List<ElementCSV> elementCSVs = new ArrayList<>();
                Parent root = root();
                if (!displayContents.isEmpty()) {
                    for (int i = 0; i <= displayContents.size() - 1; i++) {
                        // Field ids follow displayContents order, so index i finds the field built
                        // from token i.
                        TextField textField = (TextField) root.lookup(new StringBuilder("#").append(variableName).append(i).toString());
                        String key = displayContents.get(i);
                        // The key is the text before the last colon: 'Temp:A:25' gives 'Temp:A'. A
                        // token without a colon is used whole; the exported value is the field's
                        // current text.
                        if (key.contains(":")) key = key.substring(0, key.lastIndexOf(":"));
                        ElementCSV elementCSV = new ElementCSV();
                        elementCSV.setKey(key);
                        // A missing field is exported as a single space rather than skipped, so
                        // elements stay aligned with displayContents.
                        if (textField == null) elementCSV.setValue(" ");
                        else elementCSV.setValue(textField.getText());
                        elementCSVs.add(elementCSV);
                    }
                }
                // Empty only when no tokens were displayed, since every index adds one element.
                if (elementCSVs.isEmpty()) {
                    CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "失败", "没有任何可以导出的元素");
                } else {
                    // The file name is the current time in yyyyMMddHHmm form plus .csv, so two
                    // exports to one directory within the same minute target the same file name.
                    CSVFile csvFile = new CSVFile(new StringBuilder(result.getAbsolutePath())
                            .append(File.separator)
                            .append(new AdvancedDate().formatter("yyyyMMddHHmm"))
                            .append(".csv").toString());
                    csvFile.buildCSVFile(elementCSVs);
                }
            }
        });
    }

    /**
     * Sends one blank string per displayed field with message type cscreen, reports success, then
     * closes this popup's stage and calls click on the navigation. With no fields it still sends
     * an empty list.
     */
    private void empty() {
        List<String> cleanScreen = new ArrayList<>();
        for (String c : displayContents) cleanScreen.add(" ");
        AbstractTask.autoSendDatums(host, cleanScreen, ConstantVariable.MsgType.cscreen);
        CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "成功", "屏幕已经被清除");
        stage().close();
        cardManagement.click();
    }

    private void empty(Text text) {
        text.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                event.consume();
                empty();
            }
        });
    }

    private void empty(Pane pane) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                event.consume();
                empty();
            }
        });
    }



    //变量+content
    private Pane createPane(Double width, List<String> contents, Integer counter) {
        // Builds one row: all tokens are appended to displayContents first, then each gets a label
        // and a TextField whose id is variableName plus a running index starting at counter.
        HBox parentHbox = new HBox();
        parentHbox.setSpacing(30.0);
        parentHbox.setPrefHeight(40.0);
        parentHbox.setPrefWidth(width);
        displayContents.addAll(contents);

        for (String content : contents) {
            //如果这一行的数据里面包含 >: <  说明这是一个 text对 如果没有包含,说明这是给变量
            if (content.contains(":")) { //text对
                // Splits at the last colon: 'a:b:c' gives label 'a:b' (shortened by formatLength)
                // and field value 'c'; 'x:' gives an empty value.
                String key = content.substring(0, content.lastIndexOf(":"));
                String value = content.substring(content.lastIndexOf(":") + 1, content.length());
                parentHbox.getChildren().add(createHbox(150.0, parentHbox, new StringBuilder(formatLength(key)).append(" : ").toString(), value
                        , "变量区域内容",
                        width, new StringBuilder(variableName).append(counter).toString()));
            } else {
                // A token without a colon labels its field with the index, e.g. '变量区域[4]', and the
                // whole token becomes the field's value.
                parentHbox.getChildren().add(createHbox(150.0, parentHbox, new StringBuilder("变量区域[").append(counter).append("]").toString(), content, "变量区域内容", width, new StringBuilder(variableName).append(counter).toString()));
            }
            // Incremented per token, so ids inside a row are consecutive and the next row's start
            // index picks up where this one ended.
            counter++;
        }
        return parentHbox;
    }

    /**
     * Strings of 12 or more characters become their first 4 plus '...', e.g. 'ABCDEFGHIJKL'
     * becomes 'ABCD...'; 11 or fewer are returned unchanged.
     */
    protected String formatLength(String string) {
        if (string.length() >= 12) {
            string = new StringBuilder(string.substring(0, 4)).append("...").toString();
        }
        return string;
    }

    /**
     * Pairs a fixed-width label pane with a TextField. The field takes the row's height, a width
     * of half the given width less 200, the given value and prompt, and the id used later for
     * lookup.
     */
    public HBox createHbox(Double textWidth, HBox parentHbox, String key, String value, String reminder, Double width, String id) {
        HBox hBox = new HBox();
        hBox.setSpacing(20.0);

        Pane textPane = new Pane();
        textPane.setPrefWidth(textWidth);
        Text text = new Text();
        text.setText(key);
        text.setLayoutY(30.0);
        text.setStyle("-fx-fill:#727783;" +
                "-fx-font-family: 'Microsoft YaHei';" +
                "-fx-font-weight:bold");
        textPane.getChildren().add(text);


        TextField textField = new TextField();
        textField.setPrefHeight(parentHbox.getPrefHeight());
        textField.setPrefWidth(width / 2 - 200.0);
        textField.setText(value);
        textField.setPromptText(reminder);
        textField.setStyle("-fx-background-color:#383C43;" +
                "-fx-text-fill:#E5E5E5;" +
                "-fx-font-family: 'Microsoft YaHei';" +
                "-fx-font-weight:bold");
        textField.setId(id);

        hBox.getChildren().addAll(textPane, textField);
        return hBox;
    }

    /**
     * Highlights the pane and sets a hand cursor while the pointer is over it. setStyle replaces
     * the whole inline style, so the reset leaves only the background colour.
     */
    public void paneHover(Pane pane) {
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
     * Mirrors the pane highlight from the label's hover; with a null pane only the cursor changes.
     */
    public void paneHover(Text text, Pane pane) {
        text.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if (text.isHover()) {
                    if (pane != null) pane.setStyle("-fx-background-color:#2A579A");
                    text.setCursor(Cursor.HAND);
                } else {
                    if (pane != null) {
                        pane.setStyle("-fx-background-color:#383C43");
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the values from the current field texts and sends them in display order with
     * message type hand. It then reports success, closes the stage and calls click on the
     * navigation. With nothing displayed it only logs, and the popup stays open.
     */
    private void resend() {
        Parent root = root();
        if (!displayContents.isEmpty()) {
            List<Contents> contents = new ArrayList<>();
            List<String> texts = new ArrayList<>();
            LinkedHashMap<String, Object> sendContents = new LinkedHashMap<>(); //treeMap 会按照key排序,hashmap 得到得是无序的数据,只能选择LinkedHashMap
            for (int i = 0; i <= displayContents.size() - 1; i++) {
                TextField textField = (TextField) root.lookup(new StringBuilder("#").append(variableName).append(i).toString());
                String key = displayContents.get(i);
                if (key.contains(":")) key = key.substring(0, key.lastIndexOf(":"));
                // Map entries are keyed by the index as a string and hold 'key:fieldText': token
                // 'Temp:25' edited to 30 gives '0' -> 'Temp:30', and a plain token 'abc' gives
                // 'abc:' plus the field text.
                if (textField == null) sendContents.put(String.valueOf(i), " ");
                else sendContents.put(String.valueOf(i), new StringBuilder(key).append(":").append(textField.getText()).toString());
                // Field i goes to area i, as 撤销 sends its blanks.
                texts.add(textField == null ? " " : textField.getText());
            }
            Contents content = new Contents();
            content.setContents(sendContents);
            content.setHost(host);
            contents.add(content);
            // Only the plain field texts, in display order, are passed to autoSendDatums.
            AbstractTask.autoSendDatums(host, texts, ConstantVariable.MsgType.hand);
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "成功", "重发成功");
            stage().close();
            cardManagement.click();
        } else {
            logger.info("There is no content should be send ");
        }
    }

    //针对pane 和text 做了分别重载
    private void resend(Pane pane) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                resend();
            }
        });
    }

    private void resend(Text text) {
        text.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                resend();
            }
        });
    }

}
