/*
 * Builds an undecorated, transparent, draggable yes/no dialog with a message, a help icon, two
 * close controls and a confirm button whose outcome a caller callback decides. Unlike
 * AdvancedConfirmModal.modal, modal() here only prepares the instance's stage, so the order of
 * calls is: construct, modal(), then show(). start() builds a preview window on the primary stage
 * when the class is run through main, and there confirm simply closes. In both paths, the press
 * and drag handlers share the x and y fields to move the window with the cursor.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.gray;

import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;
import com.galraren.dynamic.card.util.LoggerFactory;
import com.galraren.dynamic.card.util.Util;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class ConfirmModal extends Applications {

    private static Logger logger = LoggerFactory.getLogger("ConfirmModal");

    /**
     * Scene-relative cursor offset recorded on press; the drag handler subtracts it from the
     * screen position, and y holds the vertical part.
     */
    private double x;

    private double y;

    /**
     * Stage prepared by modal() and displayed by show(); it is built in the constructor, so
     * instances must be created on the JavaFX Application Thread.
     */
    private Stage stage;

    public ConfirmModal() {
        this.stage = new Stage();
    }

    /**
     * Used to show the Modal dynamically
     *
     * @param message  : Modal's Description
     * @param iConfirm : It's a IConfirm normal method callback.
     */
    public void modal(String message, final IConfirm iConfirm) {
        // Style, owner and modality can only be set before the stage is first shown, so modal()
        // must run once per instance, before show(); calling it after show() throws
        // IllegalStateException.
        try {
            this.stage.initStyle(StageStyle.UNDECORATED);
            // The later call decides the style: a transparent window with no system decorations.
            this.stage.initStyle(StageStyle.TRANSPARENT);
            // The owner is a fresh stage that is never shown; APPLICATION_MODAL blocks input to
            // the application's other windows until this dialog closes.
            this.stage.initOwner(new Stage());
            this.stage.initModality(Modality.APPLICATION_MODAL);
            logger.info("Loading the xml confirmModal.fxml");
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/confirmModal.fxml")));
            Parent root = fxmlLoader.load();
            // The size is 600 by 300; with no fill, parts that the template leaves unpainted stay
            // see-through.
            final Scene scene = new Scene(root, 600, 300, Color.TRANSPARENT);
            scene.setFill(null);
            logger.info("Loading the css : confirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/confirmModal.css")).toExternalForm());

            // The template must supply each looked-up id with the cast node type; a missing id
            // gives null from lookup and a NullPointerException on the next call.
            Label label = (Label) root.lookup("#reminderMessage");
            label.setText(message);


            Text closeModal = (Text) root.lookup("#closeModal");
            closeModal.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            closeModal.setText(WebFont.getCharacter("ti-close"));
            closeModal.setOnMouseClicked(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            // Overwritten by the web-font glyph two lines down, which renders only because the
            // font family is switched first.
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            closeModalBtn.setText(WebFont.getCharacter("ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter("ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent event) {

                    // iConfirm is dereferenced here without a check, so it must be non-null; the
                    // dialog closes only when core() returns true, and false leaves it open for
                    // the user to try again.
                    if (iConfirm.core()) { stage.close(); }
                }
            });

            Text askHelp = (Text) root.lookup("#askHelp");
            askHelp.setFont(Font.font(WebFont.getWebFont().getFamily(), 40));
            askHelp.setText(WebFont.getCharacter("ti-help-alt"));


            // The stage gets its scene here, but nothing appears until the caller invokes show().
            this.stage.setScene(scene);

            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent m) {
                    m.consume();
                    x = m.getX();
                    y = m.getY();
                }
            });

            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent m) {
                    m.consume();
                    // Example: after a press at scene (200, 60), a cursor at screen (900, 400)
                    // puts the stage at (700, 340), so the dialog follows the grabbed point.
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });
        } catch (IOException e) {
            // Unlike start() and the other dialogs, a load failure here is rethrown as an
            // unchecked IllegalStateException that carries the cause, so callers learn the dialog
            // could not be built instead of being left with a stage that has no scene.
            throw new IllegalStateException("Could not load the confirm dialog", e);
        }
    }


    /**
     * Used to show the Modal dynamically
     */
    public void show() {
        this.stage.show();
    }


    /**
     * Preview entry for main: stage here is the primary-stage parameter, which shadows the field,
     * so every handler closes that stage; no message is set, no callback runs, and the stage is
     * shown at once.
     */
    @Override
    public void start(final Stage stage) {

        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);


            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/confirmModal.fxml")));
            Parent root = fxmlLoader.load();
            // Same 600 by 300 size as in modal().
            final Scene scene = new Scene(root, 600, 300, Color.TRANSPARENT);
            scene.setFill(null);
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/confirmModal.css")).toExternalForm());


            Text closeModal = (Text) root.lookup("#closeModal");
            closeModal.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            closeModal.setText(WebFont.getCharacter("ti-close"));
            closeModal.setOnMouseClicked(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            closeModalBtn.setText(WebFont.getCharacter("ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter("ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent event) {
                    // This path has no callback, so confirming just closes.
                    stage.close();
                }
            });

            Text askHelp = (Text) root.lookup("#askHelp");
            askHelp.setFont(Font.font(WebFont.getWebFont().getFamily(), 40));
            askHelp.setText(WebFont.getCharacter("ti-help-alt"));


            stage.setScene(scene);

            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent m) {
                    m.consume();
                    x = m.getX();
                    y = m.getY();
                }
            });

            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent m) {
                    m.consume();
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });

            stage.show();
        } catch (IOException e) {
            // Here a load failure is only printed, and the primary stage is never shown.
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        // launch creates an instance through the no-argument constructor and calls start on the
        // JavaFX thread.
        Application.launch(ConfirmModal.class, args);
    }
}
