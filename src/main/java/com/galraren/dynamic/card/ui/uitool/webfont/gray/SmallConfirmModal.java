/*
 * Shows a borderless, transparent, application-modal confirm dialog whose layout comes from
 * smallConfirmModal.fxml and its stylesheet. modal() fills the title and content nodes, turns the
 * close and confirm buttons into web-font icons, and wires them to the one stage each instance
 * holds. start() builds the same dialog on the stage JavaFX passes in, as a standalone preview
 * launched through main. Both paths share the x and y fields: the press handler writes them and
 * the drag handler reads them, so the window follows the cursor.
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

public class SmallConfirmModal extends Applications {


    private static Logger logger = LoggerFactory.getLogger("ConfirmModal");

    /**
     * Cursor offset inside the scene at the last mouse press, kept so that dragging preserves the
     * point where the window was grabbed.
     */
    private double x;
    private double y;

    /**
     * One stage per instance. initStyle, initOwner and initModality throw IllegalStateException
     * once a stage has been shown, so modal() can run only once per instance.
     */
    private Stage stage = new Stage();


    /**
     * The FXML must hold a Text #alertTitle, a Label #descriptionContent and Buttons
     * #closeModalBtn and #confirmBtn, or the casts and setText calls below fail. If loading the
     * FXML or building a URL throws IOException, the trace is printed and no dialog is shown.
     */
    public void modal(String title, String content, IConfirm iConfirm) {
        try {
            // set the style as transparent style
            stage.initStyle(StageStyle.UNDECORATED);
            // The later style call is the one applied, giving a window with no decorations whose
            // transparent areas show through.
            stage.initStyle(StageStyle.TRANSPARENT);
            // now let the parent is stage （make the model is SmallConfirmModal model)
            stage.initOwner(new Stage());
            // APPLICATION_MODAL blocks input to every other window of the application until this
            // stage closes.
            stage.initModality(Modality.APPLICATION_MODAL);

            // now load the smallConfirmModal
            logger.info("Loading the xml smallConfirmModal.fxml");
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/smallConfirmModal.fxml")));
            Parent root = fxmlLoader.load();
            // Fixed 500 by 250 size; the transparent Color argument and the null fill below leave
            // only the FXML nodes painted.
            Scene scene = new Scene(root, 500, 250, Color.TRANSPARENT);

            // now let the scene as transparent
            scene.setFill(null);



            // now add the style to the scene
            logger.info("Loading the css : smallConfirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/smallConfirmModal.css")).toExternalForm());

            // now let's add the title and the info
            Text alertTitle = (Text) root.lookup("#alertTitle");
            alertTitle.setText(title);

            // now let's add the content of the text
            Label descriptionContent = (Label) root.lookup("#descriptionContent");
            descriptionContent.setText(content);

            // now let's add the close btn
            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            // now let's set the web font
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            // The glyph string from WebFont renders as an icon only because the previous line
            // switched the button font to the web font family.
            closeModalBtn.setText(WebFont.getCharacter("ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            // now let's add the confirm button

            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter("ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // With no callback, confirm just closes. Otherwise the dialog stays open when
                    // core() returns false, which lets the callback reject the action.
                    if (Util.isEmpty(iConfirm)) {
                        stage.close();
                        return;
                    }
                    if(iConfirm.core()) {
                        stage.close();
                    }
                }
            });

            // now let's set the scene

            stage.setScene(scene);

            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent m) {
                    m.consume();
                    // Scene-relative position: a press 30 px from the left and 10 px from the top
                    // stores (30, 10).
                    x = m.getX();
                    y = m.getY();
                }
            });
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent m) {
                    m.consume();
                    // Subtracting the stored offset keeps the grab point under the cursor: a
                    // cursor at screen (500, 300) with offset (30, 10) puts the stage at (470,
                    // 290).
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });
            show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void show() {
        stage.show();
    }

    /**
     * Works on the stage JavaFX passes in rather than the stage field, and sets no owner or
     * modality. The title and content nodes keep their FXML text, and confirm only closes.
     */
    @Override
    public void start(Stage stage) {
        try {
            // set the style as transparent style
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);

            // now load the smallConfirmModal
            logger.info("Loading the xml smallConfirmModal.fxml");
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/gray/smallConfirmModal.fxml")));
            Parent root = fxmlLoader.load();
            Scene scene = new Scene(root, 500, 250, Color.TRANSPARENT);

            // now let the scene as transparent
            scene.setFill(null);

            // now add the style to the scene
            logger.info("Loading the css : smallConfirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/gray/smallConfirmModal.css")).toExternalForm());

            // now let's add the close btn
            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            // now let's set the web font
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            closeModalBtn.setText(WebFont.getCharacter("ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            // now let's add the confirm button

            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont().getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter("ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    stage.close();
                }
            });

            // now let's set the scene

            stage.setScene(scene);

            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent m) {
                    m.consume();
                    x = m.getX();
                    y = m.getY();
                }

            });
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {
                @Override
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
        // Starts the JavaFX toolkit, which creates an instance and calls start with the primary
        // stage.
        Application.launch(SmallConfirmModal.class, args);
    }


}
