/*
 * Shows a borderless, draggable confirmation dialog with a title, a message, and icon-font close
 * and confirm buttons. modal() builds it on this instance's own Stage from the gray layout and
 * stylesheet, and the confirm button consults the supplied callback before closing. start() builds
 * a simpler preview on the launcher's stage from the color folder, and main() launches that
 * preview. Both paths share the x/y drag offset fields.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.color;

import com.galraren.dynamic.card.ui.uitool.FontType;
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
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class AdvancedConfirmModal extends Applications{
    private static Logger logger = LoggerFactory.getLogger("ConfirmModal");
    /**
     * Pointer offset inside the scene at the last mouse press. The drag handler reads it to keep
     * the grabbed point under the cursor.
     */
    private double x;
    private double y;

    private Stage stage;

    {
        // Created with the instance, so instances must be built on the JavaFX application thread,
        // as Stage requires.
        stage = new Stage();
    }

    public Stage stage() {
        return stage;
    }

    /**
     * Can run only once per instance, because the init* calls throw IllegalStateException once
     * this stage has been shown. An IOException from building a URL or loading the FXML is printed
     * and nothing is shown. A missing node id gives a NullPointerException that is not caught.
     */
    public void modal(String title, String content, com.galraren.dynamic.card.ui.uitool.IConfirm iConfirm)  {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            // The second style call replaces the first, so the window is TRANSPARENT: undecorated,
            // with an unpainted background.
            stage.initStyle(StageStyle.TRANSPARENT);

            // The owner is a new, never-shown Stage, not any window of the caller.
            stage.initOwner(new Stage());
            // 模式
            stage.initModality(Modality.APPLICATION_MODAL);

            logger.info("Loading the xml advanceConfirmModal.fxml");
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/advanceConfirmModal.fxml")));
            Parent root = fxmlLoader.load();
            // 宽度  高度
            Scene scene = new Scene(root, 500, 180, Color.TRANSPARENT);
            // Together with the transparent style, the null fill leaves everything outside the
            // FXML's own shapes see-through. The scene is 500 by 180, smaller than the 600 by 300
            // preview in start().
            scene.setFill(null);

            logger.info("Loading the css : advancedConfirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/advancedConfirmModal.css")).toExternalForm());

            Image iconImage=new Image(Util.getFXPath("img/log.png"),100,150,false, false);
            stage.getIcons().add(iconImage);

            // lookup returns the first node with this id, or null. The cast assumes the FXML
            // declares it as a Text.
            Text alertTitle = (Text) root.lookup("#alertTitle");
            alertTitle.setText(title);

            Label descriptionContent = (Label) root.lookup("#descriptionContent");
            descriptionContent.setText(content);

            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            closeModalBtn.setText("close");
            // The label is a glyph: the family comes from the themify web font and the character
            // from its "ti-close" name.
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
                    // With no callback the dialog just closes. Otherwise it closes only when
                    // core() returns true, so false keeps it open.
                    if (Util.isEmpty(iConfirm)){
                        stage.close();
                    }else if (iConfirm.core()){
                        stage.close();
                    }
                }
            });



            stage.setScene(scene);

            // For example, a press at scene (30, 10) followed by a drag to screen (530, 210) puts
            // the stage at (500, 200).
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
            show();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public void show(){
        stage.show();
    }


    /**
     * The parameter hides the field, so these handlers close and move the launcher's stage. There
     * is no title, message, owner, modality or callback, and the confirm button just closes.
     */
    @Override
    public void start(Stage stage) {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);

            logger.info("Loading the xml confirmModal.fxml");
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/color/advanceConfirmModal.fxml")));
            Parent root = fxmlLoader.load();
            // 宽度  高度
            Scene scene = new Scene(root, 600, 300, Color.TRANSPARENT);
            scene.setFill(null);

            logger.info("Loading the css : confirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/color/advancedConfirmModal.css")).toExternalForm());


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
        // launch builds a new instance on the JavaFX thread and passes its primary stage to
        // start(), leaving this instance's own stage unshown.
        Application.launch(AdvancedConfirmModal.class, args);
    }
}
