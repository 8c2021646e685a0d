/*
 * Shows a borderless, draggable confirmation dialog with a coloured message, a help icon, and
 * icon-font close and confirm controls. modal() loads the color-folder layout and stylesheet onto
 * this instance's own Stage, wires the controls, adds drag handlers and shows the window. Only the
 * confirm button consults the callback. start() builds an uncoloured preview on the launcher's
 * stage where confirm just closes, and main() launches it. Both paths share the drag offset
 * fields.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.color;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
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
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class ConfirmModal extends Applications{
    /**
     * Logs under the same name as the logger in AdvancedConfirmModal.
     */
    private static Logger logger = LoggerFactory.getLogger("ConfirmModal");
    /**
     * Scene-relative pointer position at the last press, read by the drag handler.
     */
    private double x;
    private double y;

    private Stage stage;

    {
        // Built when the instance is created, which must happen on the JavaFX application thread
        // for Stage construction to succeed.
        stage = new Stage();
    }

    /**
     * Usable once per instance, because the init* calls throw IllegalStateException after the
     * stage has been shown. iConfirm must not be null, since the confirm click calls core() on it
     * directly. An IOException from a URL or the FXML load is printed and nothing is shown.
     */
    public void modal(String message, AlertType alertType, com.galraren.dynamic.card.ui.uitool.IConfirm iConfirm) {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            // The second call overrides the first, so the window ends up TRANSPARENT.
            stage.initStyle(StageStyle.TRANSPARENT);

            // The owner is a fresh, never-shown Stage, not a window of the caller.
            stage.initOwner(new Stage());
            // 模式
            stage.initModality(Modality.APPLICATION_MODAL);

            logger.info("Loading the xml confirmModal.fxml");
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/color/confirmModal.fxml")));
            Parent root = fxmlLoader.load();
            // 宽度  高度
            Scene scene = new Scene(root, 600, 300, Color.TRANSPARENT);
            // Combined with the transparent style, the null fill leaves areas outside the layout's
            // shapes unpainted.
            scene.setFill(null);

            logger.info("Loading the css : confirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/color/confirmModal.css")).toExternalForm());

            Image iconImage=new Image(Util.getFXPath("img/log.png"),100,150,false, false);
            stage.getIcons().add(iconImage);

            // lookup returns the first node with this id, or null. A missing or differently typed
            // node throws outside the IOException catch.
            Label label = (Label) root.lookup("#reminderMessage");
            label.setText(message);

            // The corner glyph and the close button only close. Neither one calls the callback.
            Text closeModal = (Text) root.lookup("#closeModal");
            closeModal.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModal.setText(WebFont.getCharacter(FontType.themify, "ti-close"));
            closeModal.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModalBtn.setText(WebFont.getCharacter(FontType.themify, "ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter(FontType.themify, "ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Closes only on a true result. False leaves the dialog open, so the user can
                    // try again or dismiss it with a close control.
                    if (iConfirm.core()){
                        stage.close();
                    }
                }
            });


            Text askHelp = (Text) root.lookup("#askHelp");
            askHelp.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 40));
            // A help glyph, where AlertModal shows an info glyph at the same size.
            askHelp.setText(WebFont.getCharacter(FontType.themify, "ti-help-alt"));

            // Error makes the icon and message red, and warning and success use their own hex
            // colours. Other types, or null, keep the CSS colours, and equals on the constant
            // avoids a null dereference.
            if (AlertType.error.equals(alertType)){
                askHelp.setFill(Color.RED);
                label.setTextFill(Color.RED);
            }else if (AlertType.warning.equals(alertType)){
                askHelp.setFill(Paint.valueOf("#E58B03"));
                label.setTextFill(Paint.valueOf("#E58B03"));
            }else if (AlertType.success.equals(alertType)){
                askHelp.setFill(Paint.valueOf("#05BF0F"));
                label.setTextFill(Paint.valueOf("#05BF0F"));
            }

            // The scene must be set before the stage is shown at the end.
            stage.setScene(scene);

            // For example, a press at scene (50, 12) followed by a drag to screen (650, 312)
            // places the stage at (600, 300).
            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent m) {
                    m.consume();
                    x = m.getX();
                    y = m.getY();
                }
            });
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent m) {
                    m.consume();
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });
            stage.show();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reopens the window after it has been closed. The scene and handlers stay on the stage, so
     * nothing is rebuilt.
     */
    public void show(){
        stage.show();
    }


    /**
     * Preview on the launcher's stage. The parameter hides the field, so every handler here closes
     * and moves the launcher's stage. There is no message, owner, modality or callback, and
     * confirm simply closes.
     */
    @Override
    public void start(Stage stage) {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);

            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/color/confirmModal.fxml")));
            Parent root = fxmlLoader.load();
            // 宽度  高度
            Scene scene = new Scene(root, 600, 300, Color.TRANSPARENT);
            scene.setFill(null);

            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/color/confirmModal.css")).toExternalForm());

            Text closeModal = (Text) root.lookup("#closeModal");
            closeModal.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModal.setText(WebFont.getCharacter(FontType.themify, "ti-close"));
            closeModal.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModalBtn.setText(WebFont.getCharacter(FontType.themify, "ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter(FontType.themify, "ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            Text askHelp = (Text) root.lookup("#askHelp");
            askHelp.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 40));
            // Same help glyph as modal(), but with no alert type the icon keeps its stylesheet
            // colour.
            askHelp.setText(WebFont.getCharacter(FontType.themify, "ti-help-alt"));
            stage.setScene(scene);

            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent m) {
                    m.consume();
                    x = m.getX();
                    y = m.getY();
                }
            });
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override public void handle(MouseEvent m) {
                    m.consume();
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });
            stage.show();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        // launch creates a new instance on the JavaFX thread and hands its primary stage to
        // start().
        Application.launch(ConfirmModal.class, args);
    }
}
