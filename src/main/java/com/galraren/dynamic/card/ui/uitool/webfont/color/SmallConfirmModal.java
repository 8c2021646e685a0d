/*
 * Shows a small borderless, transparent confirm dialog with a title, a description and close and
 * confirm buttons, built from an FXML layout and stylesheet with themify icon glyphs. modal hands
 * the optional callbacks to modals on the JavaFX thread. modals creates a fresh modal stage each
 * time, fills in title and content when set, and stores the looked-up nodes through the setters.
 * It then runs an optional style callback and blocks in showAndWait until the dialog closes, while
 * the confirm callback decides whether confirm closes it. start and main run the same layout as a
 * standalone application.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.color;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.FxmlUtil;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;
import com.galraren.dynamic.card.util.LoggerFactory;
import com.galraren.dynamic.card.util.Util;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class SmallConfirmModal extends Applications {

    private static Logger logger = LoggerFactory.getLogger("ConfirmModal");

    /**
     * Node references filled in by modals and start after lookup, so callers and the style
     * callback can restyle the dialog through the getters; they stay null until one of those runs.
     */
    private Text aTitle;

    private Label dContent;

    private Button closeBtn;

    private Button confirmBtn;

    private Pane titlePane;

    /**
     * Text placed in alertTitle and descriptionContent; when FxmlUtil.isEmpty reports it empty,
     * the FXML's own text stays.
     */
    private String title;

    private String content;

    /**
     * Static, so shared by every instance: it holds the stage of the most recent modals call, and
     * getStage returns null until the first one.
     */
    private static Stage primaryStage;

    public SmallConfirmModal(){

    }

    /**
     * Title and content are only read when modals or start runs, so setTitle and setContent can
     * still change them before then.
     */
    public SmallConfirmModal(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public static Stage getStage() {
        return primaryStage;
    }

    /**
     *
     * @param callBack
     * length = 1 : confirmBtn
     * length = 2 : [0] CustomizeStyle [1]confirmBtn
     */
    public void modal(IConfirm... callBack){
        // runLater queues the dialog on the JavaFX thread, so modal returns at once and can be
        // called from another thread; showAndWait inside modals then blocks only this queued task.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // Callback count picks the roles: none gives no callbacks, one is the confirm
                // callback, two are style then confirm, and three or more are all ignored;
                // modal(style, onConfirm) calls modals(style, onConfirm).
                if(FxmlUtil.isEmpty(callBack)){
                    modals(null ,null);
                }else if(callBack.length == 1){
                    modals(null,callBack[0]);
                }else if(callBack.length ==2 ){
                    modals(callBack[0],callBack[1]);
                }else{
                    modals(null,null);
                }
            }
        });

    }

    protected void modals(IConfirm styles , IConfirm confirmBack) {
        try {
            Stage  stage = new Stage();
            // Stored before the stage is built, so a style or confirm callback that calls getStage
            // already gets this dialog's stage.
            primaryStage = stage;
            // The later initStyle call replaces the earlier, leaving the stage TRANSPARENT; JavaFX
            // accepts these init calls only before the first show, which a new stage per call
            // meets.
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            stage.initOwner(new Stage());
            // 必须最先关闭此窗口才允许操作主界面
            stage.initModality(Modality.APPLICATION_MODAL);
            logger.info("Loading the xml smallConfirmModal.fxml");
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/color/smallConfirmModal.fxml")));
            Parent root = fxmlLoader.load();

            Scene scene = new Scene(root, 500, 250, Color.TRANSPARENT);
            scene.setFill(null);
            Image iconImage = new Image(Util.getFXPath("img/log.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);
            logger.info("Loading the css : smallConfirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/color/smallConfirmModal.css")).toExternalForm());

            Text alertTitle = (Text) root.lookup("#alertTitle");
            if(!FxmlUtil.isEmpty(getTitle())){
                alertTitle.setText(getTitle());
            }
            setaTitle(alertTitle);
            // lookup returns null for a missing id: a missing alertTitle or descriptionContent
            // fails on setText only when the matching string is set, while a missing button fails
            // at once.
            Label descriptionContent = (Label) root.lookup("#descriptionContent");
            setdContent(descriptionContent);

            if(!FxmlUtil.isEmpty(getContent())){
                descriptionContent.setText(getContent());
            }

            Pane titlePane = (Pane) root.lookup("#titlePane");
            setTitlePane(titlePane);

            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModalBtn.setText(WebFont.getCharacter(FontType.themify , "ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(javafx.scene.input.MouseEvent event) {
                    stage.close();
                }
            });

            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter(FontType.themify , "ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(javafx.scene.input.MouseEvent event) {
                    // With no confirm callback, as judged by Util.isEmpty, confirm just closes;
                    // otherwise the dialog closes only when core() returns true, so returning
                    // false keeps it open.
                    if(Util.isEmpty(confirmBack)){
                        stage.close();
                    }else{
                        if(confirmBack.core()){
                            stage.close();
                        }
                    }
                }
            });
            setCloseBtn(closeModalBtn);
            setConfirmBtn(confirmBtn);

            // Runs after every node reference is stored but before the scene is set and shown, so
            // restyling through this instance's getters applies before the first frame; the return
            // value is ignored.
            if(!FxmlUtil.isEmpty(styles)) {
                styles.core();
            }
            stage.setScene(scene);
            scene.setOnMousePressed(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent m) {
                    // Records the press offset within the scene; a press at (40, 10) and a drag to
                    // screen point (600, 300) put the stage at (560, 290).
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

            // showAndWait blocks this JavaFX-thread task until either button closes the dialog,
            // then modals returns.
            stage.showAndWait();
        } catch (IOException e) {
            // A load failure is only printed and no dialog appears; primaryStage still points at
            // the unshown stage.
            e.printStackTrace();
        }
    }

    public Text getaTitle() {
        return aTitle;
    }


    public void setaTitle(Text aTitle) {
        this.aTitle = aTitle;
    }

    public Label getdContent() {
        return dContent;
    }

    public void setdContent(Label dContent) {
        this.dContent = dContent;
    }

    public Button getCloseBtn() {
        return closeBtn;
    }

    public void setCloseBtn(Button closeBtn) {
        this.closeBtn = closeBtn;
    }

    public Button getConfirmBtn() {
        return confirmBtn;
    }

    public void setConfirmBtn(Button confirmBtn) {
        this.confirmBtn = confirmBtn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Pane getTitlePane() {
        return titlePane;
    }

    public void setTitlePane(Pane titlePane) {
        this.titlePane = titlePane;
    }


    /**
     * Press offset read by the drag handlers; as instance fields they are shared by every stage
     * this instance builds.
     */
    private double x;
    private double y;

    @Override
    public void start(Stage stage) throws Exception {
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            logger.info("Loading the xml smallConfirmModal.fxml");
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("webfont/ui/color/smallConfirmModal.fxml")));
            Parent root = fxmlLoader.load();

            Scene scene = new Scene(root, 500, 250, Color.TRANSPARENT);
            scene.setFill(null);
            logger.info("Loading the css : smallConfirmModal.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("webfont/ui/color/smallConfirmModal.css")).toExternalForm());

            Text alertTitle = (Text) root.lookup("#alertTitle");
            if(!FxmlUtil.isEmpty(getTitle())){
                alertTitle.setText(getTitle());
            }
            setaTitle(alertTitle);
            Label descriptionContent = (Label) root.lookup("#descriptionContent");
            setdContent(descriptionContent);

            if(!FxmlUtil.isEmpty(getContent())){
                descriptionContent.setText(getContent());
            }

            Pane titlePane = (Pane) root.lookup("#titlePane");
            setTitlePane(titlePane);

            Button closeModalBtn = (Button) root.lookup("#closeModalBtn");
            closeModalBtn.setText("close");
            closeModalBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeModalBtn.setText(WebFont.getCharacter(FontType.themify , "ti-close"));
            closeModalBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(javafx.scene.input.MouseEvent event) {
                    stage.close();
                }
            });

            Button confirmBtn = (Button) root.lookup("#confirmBtn");
            confirmBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            confirmBtn.setText(WebFont.getCharacter(FontType.themify , "ti-check"));
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(javafx.scene.input.MouseEvent event) {
                    stage.close();
                }
            });
            setCloseBtn(closeModalBtn);
            setConfirmBtn(confirmBtn);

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
            // Only printed; the primary stage is left unshown.
            e.printStackTrace();
        }
    }




    /**
     * Javafx 程序入口函数
     *
     * @param args
     */
    public static void main(String[] args) {
        // launch uses the no-arg constructor, so title and content are null and the FXML's own
        // text is shown.
        Application.launch(SmallConfirmModal.class,args);
    }

}
