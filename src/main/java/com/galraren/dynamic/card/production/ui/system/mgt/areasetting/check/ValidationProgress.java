/*
 * Builds a modal, undecorated, half-see-through grey overlay with a spinning indicator and a
 * label. The overlay is sized and placed exactly over an owner stage, so it dims and blocks that
 * window. The constructor prepares a "checking card" overlay without showing it; show() displays
 * it, and getStage, getDialogStage and cancelProgressBar expose the stage or close it. modal()
 * instead builds a fresh stage with a "checking content" label and shows it at once.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting.check;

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

public class ValidationProgress {

    private static final Logger logger = Logger.getLogger(ValidationProgress.class);

    //弹窗stage
    private Stage dialogStage = new Stage();

    public Stage getStage(){
        return dialogStage;
    }

    /**
     * Starts from a new Stage so that the init calls apply to a stage that has never been shown;
     * JavaFX rejects them after showing.
     */
    public void modal(Stage primaryStage) {
        logger.info("Popup the frame for registering");
        //弹窗stage
        dialogStage = new Stage();
        //弹窗stage初始化
        dialogStage.initOwner(primaryStage);
        //去掉窗口默认样式
        dialogStage.initStyle(StageStyle.UNDECORATED);
        //允许透明设置
        dialogStage.initStyle(StageStyle.TRANSPARENT);
        //弹窗锁定屏幕
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        //窗口宽度
        dialogStage.setWidth(primaryStage.getWidth());
        //窗口高度
        dialogStage.setHeight(primaryStage.getHeight());
        //坐标轴的x坐标等于父窗口的坐标
        dialogStage.setX(primaryStage.getX());
        //坐标轴的y坐标等于父窗口的坐标
        dialogStage.setY(primaryStage.getY());

        //创建边框布局
        BorderPane borderPaneLayout = new BorderPane();
        //背景颜色
        borderPaneLayout.setStyle("-fx-background-color: rgba(147,147,147,0.6);");

        Label label = new Label("正在校验内容，请稍后 ...");
        label.setTextFill(Color.WHITE);
        label.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");
        //创建进度条
        ProgressIndicator progressIndicator=new ProgressIndicator();
        // A progress of −1 makes the indicator spin with no fixed amount.
        progressIndicator.setProgress(-1.0f);

        VBox vBox = new VBox();
        vBox.setSpacing(10.0d);
        vBox.setAlignment(Pos.CENTER);
        vBox.getChildren().addAll(progressIndicator, label);

        borderPaneLayout.setCenter(vBox);
        //设置场景的内容
        Scene scene = new Scene(borderPaneLayout);
        //把透明设置为null
        scene.setFill(null);
        dialogStage.setScene(scene);
        logger.info("UI");


        // Unlike the constructor, modal() shows the overlay right away.
        show();
    }

    /**
     * Stages must be created on the FX thread, which is why ValidationEvent builds this object
     * inside Platform.runLater. The caller must call show() afterwards.
     */
    public ValidationProgress(Stage primaryStage){
        //弹窗stage初始化
        dialogStage.initOwner(primaryStage);
        //去掉窗口默认样式
        dialogStage.initStyle(StageStyle.UNDECORATED);
        //允许透明设置
        dialogStage.initStyle(StageStyle.TRANSPARENT);
        //弹窗锁定屏幕
        dialogStage.initModality(Modality.APPLICATION_MODAL);
        //窗口宽度
        dialogStage.setWidth(primaryStage.getWidth());
        //窗口高度
        dialogStage.setHeight(primaryStage.getHeight());
        //坐标轴的x坐标等于父窗口的坐标
        dialogStage.setX(primaryStage.getX());
        //坐标轴的y坐标等于父窗口的坐标
        dialogStage.setY(primaryStage.getY());

        //创建边框布局
        BorderPane borderPaneLayout = new BorderPane();
        //背景颜色
        borderPaneLayout.setStyle("-fx-background-color: rgba(147,147,147,0.6);");

        Label label = new Label("正在检查卡，请稍后 ...");
        label.setTextFill(Color.WHITE);
        label.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");
        //创建进度条
        ProgressIndicator progressIndicator=new ProgressIndicator();
        progressIndicator.setProgress(-1.0f);

        VBox vBox = new VBox();
        vBox.setSpacing(10.0d);
        vBox.setAlignment(Pos.CENTER);
        vBox.getChildren().addAll(progressIndicator, label);

        borderPaneLayout.setCenter(vBox);
        //设置场景的内容
        Scene scene = new Scene(borderPaneLayout);
        //把透明设置为null
        scene.setFill(null);
        dialogStage.setScene(scene);
        logger.info("UI");
    }

    public void show(){
        dialogStage.show();
    }

    public Stage getDialogStage() {
        return dialogStage;
    }

    /**
     * Closes the same stage that getStage() returns.
     */
    public void cancelProgressBar(){
        dialogStage.close();
    }
}
