/*
 * Shows a small borderless, transparent, application-modal alert built from an FXML layout and a
 * stylesheet. alert() builds it on the calling thread and colours the message by AlertType.
 * modal() instead moves to the JavaFX thread and runs a style callback. Both go through modals(),
 * which loads the layout, stores the looked-up nodes in fields so the getters return them by the
 * time the callback runs, wires the close and drag handlers, and then blocks in show() until the
 * window closes. The x and y fields are shared by the press and drag handlers that move the
 * window, while start() and main() show a plain variant on their own.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.color;

import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.FxmlUtil;
import com.galraren.dynamic.card.util.Util;

import java.io.IOException;
import java.net.URL;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class SimpleAlertModal extends Applications {

	private String title;
	private String content;

	/**
	 * Nodes found by id in the loaded layout; modals() fills them in before the style callback
	 * runs and replaces them each time it loads the layout again.
	 */
	private Text titleText;
	private Text contentText;
	private Text confirmText;
	private Pane titlePane;
	private Pane contentPane;
	private Pane confirmPane;
	private Pane modalPane;

	/**
	 * Pointer position inside the scene at the last press, used as the grab offset while dragging.
	 */
	private double x;
	private double y;

	/**
	 * Application.launch needs a public no-argument constructor; with it, title and content stay
	 * null.
	 */
	public SimpleAlertModal() {

	}

	public SimpleAlertModal(String title, String content) {
		this.title = title;
		this.content = content;
	}

	/**
	 * stage showing the alert
	 */
	private Stage stage;
	

	/**
	 * Builds and shows the alert on the calling thread with no style callback; because show() uses
	 * showAndWait, this must run on the JavaFX application thread and returns only after the
	 * window is closed.
	 */
	public void alert(AlertType alertType) {
		modals(alertType, null);
	}

	/**
	 * 对话框加载
	 */
	public void modal(final IConfirm style) {
		// Posts the work to the JavaFX thread, so modal() may be called from any thread and
		// returns at once; a style that FxmlUtil.isEmpty reports as empty means nothing is shown
		// at all.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				if (!FxmlUtil.isEmpty(style)) {
					SimpleAlertModal.this.modals(null, style);
				}
			}
		});
	}

	protected void modals(AlertType alertType, IConfirm style) {
		try {
			// The stage is created once and reused on later calls.
			if (stage == null) stage = new Stage();
			// The second initStyle call replaces this one, so the stage ends up TRANSPARENT, with
			// no decorations and no painted background.
			stage.initStyle(StageStyle.UNDECORATED);
			// make the top transparent
			stage.initStyle(StageStyle.TRANSPARENT);

			// A fresh hidden stage becomes the owner, and APPLICATION_MODAL blocks input to every
			// other window of the application while the alert is open.
			stage.initOwner(new Stage());
			stage.initModality(Modality.APPLICATION_MODAL);

			// loadFXML
			FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/color/simpleAlert.fxml")));

			// get root and set scene
			Parent root = (Parent) fxmlLoader.load();
			// The 400 by 200 scene gets a transparent fill and then a null fill; either way no
			// background is painted, so only the layout's own styled shapes show through the
			// transparent stage.
			Scene scene = new Scene(root, 400, 200, Color.TRANSPARENT);
			scene.setFill(null);
			
			// set css styles
			scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/color/simpleAlert.css")).toExternalForm());

			// The icon is scaled to 100 by 150 without keeping its ratio and without smoothing.
			Image iconImage =new Image(Util.getFXPath("img/log.png"),100,150,false, false);
			stage.getIcons().add(iconImage);

			// get JFX virtual root component,and set property
			Text titleName = (Text) root.lookup("#title");
			this.setTitleText(titleName);
			titleName.setText(this.title);

			Text titleContent = (Text) root.lookup("#content");
			this.setContentText(titleContent);

			titleContent.setText(this.content);


			Text confirmText = (Text) root.lookup("#confirmText");
			this.setConfirmText(confirmText);

			Pane titlePane = (Pane) root.lookup("#titlePane");
			this.setTitlePane(titlePane);

			Pane contentPane = (Pane) root.lookup("#contentPane");
			this.setContentPane(contentPane);

			Pane confirmPane = (Pane) root.lookup("#confirmPane");
			this.setConfirmPane(confirmPane);

			Pane modalPane = (Pane) root.lookup("#modalPane");
			this.setModalPane(modalPane);

			// Only error, warning and success recolour the message; any other value, including the
			// null passed by modal(), keeps the colour from the layout and stylesheet.
			if (AlertType.error.equals(alertType)) {
				titleContent.setFill(Color.RED);
			} else if (AlertType.warning.equals(alertType)){
				titleContent.setFill(Paint.valueOf("#E58B03"));
			} else if (AlertType.success.equals(alertType)){
				titleContent.setFill(Paint.valueOf("#05BF0F"));
			}

			if(!FxmlUtil.isEmpty(style)) {
				style.core();
			}

			confirmPane.setOnMouseClicked(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					stage.close();
				}
				
			});

			stage.setScene(scene);

			// A press records where in the scene the pointer grabbed the window; a drag then
			// places the window so that point stays under the pointer, e.g. a press at (30, 10)
			// and a drag to screen (530, 210) moves the stage to (500, 200).
			scene.setOnMousePressed(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent m) {
					m.consume();

					SimpleAlertModal.this.x = m.getX();
					SimpleAlertModal.this.y = m.getY();
				}
			});

			scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent m) {
					m.consume();
					
					stage.setX(m.getScreenX() - SimpleAlertModal.this.x);
					stage.setY(m.getScreenY() - SimpleAlertModal.this.y);
				}
			});

			// Blocks here until the window is closed; an IOException from loading the layout or
			// stylesheet is printed and nothing is shown.
			show();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Normally reached from modals() with the stage already built; showAndWait must be called on
	 * the JavaFX thread.
	 */
	public void show() {
		if (stage == null) stage = new Stage();
		stage.showAndWait();
	}


	/**
	 * default test start
	 */
	@Override
	public void start(Stage stage) {
		// Standalone variant run when the class is launched through main(): it loads the gray
		// layout, sets no text, icon, owner or modality, and returns right after stage.show()
		// instead of blocking.
		try {
			stage.initStyle(StageStyle.UNDECORATED);
			// make the top transparent
			stage.initStyle(StageStyle.TRANSPARENT);


			// loadFXML
			FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/simpleAlert.fxml")));

			// get root and set scene
			Parent root = (Parent) fxmlLoader.load();
			Scene scene = new Scene(root, 400, 200, Color.TRANSPARENT);
			scene.setFill(null);

			// set css styles
			scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/simpleAlert.css")).toExternalForm());


			// get JFX virtual root component,and set property
			Pane confirmPane = (Pane) root.lookup("#confirmPane");

			confirmPane.setOnMouseClicked(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					stage.close();
				}
				
			});

			stage.setScene(scene);

			scene.setOnMousePressed(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent m) {
					m.consume();

					SimpleAlertModal.this.x = m.getX();
					SimpleAlertModal.this.y = m.getY();
				}
			});

			scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent m) {
					m.consume();

					stage.setX(m.getScreenX() - SimpleAlertModal.this.x);
					stage.setY(m.getScreenY() - SimpleAlertModal.this.y);
				}
			});

			stage.show();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Text getTitleText() {
		return titleText;
	}

	public void setTitleText(Text titleText) {
		this.titleText = titleText;
	}

	public Text getContentText() {
		return contentText;
	}

	public void setContentText(Text contentText) {
		this.contentText = contentText;
	}

	public Text getConfirmText() {
		return confirmText;
	}

	public void setConfirmText(Text confirmText) {
		this.confirmText = confirmText;
	}

	public Pane getTitlePane() {
		return titlePane;
	}

	public void setTitlePane(Pane titlePane) {
		this.titlePane = titlePane;
	}

	public Pane getContentPane() {
		return contentPane;
	}

	public void setContentPane(Pane contentPane) {
		this.contentPane = contentPane;
	}

	public Pane getConfirmPane() {
		return confirmPane;
	}

	public void setConfirmPane(Pane confirmPane) {
		this.confirmPane = confirmPane;
	}

	public Pane getModalPane() {
		return modalPane;
	}

	public void setModalPane(Pane modalPane) {
		this.modalPane = modalPane;
	}

	/**
	 * Starts the JavaFX runtime, which creates an instance through the no-argument constructor and
	 * calls start() with the primary stage.
	 */
	public static void main(String[] args) {
		Application.launch(SimpleAlertModal.class, args);
	}
}
