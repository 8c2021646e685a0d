/*
 * Shows an undecorated, transparent, draggable confirmation dialog built from an FXML template and
 * a stylesheet, with a caller-supplied title and body, a close button and a confirm button.
 * modal() sets up the instance's own stage, loads the layout, binds both buttons to that stage and
 * shows it at once. start() builds the same layout on the stage that Application.launch passes in
 * from main; it sets no text, and its confirm button only closes. Both paths share the x and y
 * fields through their press and drag handlers, which move the window with the cursor.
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

/**
 * More flexible than ConfirmModal
 * @see ConfirmModal
 */
public class AdvancedConfirmModal extends Applications {

    private static Logger logger = LoggerFactory.getLogger("ConfirmModal");

    /**
     * Horizontal offset of the cursor inside the scene at the last mouse press; the drag handler
     * subtracts it from the screen position so the grabbed point stays under the cursor.
     */
    private double x;

    /**
     * Vertical counterpart of x, written on press and read on drag.
     */
    private double y;

    /**
     * Stage reused by modal() and show(); it is created in the constructor, so instances must be
     * built on the JavaFX Application Thread, as JavaFX requires for any Stage.
     */
    private Stage stage;

    /**
     * AdvancedConfirmModal constructor method
     */
    public AdvancedConfirmModal() {
        this.stage = new Stage();
    }

    /**
     * Used to show the Modal dynamically
     *
     * @param title    : Modal's title
     * @param content  : Modal's content
     * @param iConfirm : It's a IConfirm normal method callback.
     */
    public void modal(String title, String content, final IConfirm iConfirm) {
        // Style, owner and modality may only be set before the stage is first shown, so a second
        // modal() call on an already shown instance throws IllegalStateException, which this catch
        // does not handle.
        try {
            this.stage.initStyle(StageStyle.UNDECORATED);
            // The later initStyle call is the one that takes effect, giving a transparent window
            // with no system decorations, so the template draws its own frame.
            this.stage.initStyle(StageStyle.TRANSPARENT);
            this.stage.initOwner(new Stage());
            // The owner is a fresh stage that is never shown; APPLICATION_MODAL blocks input to
            // every other window of the application until this one closes.
            this.stage.initModality(Modality.APPLICATION_MODAL);
            logger.info("Loading the xml advanceConfirmModal.fxml");
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/advanceConfirmModal.fxml")));
            Parent root = fxmlLoader.load();
            // The size is fixed at 500 by 180; with the fill set to null, any area the root does
            // not paint stays see-through on the transparent stage.
            final Scene scene = new Scene(root, 500, 180, Color.TRANSPARENT);
            scene.setFill(null);
            logger.info("Loading the css : advancedConfirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/advancedConfirmModal.css")).toExternalForm());

            // lookup finds nodes by id, so the template must hold these ids with exactly these
            // node types; a missing id makes lookup return null and the next call throw.
            Text alertTitle = (Text) root.lookup("#alertTitle");
            alertTitle.setText(title);

            Label descriptionContent = (Label) root.lookup("#descriptionContent");
            descriptionContent.setText(content);


            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            // This plain text is replaced two lines later by the WebFont glyph, which only renders
            // because the button font is first switched to the web font family at size 20.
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
                    // When Util.isEmpty reports the callback as empty, confirming just closes;
                    // otherwise the dialog closes only when core() returns true, so a callback
                    // returning false keeps it open.
                    if (Util.isEmpty(iConfirm)) {
                        stage.close();
                    } else {
                        if (iConfirm.core()) {
                            stage.close();
                        }
                    }
                }
            });


            stage.setScene(scene);

            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent m) {
                    m.consume();
                    // getX and getY are relative to the scene, so a press at (120, 40) inside the
                    // dialog stores those two values.
                    x = m.getX();
                    y = m.getY();
                }
            });

            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent m) {
                    m.consume();
                    // Example: with an offset of (120, 40) and the cursor at screen (800, 500),
                    // the stage moves to (680, 460), which keeps the grabbed point under the
                    // cursor.
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });

            // Unlike ConfirmModal.modal, this method shows the dialog itself, so callers need not
            // call show().
            show();
        } catch (IOException e) {
            // A failure to load the FXML or CSS is only printed; show() is skipped, so nothing
            // appears.
            e.printStackTrace();
        }
    }


    /**
     * Used to show the Modal dynamically
     */
    public void show() {
        this.stage.show();
    }


    /**
     * Entry point when launched through main: inside this method, stage names the primary-stage
     * parameter, which shadows the field, so these handlers close the primary stage.
     */
    @Override
    public void start(final Stage stage) {

        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            logger.info("Loading the xml confirmModal.fxml");
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/advanceConfirmModal.fxml")));
            Parent root = fxmlLoader.load();
            // The size here is 600 by 300, against 500 by 180 in modal().
            final Scene scene = new Scene(root, 600, 300, Color.TRANSPARENT);
            scene.setFill(null);
            logger.info("Loading the css : confirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/advancedConfirmModal.css")).toExternalForm());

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
                    // This path has no callback, so confirming just closes the window.
                    stage.close();
                }
            });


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
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        // Application.launch creates an instance through the public no-argument constructor and
        // calls start on the JavaFX thread; this needs the class to be an Application subclass,
        // which it is through Applications.
        Application.launch(AdvancedConfirmModal.class, args);
    }
}
