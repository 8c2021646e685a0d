package com.galraren.dynamic.card.production.ui.checkip;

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

public class RegisterProgress {
	private static final Logger logger =Logger.getLogger(RegisterProgress.class);
	
	/**
	 * The stage is created at declaration so the constructor can configure it. modal replaces it,
	 * so a reference taken earlier keeps pointing to the old window.
	 */
	private Stage dialogStage = new Stage();
	
	public Stage getStage(){
		return this.dialogStage;
	}
	
	public void modal(Stage primaryStage) {
		// Adding the primaryStage as the owner of this dialog.
		logger.info("Popup the frame for registering");

		dialogStage = new Stage();
		dialogStage.initOwner(primaryStage);
		dialogStage.initStyle(StageStyle.UNDECORATED);
		// The later initStyle call decides, so the window ends up TRANSPARENT. Like initOwner and
		// initModality, it is accepted only before the window is first shown.
		dialogStage.initStyle(StageStyle.TRANSPARENT);
		dialogStage.initModality(Modality.APPLICATION_MODAL);
		// Copying the owner's size and position makes the overlay cover and dim the whole owner
		// window.
		dialogStage.setWidth(primaryStage.getWidth());
		dialogStage.setHeight(primaryStage.getHeight());
		dialogStage.setX(primaryStage.getX());
		dialogStage.setY(primaryStage.getY());

		BorderPane borderPaneLayout = new BorderPane();
		borderPaneLayout.setStyle("-fx-background-color: rgba(147,147,147,0.6);");

		Label label = new Label("正在检查卡，请稍后 ...");
		label.setTextFill(Color.WHITE);
		label.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");

		ProgressIndicator progressIndicator = new ProgressIndicator();
		// -1 is the indeterminate value, so the spinner animates without showing a percentage.
		progressIndicator.setProgress(-1f);

		VBox vBox = new VBox();
		vBox.setSpacing(10);
		vBox.setAlignment(Pos.CENTER);
		vBox.getChildren().addAll(new Node[]{progressIndicator, label});

		borderPaneLayout.setCenter(vBox);

		Scene scene = new Scene(borderPaneLayout);
		// A null fill keeps the scene transparent, so only the pane's grey background at 0.6 alpha
		// shows.
		scene.setFill(null);
		dialogStage.setScene(scene);
		logger.info("UI");
		show();
	}

	public RegisterProgress(Stage primaryStage) {
		// Adding the primaryStage as the owner of this dialog.
		dialogStage.initOwner(primaryStage);
		dialogStage.initStyle(StageStyle.UNDECORATED);
		dialogStage.initStyle(StageStyle.TRANSPARENT);
		dialogStage.initModality(Modality.APPLICATION_MODAL);
		dialogStage.setWidth(primaryStage.getWidth());
		dialogStage.setHeight(primaryStage.getHeight());
		dialogStage.setX(primaryStage.getX());
		dialogStage.setY(primaryStage.getY());

		BorderPane borderPaneLayout = new BorderPane();
		borderPaneLayout.setStyle("-fx-background-color: rgba(147,147,147,0.6);");

		Label label = new Label("正在检查卡，请稍后 ...");
		label.setTextFill(Color.WHITE);
		label.setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");

		ProgressIndicator progressIndicator = new ProgressIndicator();
		progressIndicator.setProgress(-1f);

		VBox vBox = new VBox();
		vBox.setSpacing(10);
		vBox.setAlignment(Pos.CENTER);
		vBox.getChildren().addAll(new Node[]{progressIndicator, label});

		borderPaneLayout.setCenter(vBox);

		Scene scene = new Scene(borderPaneLayout);
		scene.setFill(null);
		dialogStage.setScene(scene);
		logger.info("UI");
	}

	public void show() {
		dialogStage.show();
	}

	public Stage getDialogStage() {
		return dialogStage;
	}
	
	/**
	 * Closes whichever window the field holds now; after a modal call that is the newer one.
	 */
	public void cancelProgressBar() {
		dialogStage.close();
	}

}
