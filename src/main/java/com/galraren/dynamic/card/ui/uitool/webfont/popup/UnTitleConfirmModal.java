/*
 * Builds and shows an undecorated, transparent, application-modal confirmation dialog with three
 * bands: a close-glyph title band, a centered message and a row holding the confirm and cancel
 * buttons. Constructors only record the message, the size and the stylesheet path. Every node is
 * created inside modal(), which lays out the bands from the stored width and height, binds the
 * buttons to the passed callbacks, loads the stylesheet and shows the stage. Button labels must
 * therefore be set before modal() is called, and the node accessors return null until it has run.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.popup;

import com.galraren.dynamic.card.ui.uitool.Drag;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.ICallBack;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;
import com.galraren.dynamic.card.util.LoggerFactory;
import com.galraren.dynamic.card.util.Util;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class UnTitleConfirmModal extends Applications {

	/**
	 * Static JDK logger shared by all instances; here it only records which stylesheet is being
	 * loaded.
	 */
	private static Logger logger = LoggerFactory.getLogger("UnTitleConfirmModal");

	/**
	 * Created with the instance, so the modal must be constructed on the JavaFX application
	 * thread, as Stage requires.
	 */
	private Stage stage = new Stage();

	private Double width = 600.0;

	private Double height = 300.0;

	private String style = "webfont/ui/style/white/default_untitle_style.css";

	private VBox rootParent;

	private Pane titleBox;

	private Pane contentBox;

	private Text content;

	private Pane actionBox;

	private Button confirmBtn;

	private Button cancelBtn;
	
	private String confirmText;
	
	private String cancelText;

	/**
	 * Default body text, shown when a constructor without a message is used.
	 */
	private String message = "Please add the reason why do you wanna do that ? Make it more clear and let the user can understand it clear !";

	/**
	 * Returns the message string, unlike content(), which returns the Text node built from it.
	 */
	public String contents() {
		return message;
	}

	public UnTitleConfirmModal() {

	}

	/**
	 * Width and height stay at the 600 by 300 defaults. A style is taken only when exactly one is
	 * passed, so zero or several keep the default stylesheet path.
	 */
	public UnTitleConfirmModal(String message, String... style) {
		this.message = message;
		if (style != null && style.length == 1)
			this.style = style[0];
	}

	public UnTitleConfirmModal(Integer width, Integer height, String... style) {
		this(Double.valueOf(width), Double.valueOf(height), style);
	}

	public UnTitleConfirmModal(Double width, Double height, String... style) {
		// Sizes are clamped to a minimum of 400 by 250: a requested 300 by 200 becomes 400 by 250,
		// while 600 by 300 is kept.
		this.width = width <= 400 ? 400 : width;
		this.height = height <= 250 ? 250 : height;
		if (style != null && style.length == 1)
			this.style = style[0];
	}

	public UnTitleConfirmModal(String message, Integer width, Integer height, String... style) {
		this(message, Double.valueOf(width), Double.valueOf(height), style);
	}

	public UnTitleConfirmModal(String message, Double width, Double height, String... style) {
		this.width = width <= 400 ? 400 : width;
		this.height = height <= 250 ? 250 : height;
		this.message = message;
		if (style != null && style.length == 1)
			this.style = style[0];
	}
	
	/**
	 * Read only when modal() builds the buttons, so calling it afterwards does not change the
	 * label. Left null, the button shows a themify check glyph instead.
	 */
	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}
	
	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public Double width() {
		return width;
	}

	public Double height() {
		return height;
	}

	public String style() {
		return style;
	}

	/**
	 * This and the node accessors below return null until modal() has created the nodes.
	 */
	public Button confirm() {
		return confirmBtn;
	}

	public Button cancel() {
		return cancelBtn;
	}

	public Pane actionBox() {
		return actionBox;
	}

	public Text content() {
		return content;
	}

	public Pane contentBox() {
		return contentBox;
	}

	public Stage stage() {
		return stage;
	}

	public VBox rootParent() {
		return rootParent;
	}

	public Pane titleBox() {
		return titleBox;
	}

	/**
	 * Does not build any content; modal() already shows the stage itself.
	 */
	public void show() {
		stage.show();
	}

	/**
	 * Callbacks are chosen by how many are passed, from one to three: the first runs on confirm,
	 * the second on cancel, and the third right after showing. A button without its callback just
	 * closes the stage. The init calls fail once the stage has been shown, so
	 * this runs once per instance.
	 */
	public void modal(ICallBack... call) {
		try {
			/* set untitle style */
			stage.initStyle(StageStyle.UNDECORATED);
			stage.initStyle(StageStyle.TRANSPARENT);
			// The owner is a fresh stage that is never shown, and APPLICATION_MODAL blocks input
			// to the application's other windows while this one is open.
			stage.initOwner(new Stage());
			stage.initModality(Modality.APPLICATION_MODAL);

			/* set root parent */
			Double titleBoxHeight = 70.0;
			Double confirmBtnHeight = 90.0;

			VBox rootParent = new VBox();
			rootParent.setId("rootParent");
			rootParent.setPrefHeight(height);
			rootParent.setPrefWidth(width);
			this.rootParent = rootParent;

			/* set titleBox */
			Pane titleBox = new Pane();
			titleBox.setId("titleBox");
			titleBox.setPrefHeight(titleBoxHeight);
			titleBox.setPrefWidth(width);
			this.titleBox = titleBox;
			Text title = new Text();
			title.setId("title");
			title.setWrappingWidth(width);
			title.setLayoutY(40);
			// Places the close glyph near the right edge: for width 600 it sits at x 555, 40
			// pixels down.
			title.setLayoutX((width) - 45);
			title.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
			title.setText(WebFont.getCharacter(FontType.themify, "ti-close"));
			titleBox.getChildren().add(title);
			// Clicking the close glyph only closes the stage and runs none of the callbacks.
			title.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					stage.close();
				}
			});
			title.hoverProperty().addListener(new InvalidationListener() {
				@Override
				public void invalidated(Observable observable) {
					if (title.isHover()) {
						title.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
						title.setText(WebFont.getCharacter(FontType.themify, "ti-close"));
					}
				}
			});

			/* set contentBox */
			Pane contentBox = new Pane();
			// Height left for the message between the 70-pixel title band and the 90-pixel action
			// band: 300 - 70 - 90 = 140 at the default size, and 90 at the 250 minimum.
			Double contentBoxWidth = height - titleBoxHeight - confirmBtnHeight;
			contentBox.setId("contentBox");
			contentBox.setPrefHeight(contentBoxWidth);
			contentBox.setPrefWidth(width);
			this.contentBox = contentBox;
			Text content = new Text();
			content.setId("content");
			content.setText(message);
			content.setTextAlignment(TextAlignment.CENTER);
			content.setLayoutX(50);
			// For the default 600 by 300 size, the text starts at x 50, y 50 and wraps at 500
			// pixels.
			content.setLayoutY((height / 6));
			content.setWrappingWidth(width - width / 6);
			this.content = content;
			contentBox.getChildren().add(content);

			/* set actionBox */
			HBox actionBox = new HBox();
			actionBox.setId("actionBox");
			actionBox.setPrefHeight(confirmBtnHeight);
			actionBox.setPrefWidth(width);
			// Left padding and spacing scale with width: at 600 the first button starts 190.2
			// pixels in, and the two buttons are 109.8 apart.
			actionBox.setStyle(new StringBuilder("-fx-padding:0 0 0 ").append((width * 0.317)).toString());
			actionBox.setSpacing((width * 0.183));
			Double btnSize = 50.0;
			/* set confirmBtn */
			Button confirmBtn = new Button();
			this.confirmBtn = confirmBtn;
			if (confirmText == null) {
				confirmBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
				confirmBtn.setText(WebFont.getCharacter(FontType.themify, "ti-check"));
			} else {
				confirmBtn.setText(confirmText);
				confirmBtn.setStyle(new StringBuilder("-fx-font-family: ").append("'Microsoft YaHei'").append(";")
						.toString());
			}
			confirmBtn.setId("confirmBtn");
			confirmBtn.setPrefHeight(btnSize);
			confirmBtn.setPrefWidth(btnSize);
			confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					// A callback replaces closing, so the stage stays open unless the callback
					// closes it. With more than three callbacks none is run and both buttons only
					// close.
					if (call != null && call.length>=1 && call.length<=3) {
						call[0].call();
					} else {
						stage.close();
					}
				}
			});

			/* set cancelBtn */
			Button cancelBtn = new Button();
			this.cancelBtn = cancelBtn;
			if (cancelText == null) {
				cancelBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
				cancelBtn.setText(WebFont.getCharacter(FontType.themify, "ti-close"));
			} else {
				cancelBtn.setText(cancelText);
				cancelBtn.setStyle(new StringBuilder("-fx-font-family: ").append("'Microsoft YaHei'").append(";")
						.toString());
			}
			cancelBtn.setId("cancelBtn");
			cancelBtn.setPrefHeight(btnSize);
			cancelBtn.setPrefWidth(btnSize);
			actionBox.getChildren().addAll(confirmBtn, cancelBtn);
			rootParent.getChildren().addAll(titleBox, contentBox, actionBox);

			cancelBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent event) {
					if (call != null && call.length>=2 && call.length<=3) {
						call[1].call();
					} else {
						stage.close();
					}
				}
			});
			/* set scene, icon and stylesheet */
			Scene scene = new Scene(rootParent, width, height, Color.TRANSPARENT);
			// Together with the transparent stage style, this leaves the window background
			// undrawn, so only the root's styled area is visible.
			scene.setFill(null);
			Image iconImage = new Image(Util.getFXPath("webfont/ui/img/smallIcon.png"), 100, 150, false, false);
			stage.getIcons().add(iconImage);
			logger.info("Loading the css : default_untitle_style.css ");
			// The style path is resolved through Util.getFXPath and must form a valid URL. A
			// MalformedURLException is an IOException and is caught below; since it is thrown
			// before stage.show(), the dialog is then never shown.
			scene.getStylesheets().add(new URL(Util.getFXPath(style)).toExternalForm());
			stage.setScene(scene);
			stage.show();
			Drag drag = new Drag(stage);
			drag.drag(rootParent);
			if(call != null && call.length == 3) {
				call[2].call();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public static void main(String[] args) {
		// Demo that builds the dialog on the FX thread with custom labels and one callback, so
		// confirm closes through the callback and cancel closes by default.
		javafx.application.Platform.runLater(new Runnable() {
			
			@Override
			public void run() {
				final UnTitleConfirmModal titleConfirmModal = new UnTitleConfirmModal();
				titleConfirmModal.setCancelText("取消");
				titleConfirmModal.setConfirmText("确认");
				titleConfirmModal.modal(new ICallBack() {
					
					@Override
					public void call() {
						titleConfirmModal.stage().close();
					}

				});
			}
		});

	}

	/**
	 * Left empty; the dialog is built and shown through modal() rather than start.
	 */
	@Override
	public void start(Stage primaryStage) throws Exception {
		
	}

}
