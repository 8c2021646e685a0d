/*
 * Builds the manual-send form in the settings window's right pane and wires its send button to a
 * background send. click() and loadingRigntPane() both go through createPane, which clears the
 * target pane and fills it with a header bar, a row holding the target-card combo box and the area
 * ID and separator fields, a content text area, and a send button. The controls get the ids
 * targetCard, sendAreaID, contentSplitSign and sendContent. SendConentTask looks these ids up
 * under root, so they and the two static card-name strings are what the form and the task share.
 */
package com.galraren.dynamic.card.production.ui.handschema;

import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.handschema.send.SendContentEvent;
import com.galraren.dynamic.card.production.ui.system.setting.SystemSettingNavigation;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * <p>
 * 手动发送
 * </p>
 */
public class HandNavigation extends SystemSettingNavigation {


    /**
     * Placeholder that sits first in the target combo box. SendConentTask compares the chosen
     * value with this field and returns 99 while it is still selected, so a host with this exact
     * name could never be chosen.
     */
    public static String selectCard = "-- 选择卡 --";
    /**
     * Extra combo entry that SendConentTask reads as a request to send to every active unused
     * host.
     */
    public static String allCard = "All cards";


    /**
     * Scene root handed to each SendContentEvent. The task finds the form controls by id beneath
     * it, so the pane filled here has to sit inside this root.
     */
    private Parent root;

    /**
     * Window that owns the progress overlay shown while a send runs.
     */
    private Stage stage;

    public HandNavigation(Integer width, Integer height, String style, Parent root, Stage stage) {
        super(width, height, style);
        this.root = root;
        this.stage = stage;
    }


    @Override
    public void click() {
        createPane();
    }

    /**
     * Fills only the first given pane instead of the default right pane; createPane ignores any
     * further panes.
     */
    @Override
    public void loadingRigntPane(Pane... panes) {
        createPane(panes);
    }


    /**
     * With no panes the default right pane is used. Widths and the body height always come from
     * getRightPane(), while the text-area height comes from the chosen pane, so a replacement pane
     * of another width still gets a form sized for the default one.
     */
    private void createPane(Pane... panes) {
        Pane rightPane = getRightPane();
        if (panes != null && panes.length > 0) {
            rightPane = panes[0];
        }
        //右侧面板用于对接面板内容
        rightPane.getChildren().clear();
        //基础配置
        VBox basicSettingVBox = new VBox();
        basicSettingVBox.setStyle("-fx-padding:30 0 0 0");
        basicSettingVBox.setPrefWidth((getRightPane().getPrefWidth() - 50));

        Pane nav = new Pane();
        nav.setPrefHeight(50D);
        nav.setPrefWidth((getRightPane().getPrefWidth() - 50));
        nav.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");

        Text dbSetting = new Text();
        dbSetting.setText("手动发送");
        dbSetting.setLayoutX(30D);
        dbSetting.setLayoutY(30D);
        dbSetting.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        nav.getChildren().add(dbSetting);


        Pane nav2 = new Pane();
        nav2.setPrefHeight(getRightPane().getPrefHeight() - 120);
        nav2.setPrefWidth(getRightPane().getPrefWidth());
        nav2.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");

        VBox coreBox = new VBox();
        coreBox.setSpacing(20D);
        coreBox.setStyle("-fx-padding:30 0 0 50");
        //统一的长度
        Integer fieldWidth = 150;
        //数据源-----------------------------------------------------------------------------------------------------------------------------------------------------
        List<Host> hosts = CardUtil.activeAndUnuseHost();
        // The list starts with the names of the active unused hosts, then gets the placeholder
        // inserted at index 0 and, only when at least one host exists, the all-cards entry
        // appended last. For example, hosts A and B give [placeholder, A, B, All cards], and no
        // hosts give just [placeholder].
        List<String> cardNames = new ArrayList<>();
        for (Host host : hosts) {
            cardNames.add(host.getName());
        }
        cardNames.add(0, selectCard);
        if (cardNames.size() > 1) {
            cardNames.add(allCard);
        }
        // Row width is the body width minus fieldWidth; for example, a 1000 px right pane gives
        // 850 here.
        Pane one = createChoiceBox(nav2.getPrefWidth() - fieldWidth, "目标卡   :", "targetCard", cardNames);
        Pane two = lineOne(nav2.getPrefWidth() - fieldWidth, "发送内容", "sendContent", "", rightPane.getPrefHeight());
        Pane button = new Pane();
        Pane submit = new Pane();
        submit.setPrefHeight(40);
        submit.setPrefWidth(80);
        // The 80x40 button starts 100 px left of the body's centre and its label 75 px left of it,
        // so the text sits 25 px in from the button's edge, at y 26 of its 40 px height.
        submit.setLayoutX((nav2.getPrefWidth() / 2) - 100);
        button.getChildren().add(submit);
        Text submitText = new Text();
        submitText.setText("发送");
        submitText.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        submit.setStyle("-fx-background-color:#383C43");
        // The label is a sibling added after the button pane, so it draws on top and takes mouse
        // events itself rather than passing them to the pane.
        button.getChildren().add(submitText);
        submitText.setLayoutX((nav2.getPrefWidth() / 2) - 75);
        submitText.setLayoutY(26);
        coreBox.getChildren().addAll(one, two, button);
        //实现按钮的交互
        paneHover(submit);
        // Both the pane and its label need their own click handler, because a click on the label
        // does not reach the sibling pane. Each click starts one send.
        submit(submit);
        submit(submitText);
        // Hovering the label recolours the pane as well, so the button stays highlighted while the
        // pointer is on its text.
        paneHover(submitText, submit);

        nav2.getChildren().addAll(coreBox);

        basicSettingVBox.getChildren().addAll(nav, nav2);

        rightPane.getChildren().add(basicSettingVBox);
    }

    /**
     * Installs one SendContentEvent as the click handler; every click it receives starts a new
     * task with its own progress overlay.
     */
    private void submit(Pane pane) {
        pane.setOnMouseClicked(new SendContentEvent(root, stage));
    }

    private void submit(Text pane) {
        pane.setOnMouseClicked(new SendContentEvent(root, stage));
    }


    /**
     * Builds the first row: the labelled combo box, preselected on its first entry (the
     * placeholder), followed by the area ID and separator fields. The combo width is width - 610;
     * for example, 850 gives 240, which with the two 150 px fields, three 50 px labels and five 30
     * px gaps totals 840.
     */
    private Pane createChoiceBox(Double width, String key, String id, List<String> cardNames) {

        Pane four = new Pane();
        four.setPrefHeight(50D);
        four.setPrefWidth(width);
        HBox hBox = new HBox();
        hBox.setSpacing(30D);
        four.getChildren().add(hBox);
        {
            Pane textPane = new Pane();
            textPane.setPrefWidth(50D);
            Text text = new Text();
            text.setText(key);
            text.setLayoutY(30D);
            text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
            textPane.getChildren().add(text);
            ComboBox<String> choiceBox = new ComboBox<String>(FXCollections.observableArrayList(cardNames));
            choiceBox.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override
                public void handle(javafx.scene.input.MouseEvent event) {
                    choiceBox.requestFocus();
                }
            });
            choiceBox.setStyle("-fx-background-color:#383C43;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
            choiceBox.setId(id);
            choiceBox.setPrefHeight(four.getPrefHeight());
            choiceBox.setPrefWidth(width - 160 - 450);
            choiceBox.setValue(cardNames.get(0));
            choiceBox.setId(id);
            hBox.getChildren().addAll(textPane, choiceBox);
        }

        {
            Pane textPane = new Pane();
            textPane.setPrefWidth(50D);
            Text text = new Text();
            text.setText("区域ID : ");
            text.setLayoutY(30D);
            text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
            textPane.getChildren().add(text);
            TextField textField = new TextField();
            textField.setPrefHeight(four.getPrefHeight());
            textField.setPrefWidth(150D);
            textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
            textField.setId("sendAreaID");
            textField.setPromptText("区域ID");
            hBox.getChildren().addAll(textPane, textField);
        }
        {
            Pane textPane = new Pane();
            textPane.setPrefWidth(50D);
            Text text = new Text();
            text.setText("分隔符 : ");
            text.setLayoutY(30D);
            text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
            textPane.getChildren().add(text);
            TextField textField = new TextField();
            textField.setPrefHeight(four.getPrefHeight());
            textField.setPrefWidth(150D);
            textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
            textField.setId("contentSplitSign");
            textField.setPromptText("内容分隔符");
            hBox.getChildren().addAll(textPane, textField);
        }

        return four;
    }


    /**
     * Builds the content row, with the label vertically centred beside a TextArea and both sized
     * from height - 300; for example, a 700 px pane gives a 400 px area with the label at y 200.
     * The area is 90 px narrower than width, leaving room for the 50 px label and the 30 px gap.
     * Its id is set to sendContent, the id SendConentTask reads.
     */
    private Pane lineOne(Double width, String key, String id, String reminder, Double height) {

        Pane four = new Pane();
        four.setPrefHeight(height - 300);
        four.setPrefWidth(width);
        HBox hBox = new HBox();
        hBox.setSpacing(30D);
        four.getChildren().add(hBox);
        {
            Pane textPane = new Pane();
            textPane.setPrefWidth(50D);
            Text text = new Text();
            text.setText(key);
            text.setLayoutY(((height - 300) / 2));
            text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
            textPane.getChildren().add(text);
            TextArea textField = new TextArea();
            textField.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
            textField.setPrefHeight(height - 300);
            textField.setPrefWidth(width - 60 - 30);
            textField.setId("sendContent");
            hBox.getChildren().addAll(textPane, textField);
        }
        return four;
    }


    /**
     * Swaps the pane between the hover blue and the resting grey that createPane also sets. The
     * hand cursor is not reset on exit, since a node's cursor only shows while the pointer is over
     * that node.
     */
    public void paneHover(final Pane pane) {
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
     * Same colour swap, driven by the label's hover state but applied to the pane beneath it.
     */
    public void paneHover(final Text text, final Pane pane) {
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
