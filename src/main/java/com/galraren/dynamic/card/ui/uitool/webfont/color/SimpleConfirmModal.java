/*
 * Shows a borderless, transparent, application-modal confirmation dialog with confirm and cancel
 * buttons, built from an FXML layout and a stylesheet. modal() moves to the JavaFX thread and
 * sorts its arguments into a style callback and a confirm callback before calling modals().
 * modals() creates a new stage each time, fills in any title and text given, stores the looked-up
 * nodes in fields, runs the style callback, wires the buttons and drag handlers, and shows the
 * window without blocking. The static primaryStage holds the stage most recently created by any
 * instance. start() and main() show a plain test version.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.color;

import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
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
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class SimpleConfirmModal extends Applications {

	/**
	 * Pointer position inside the scene at the last press, used as the grab offset while dragging.
	 */
	private double x;
	private double y;

	/**
	 * Static, so every instance shares it and each modals() call overwrites it; getStage()
	 * therefore returns the latest dialog's stage, even after that dialog is closed.
	 */
	private static Stage primaryStage;

	/**
	 * Texts for the #title and #content nodes; when null or empty, the layout's own text is kept.
	 */
	private String titleName;
	private String detailContent;

	private Text title;
	private Text content;

	private Pane modalPane;
	private Pane confirmPane;
	private Pane canclePane;

	private Text cancelText;
	private Text confirmText;

	private Pane titlePane;

	/**
	 * Application.launch needs a public no-argument constructor; titleName and detailContent stay
	 * null, so the layout's text is used.
	 */
	public SimpleConfirmModal() {

	}

	public SimpleConfirmModal(String title, String content) {
		this.titleName = title;
		this.detailContent = content;
	}

	/**
	 * 对话框加载
	 * 
	 * @param callBack one callback: confirm action; two callbacks: style, then confirm action
	 */
	public void modal(final IConfirm... callBack) {
		// Runs on the JavaFX thread, so callers on any thread return at once. With no callbacks,
		// or more than two, neither is used; one callback becomes the confirm action; with two,
		// the first styles the dialog and the second is the confirm action.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {

				if(FxmlUtil.isEmpty(callBack)) {
					SimpleConfirmModal.this.modals(null, null);
				} else if (callBack.length == 1) {
					SimpleConfirmModal.this.modals(null, callBack[0]);
				} else if (callBack.length == 2) {
					SimpleConfirmModal.this.modals(callBack[0], callBack[1]);
				} else {
					SimpleConfirmModal.this.modals(null, null);
				}
			}
		});
	}


	protected void modals(IConfirm styles, IConfirm iConfirm) {
		try {

			// Each call creates a new stage, so repeated calls open separate windows, unlike the
			// alert, which reuses its stage.
			final Stage stage = new Stage();

			SimpleConfirmModal.primaryStage = stage;

			// The later initStyle call replaces this one, leaving the stage TRANSPARENT.
			stage.initStyle(StageStyle.UNDECORATED);

			// make the top transparent
			stage.initStyle(StageStyle.TRANSPARENT);

			// A fresh hidden stage becomes the owner, and APPLICATION_MODAL blocks input to the
			// application's other windows while the dialog is open.
			stage.initOwner(new Stage());
			stage.initModality(Modality.APPLICATION_MODAL);

			// loadFXML
			FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/color/simpleConfirm.fxml")));

			// get root and set scene
			Parent root = (Parent) fxmlLoader.load();
			// Both the transparent fill and the null fill leave the background unpainted, so only
			// the layout's styled shapes are visible.
			Scene scene = new Scene(root, 400, 200, Color.TRANSPARENT);
			scene.setFill(null);

			// set css style
			scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/color/simpleConfirm.css")).toExternalForm());

			Image iconImage =new Image(Util.getFXPath("img/log.png"),100,150,false, false);
			stage.getIcons().add(iconImage);

			// get JFX virtual root component,and set property
			Text titleNames = (Text) root.lookup("#title");
			// The layout's default text stays unless a non-empty title was given; the same rule
			// applies to the content below.
			if (!FxmlUtil.isEmpty(titleName)) {
				titleNames.setText(titleName);
			}

			this.setTitle(titleNames);

			Text titleContent = (Text) root.lookup("#content");
			if(!FxmlUtil.isEmpty(detailContent)) {
				titleContent.setText(detailContent);
			}

			this.setContent(titleContent);


			Text cancelTexts = (Text) root.lookup("#cancelTexts");
			this.setCancelText(cancelTexts);

			Text confirmText = (Text) root.lookup("#confirmText");
			this.setConfirmText(confirmText);

			Pane cancelPane = (Pane) root.lookup("#cancelPane");
			this.setCanclePane(cancelPane);

			Pane confirmPane = (Pane) root.lookup("#confirmPane");
			this.setConfirmPane(confirmPane);

			Pane titlePane = (Pane) root.lookup("#titlePane");
			this.setTitlePane(titlePane);

			Pane modalPane = (Pane) root.lookup("#modalPane");
			this.setModalPane(modalPane);

			// Runs after all lookups and setters, so the getters already return this dialog's
			// nodes when the callback runs.
			if(!FxmlUtil.isEmpty(styles)) {
				styles.core();
			}

			confirmPane.setOnMouseClicked(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					// Without a confirm callback the button simply closes the dialog; otherwise
					// the dialog closes only when core() returns true, so a false result keeps it
					// open.
					if (Util.isEmpty(iConfirm)) {
						stage.close();
						return;
					}

					if (iConfirm.core()) {
						stage.close();
					}

				}

			});

			// Cancel always closes the dialog without calling either callback.
			cancelPane.setOnMouseClicked(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					stage.close();
				}

			});

			stage.setScene(scene);


			// Dragging keeps the grabbed point under the pointer, e.g. a press at (30, 10) and a
			// drag to screen (530, 210) places the stage at (500, 200).
			scene.setOnMousePressed(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent m) {
					m.consume();

					SimpleConfirmModal.this.x = m.getX();
					SimpleConfirmModal.this.y = m.getY();
				}
			});

			scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent m) {
					m.consume();
					stage.setX(m.getScreenX() - SimpleConfirmModal.this.x);
					stage.setY(m.getScreenY() - SimpleConfirmModal.this.y);
				}
			});

			// show() returns at once, so the posted task finishes while the dialog is still open
			// and the outcome reaches the caller only through the confirm callback; an IOException
			// while loading is printed and nothing is shown.
			stage.show();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * default test start
	 */
	@Override
	public void start(Stage stage) {
		// Test variant started through main(): it uses the same colour layout, but both buttons
		// only close the window, and no text, icon, owner or modality is set.
		try {
			stage.initStyle(StageStyle.UNDECORATED);
			// make the top transparent
			stage.initStyle(StageStyle.TRANSPARENT);


			// loadFXML
			FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/color/simpleConfirm.fxml")));

			// get root and set scene
			Parent root = (Parent) fxmlLoader.load();
			Scene scene = new Scene(root, 400, 200, Color.TRANSPARENT);
			scene.setFill(null);

			// set css style
			scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/color/simpleConfirm.css")).toExternalForm());


			Pane confirmPane = (Pane) root.lookup("#confirmPane");

			confirmPane.setOnMouseClicked(new EventHandler<MouseEvent>() {

				@Override
				public void handle(MouseEvent event) {
					stage.close();
				}

			});

			Pane cancelPane = (Pane) root.lookup("#cancelPane");

			cancelPane.setOnMouseClicked(new EventHandler<MouseEvent>() {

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

					SimpleConfirmModal.this.x = m.getX();
					SimpleConfirmModal.this.y = m.getY();
				}
			});

			scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent m) {
					m.consume();
					stage.setX(m.getScreenX() - SimpleConfirmModal.this.x);
					stage.setY(m.getScreenY() - SimpleConfirmModal.this.y);
				}
			});

			stage.show();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stage most recently created by modals() in any instance, or null before the
	 * first call.
	 */
	public static Stage getStage() {
		return SimpleConfirmModal.primaryStage;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getDetailContent() {
		return detailContent;
	}

	public void setDetailContent(String detailContent) {
		this.detailContent = detailContent;
	}

	public Text getTitle() {
		return title;
	}

	public void setTitle(Text title) {
		this.title = title;
	}

	public Text getContent() {
		return content;
	}

	public void setContent(Text content) {
		this.content = content;
	}

	public Pane getConfirmPane() {
		return confirmPane;
	}

	public void setConfirmPane(Pane confirmPane) {
		this.confirmPane = confirmPane;
	}

	public Pane getCanclePane() {
		return canclePane;
	}

	public void setCanclePane(Pane canclePane) {
		this.canclePane = canclePane;
	}

	public Text getCancelText() {
		return cancelText;
	}

	public void setCancelText(Text cancelText) {
		this.cancelText = cancelText;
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
		Application.launch(SimpleConfirmModal.class, args);
	}
}
