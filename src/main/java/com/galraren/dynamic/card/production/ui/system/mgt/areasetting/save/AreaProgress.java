/*
 * Builds a modal, undecorated overlay stage that is sized and placed over the given owner stage,
 * with a translucent grey backdrop, a spinning indicator and a white label. The constructor only
 * builds the stage, and callers show and close it through show, getStage or cancelProgressBar. The
 * modal method instead builds a fresh stage with a partitioning label and shows it at once.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting.save;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.Logger;

public class AreaProgress {

    private static final Logger logger = Logger.getLogger(AreaProgress.class);

    /**
     * The modal method replaces this stage, so a reference taken earlier from getStage or
     * getDialogStage still points to the stage built in the constructor.
     */
    private Stage dialogStage = new Stage();

    public Stage getStage() {
        return dialogStage;
    }

    /**
     * 模仿的弹出窗口
     */
    public void modal(Stage primaryStage) {
        logger.info("Popup the frame for registering");
        dialogStage = new Stage();
        dialogStage.initOwner(primaryStage);
        dialogStage.initStyle(StageStyle.UNDECORATED);
        dialogStage.initStyle(StageStyle.TRANSPARENT);
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        // The owner's size and position are copied so the overlay covers it exactly, but a later
        // move or resize of the owner is not followed.
        dialogStage.setWidth(primaryStage.getWidth());
        dialogStage.setHeight(primaryStage.getHeight());
        dialogStage.setX(primaryStage.getX());
        dialogStage.setY(primaryStage.getY());
        BorderPane borderPaneLayout = new BorderPane();
        borderPaneLayout.setStyle("-fx-background-color: rgba(147,147,147,0.6);");

        //分区中进度条
        Label label = new Label("正在分区，请稍后 ...");
        label.setTextFill(Color.WHITE);
        label.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");

        ProgressIndicator progressIndicator = new ProgressIndicator();
        // A value of -1 makes the indicator indeterminate, because no progress amount is reported.
        progressIndicator.setProgress(-1.0);

        VBox vBox = new VBox();
        vBox.setSpacing(10.0);
        vBox.setAlignment(Pos.CENTER);
        vBox.getChildren().addAll(new Node[]{progressIndicator, label});

        borderPaneLayout.setCenter(vBox);
        Scene scene = new Scene(borderPaneLayout);
        scene.setFill(null);
        dialogStage.setScene(scene);
        logger.info("UI");
        show();
    }

    public AreaProgress(Stage primaryStage) {
        // initOwner, initStyle and initModality must run before the stage is first shown, which is
        // why they come first.
        dialogStage.initOwner(primaryStage);
        dialogStage.initStyle(StageStyle.UNDECORATED);
        // TRANSPARENT is set last, so it is the style that applies. Together with the null scene
        // fill, it lets the rgba backdrop show over the owner window.
        dialogStage.initStyle(StageStyle.TRANSPARENT);
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        dialogStage.setWidth(primaryStage.getWidth());
        dialogStage.setHeight(primaryStage.getHeight());
        dialogStage.setX(primaryStage.getX());
        dialogStage.setY(primaryStage.getY());
        BorderPane borderPaneLayout = new BorderPane();
        borderPaneLayout.setStyle("-fx-background-color: rgba(147,147,147,0.6);");

        //遮蔽层
        Label label = new Label("正在检查卡，请稍后 ...");
        label.setTextFill(Color.WHITE);
        label.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");

        ProgressIndicator progressIndicator = new ProgressIndicator();
        progressIndicator.setProgress(-1.0);

        VBox vBox = new VBox();
        vBox.setSpacing(10.0);
        vBox.setAlignment(Pos.CENTER);
        vBox.getChildren().addAll(new Node[]{progressIndicator, label});
        borderPaneLayout.setCenter(vBox);
        Scene scene = new Scene(borderPaneLayout);
        scene.setFill(null);
        dialogStage.setScene(scene);
        logger.info("UI");
    }


    /**
     * 显示弹窗的进度条
     */
    public void show() {
        dialogStage.show();
    }

    public Stage getDialogStage() {
        return dialogStage;
    }

    /**
     * 关闭进度条
     */
    public void cancelProgressBar() {
        this.dialogStage.close();
    }
}
