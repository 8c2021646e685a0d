package com.galraren.dynamic.card.ui.main.dropdown;

import com.galraren.dynamic.card.bean.AlertMSG;
import com.galraren.dynamic.card.bean.LoginAccount;
import com.galraren.dynamic.card.bean.SystemParameters;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.ImagePattern;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * Drop-down that lists the account's alert messages, up to MAXREMINDERMSGNUMBER of them, followed
 * by a "view all" footer row.
 */
public class MessageHBox extends SuperPane {
    private LoginAccount loginAccount;

    private Pane rootPane;

    private Parent root;

    private List<AlertMSG> alertMSGs = new ArrayList<>();

    public MessageHBox(LoginAccount loginAccount, Stage stage, Parent root, Pane rootPane) {
        super(stage, rootPane, rootPane);
        this.loginAccount = loginAccount;
        this.root = root;
        this.rootPane = rootPane;
        // build and setMessageNumber both read the list returned here, not a copy taken later.
        this.alertMSGs = this.loginAccount.getAlertMessages();
    }
    @Override
    public Pane build() {
        // Each slot is 77 high (a 70 row plus 7 spacing), with one extra slot for the footer,
        // minus 10. With 3 messages: 77 * 4 - 10 = 298. The count is capped at the maximum.
        Integer realHeight = ((alertMSGs.size() >= SystemParameters.MAXREMINDERMSGNUMBER) ?
                77 * (SystemParameters.MAXREMINDERMSGNUMBER + 1) - 10 : 77 * (alertMSGs.size() + 1) - 10);
        UITool.setFont(root, "dropDownTriangle4Message", FontType.fontAwesome, "fa-caret-up", 30);
        Pane messagePane = rootPane;
        hover(messagePane);
        messagePane.setPrefHeight(realHeight);

        // root must contain a VBox with id messageVBox; any other node type throws on the cast.
        VBox messageVBox = (VBox) root.lookup("#messageVBox");
        // Cleared so that rebuilding on every click does not stack duplicate rows.
        messageVBox.getChildren().clear();
        messageVBox.setSpacing(7);
        messageVBox.setPrefHeight(realHeight);
        // Messages appear in list order, at most MAXREMINDERMSGNUMBER of them. An empty list
        // leaves only the footer.
        for (int i = 0;  i <= alertMSGs.size() - 1 && i < SystemParameters.MAXREMINDERMSGNUMBER; i ++) {
            messageVBox.getChildren().add(createMessageHBox(70, alertMSGs.get(i), loginAccount));
        }
        messageVBox.getChildren().add(createMessageHBox(53, "<< 查看所有信息 >>"));
        return messagePane;
    }

    /**
     * Each call adds another listener. Text children darken and the cursor becomes a hand while
     * hovered.
     */
    public void addHoverAndClick(Pane pane) {
        pane.hoverProperty().addListener(new InvalidationListener() {
            public void invalidated(Observable observable) {
                ObservableList<Node> nodes = pane.getChildren();
                for (Node node : nodes) {
                    if (node instanceof Text) {
                        Text text = (Text)node;
                        if (pane.isHover()) {
                            text.setStyle("-fx-fill:#274664");
                            pane.setCursor(Cursor.HAND);
                        } else {
                            text.setStyle("-fx-fill:#5A738E");
                            pane.setCursor(Cursor.DEFAULT);
                        }
                    }
                }
            }
        });
    }


    protected HBox createMessageHBox(Integer height, String title) {
        HBox hBox = new HBox();
        hBox.setPrefHeight(height);
        hBox.setPrefWidth(400);
        Pane pane = new Pane();
        hBox.getChildren().add(pane);
        Pane messagePane = new Pane();
        messagePane.setId("messageHBox");
        // Inset 7 on both axes inside the 400-wide row: 400 - 2 * 7 = 386.
        messagePane.setLayoutX(7);
        messagePane.setLayoutY(7);
        messagePane.setPrefHeight(height);
        messagePane.setPrefWidth(386);
        pane.getChildren().add(messagePane);


        HBox messageContent = new HBox();
        messageContent.setPrefHeight(height);
        messageContent.setPrefWidth(386);
        Pane blackPane2 = new Pane();
        blackPane2.setPrefHeight(height - 10);
        blackPane2.setPrefWidth(386);
        Text allAlerts = new Text();
        allAlerts.setText(title);
        allAlerts.setLayoutX(120);
        allAlerts.setLayoutY(32);
        allAlerts.setId("allAlerts");
        blackPane2.getChildren().add(allAlerts);
        messageContent.getChildren().add(blackPane2);
        messagePane.getChildren().add(messageContent);
        addHoverAndClick(blackPane2);
        return hBox;
    }


    /**
     * Row layout: a square picture of height - 10 (60 x 60 for height 70) in a 70-wide cell, then
     * a 316-wide text area; 70 + 316 = 386.
     */
    protected HBox createMessageHBox(Integer height, AlertMSG alertMSG, LoginAccount loginAccount) {
        HBox hBox = new HBox();
        hBox.setPrefHeight(height);
        hBox.setPrefWidth(400);
        Pane pane = new Pane();
        hBox.getChildren().add(pane);
        Pane messagePane = new Pane();
        messagePane.setId("messageHBox");
        messagePane.setLayoutX(7);
        messagePane.setLayoutY(7);
        messagePane.setPrefHeight(height);
        messagePane.setPrefWidth(386);
        pane.getChildren().add(messagePane);


        HBox messageContent = new HBox();
        messageContent.setPrefHeight(height);
        messageContent.setPrefWidth(386);
        Pane blackPane2 = new Pane();
        blackPane2.setPrefHeight(height - 10);
        blackPane2.setPrefWidth(70);
        messageContent.getChildren().add(blackPane2);

        Integer pictureHeight = (height - 10);
        Rectangle picture = new Rectangle();
        picture.setHeight(pictureHeight);
        picture.setId("messagePicture");
        picture.setWidth(pictureHeight);
        picture.setLayoutX(5);
        picture.setLayoutY(5);
        picture.setArcHeight(8);
        picture.setArcWidth(8);
        blackPane2.getChildren().add(picture);



        messagePane.getChildren().add(messageContent);
        // The path is relative to Util.getCurrentPath(). Every row shows the logged-in account's
        // picture and name. The image is scaled to the square, keeping its aspect ratio, with
        // smooth filtering.
        Image loginImage = new Image(new File(Util.getCurrentPath(), loginAccount.getHeaderPicturePath()).toURI().toString(),
                (pictureHeight), (pictureHeight), true, true);
        picture.setFill(new ImagePattern(loginImage));
        Pane blackPaneContent = new Pane();
        blackPaneContent.setPrefHeight(height - 10);
        blackPaneContent.setPrefWidth(316);
        messageContent.getChildren().add(blackPaneContent);
        Text userNameText = new Text();
        userNameText.setText(loginAccount.getUserName());
        userNameText.setLayoutX(10);
        userNameText.setLayoutY(20);
        userNameText.setId("messageUserName");
        Text minutesText = new Text();
        minutesText.setText(alertMSG.getTime());
        minutesText.setLayoutY(20);
        minutesText.setLayoutX(200);
        minutesText.setId("minutesText");
        Text topicText = new Text();
        topicText.setText(alertMSG.getTitle());
        topicText.setLayoutY(40);
        topicText.setLayoutX(10);
        topicText.setId("messageTopic");
        topicText.setWrappingWidth(300);
        blackPaneContent.getChildren().addAll(userNameText, minutesText, topicText);
        addHoverAndClick(blackPaneContent);
        return hBox;
    }

    /**
     * Requires Text nodes with ids msgCircleFont and msgNumberFont in root; the badge is hidden
     * when there are no messages.
     */
    public void setMessageNumber(Parent root) {
        Integer reminderNumber = alertMSGs.size();

        Text msgCircleFont = (Text) root.lookup("#msgCircleFont");
        Text msgNumberFont = (Text) root.lookup("#msgNumberFont");
        if (reminderNumber > 0) {
            msgCircleFont.setVisible(true);
            msgNumberFont.setVisible(true);
            msgNumberFont.setText(String.valueOf(reminderNumber));
            UITool.setFont(root, "msgCircleFont", FontType.fontAwesome, "fa-circle", 21);
        }  else {
            msgCircleFont.setVisible(false);
            msgNumberFont.setVisible(false);
        }

        // A single digit sits at x 21 and two or more digits at x 17 so that the number stays
        // centred in the circle.
        if (reminderNumber > 0 && reminderNumber <= 9) {
            msgNumberFont.setLayoutX(21);
        } else if (reminderNumber > 9) {
            msgNumberFont.setLayoutX(17);
        }

    }
}
