/*
 * Builds, in code rather than FXML, a titled alert dialog on a borderless, transparent,
 * application-modal stage: a title strip, a body with an optional warning icon beside the message,
 * and a single check-mark action strip. Constructors only record text, size, the icon flag and the
 * stylesheet path. modal() then creates the nodes, stores the main ones in fields for the accessor
 * methods, and picks element ids from the AlertType so the stylesheet can colour them. Callers
 * supply behaviour through ICallBack instances and reach the stage through stage() to close it.
 */
package com.galraren.dynamic.card.ui.uitool.webfont.popup;

import com.galraren.dynamic.card.ui.uitool.Drag;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.ICallBack;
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
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * 带标题的提示框
 */
public class AlertModal extends  Applications {

    private static Logger logger = LoggerFactory.getLogger("TitleConfirmModal");

    /**
     * Created with the instance; modal() configures and shows it. Its init methods throw once a
     * stage has been shown, so modal() works only once per instance.
     */
    private Stage stage = new Stage();

    // 宽度
    private Double width = 600.0;

    // 高度
    private Double height = 300.0;
    // 风格
    private String style = "webfont/ui/style/white/default_alert_style.css";

    // root节点
    private VBox rootParent;

    private Pane titleBox;

    private Text title;

    // content节点
    private Pane contentBox;
    private Text content;

    // action节点
    private Pane actionBox;
    private Button confirmBtn;
    private Button cancelBtn;

    /**
     * When false, the icon Text is left empty and the message is left-aligned at y = 50 instead of
     * centred at height / 5.
     */
    private boolean isShowWarningIcon = true;

    /**
     * Default texts, kept by every constructor that takes no title and content.
     */
    private  String titles = "Title ,please add the title here";

    private  String contents = "Please add the reason why do you wanna do that ? Make it more clear and let the user can understand it clear !";

    private Pane confirm;

    public String titles() {
        return  titles;
    }

    public String contents() {
        return contents;
    }

    /**
     * Keeps the 600 by 300 default size, the default texts, the icon and the default stylesheet.
     */
    public AlertModal() {

    }


    /**
     * Keeps the default 600 by 300 size with no clamping. Like every constructor, it replaces the
     * stylesheet path only when exactly one style argument is given, so zero or several keep the
     * default.
     */
    public AlertModal(String title,String content,String... style) {
        this.titles = title;
        this.contents = content;
        if(style != null && style.length == 1) {
            this.style = style[0];
        }
    }

    /**
     * The Integer arguments are unboxed, so a null width or height throws NullPointerException.
     */
    public AlertModal(Integer width,Integer height,String... style) {
        this(Double.valueOf(width), Double.valueOf(height), style);
    }

    public AlertModal(Double width,Double height,String... style) {
        // Sizes at or below the floor are raised to it: width 300 and height 800 give a 400 by 800
        // dialog, while 600 by 200 becomes 600 by 250.
        this.width = (width <= 400) ? 400 : width;
        this.height = (height <= 250 ) ? 250 : height;
        if(style != null && style.length == 1) {
            this.style = style[0];
        }
    }

    public AlertModal(String title,String content,Integer width,Integer height,String... style) {
        this(title,content,Double.valueOf(width), Double.valueOf(height), style);
    }

    public AlertModal(String title,String content,Double width,Double height,String... style) {
        this.width = (width <= 400) ? 400 : width;
        this.height = (height <= 250 ) ? 250 : height;
        titles = title;
        contents = content;
        if(style != null && style.length == 1) {
            this.style = style[0];
        }
    }
    /**
     * The only constructor that sets the icon flag. main calls it with 600.0 by 1000.0, which are
     * both above the floors and kept as given.
     */
    public AlertModal(String title,String content,Double width,Double height,boolean isShowWarningIcon,String... style) {
        this.width = (width <= 400) ? 400 : width;
        this.height = (height <= 250 ) ? 250 : height;
        titles = title;
        contents = content;
        this.isShowWarningIcon = isShowWarningIcon;
        if(style != null && style.length == 1) {
            this.style = style[0];
        }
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

    public Button confirm() {
        return confirmBtn;
    }
    public Button cancel() {
        return  cancelBtn;
    }

    public Pane actionBox() {
        return actionBox;
    }

    /**
     * Returns null until modal() has built and stored the node; rootParent, titleBox, title,
     * contentBox and confirms behave the same way.
     */
    public Text content() {
        return content;
    }


    public Pane contentBox() {
        return contentBox;
    }

    public Stage stage() {
        return  stage;
    }

    public VBox rootParent() {
        return rootParent;
    }

    public Pane titleBox() {
        return titleBox;
    }
    public Text title() {
        return title;
    }

    public  void show() {
        stage.show();
    }

    public Pane confirms() {
        return confirm;
    }



    /**
     * Builds the layout in code. With one or two callbacks, confirm runs call[0] and leaves
     * closing to it. With none, confirm just closes. A second callback runs once, right
     * after the stage is shown. A null alertType throws NullPointerException.
     */
    public void modal(AlertType alertType,ICallBack... call) {

        try {

            // now let's init the style
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            stage.initOwner(new Stage());
            stage.initModality(Modality.APPLICATION_MODAL);

            // now let's create the title modal box
            // now let's create the title box
            Double titleBoxHeight = 70.0;
            // now let's create the confirm box
            Double confirmBtnHeight = 60.0;

            // The root takes the full configured size; the three strips below are stacked in the
            // order title, body, actions.
            VBox rootParent = new VBox();
            rootParent.setId("rootParent");
            // now set the height
            rootParent.setPrefHeight(height);
            rootParent.setPrefWidth(width);
            this.rootParent = rootParent;
            // now let's create the title box

             Pane titleBox = new Pane();
            titleBox.setId("titleBox");
            titleBox.setPrefHeight(titleBoxHeight);
            titleBox.setPrefWidth(width);
            this.titleBox = titleBox;

            // now name the title
            Text title = new Text();
            title.setText(titles);
            title.setWrappingWidth(width);
            title.setTextAlignment(TextAlignment.CENTER);
            title.setLayoutY(40);
            title.setStyle("-fx-font-family: 'Microsoft YaHei';");
            titleBox.getChildren().add(title);
            this.title = title;
            // now let's create this body hbox

            Double contentBoxWidth = height - titleBoxHeight - confirmBtnHeight;

            // The body gets the height left after the 70 px title strip and the 60 px action
            // strip: 300 - 70 - 60 = 170 for the default height.
            HBox bodyHbox = new HBox();
            bodyHbox.setPrefWidth(width);
            bodyHbox.setPrefHeight(contentBoxWidth);

            // now create a box for set the alert box font

            Pane alertBox = new Pane();
            alertBox.setId("alertBox");
            alertBox.setPrefHeight(contentBoxWidth);
            // The icon column takes a ninth of the width, 600 / 9 ≈ 66.7, and the content box gets
            // the rest, about 533.3.
            alertBox.setPrefWidth(width / 9);

            // now create a  font for the alertbox
            Text alertBoxFont = new Text();
            if(isShowWarningIcon) {
                UITool.setFont(alertBoxFont, FontType.fontAwesome, "fa-exclamation-circle", 45);
            }
            alertBoxFont.setTextAlignment(TextAlignment.CENTER);
            alertBoxFont.setLayoutX(50);
            // Positions scale with height: at 300 the icon sits at y = 75 and a centred message at
            // y = 60.
            alertBoxFont.setLayoutY(height / 4);
            alertBox.getChildren().add(alertBoxFont);


            Pane contentBox = new Pane();
            contentBox.setId("contentBox");
            contentBox.setPrefHeight(contentBoxWidth);
            contentBox.setPrefWidth(width - alertBox.getPrefWidth());
            this.contentBox = contentBox;
            // now alignment the content absolutely!
            Text content = new Text();
            content.setText(contents);
            if(isShowWarningIcon)
                 content.setTextAlignment(TextAlignment.CENTER);
            content.setLayoutX(50);
            if(isShowWarningIcon) {
                content.setLayoutY(height / 5);
            } else {
                content.setLayoutY(50);
            }
            // The wrapping width leaves room for the 50 px left offset plus a margin: 600 - 100 -
            // 100 = 400.
            content.setWrappingWidth(width - 100 - width / 6);
            this.content = content;
            contentBox.getChildren().add(content);
            // now add the alert box and the content box into the body
            bodyHbox.getChildren().addAll(alertBox, contentBox);

            // now let's create the action bix

            HBox actionBox = new HBox();

            actionBox.setId("actionBoxs");
            actionBox.setPrefHeight(confirmBtnHeight);
            actionBox.setPrefWidth(width);

            // now create a btn

            Pane confirm = new Pane();
            confirm.setId("confirm");
            confirm.setPrefWidth(width);
            Text confirmText = new Text();
            confirmText.setId("confirmText");
            confirmText.setTextAlignment(TextAlignment.CENTER);
            confirmText.setWrappingWidth(width);
            confirmText.setLayoutY(35);
            UITool.setFont(confirmText,FontType.themify,"ti-check",25);
            confirm.getChildren().add(confirmText);
            this.confirm = confirm;
            confirm.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // With one or two callbacks, call[0] decides whether to close. A null array,
                    // an empty one, or more than two fall through to closing directly.
                    if(call != null && call.length >= 1 && call.length <= 2) {
                        call[0].call();
                    } else {
                        stage.close();
                    }
                }
            });
            // Sets the confirm glyph's id to confirmTextHover while the pointer is over the area,
            // and restores the per-type id when it leaves, so the stylesheet can restyle it. Any
            // type other than success or warning falls back to the error id.
            confirm.hoverProperty().addListener(new InvalidationListener() {
                @Override
                public void invalidated(Observable observable) {
                    if(confirm.isHover()) {
                        confirmText.setId("confirmTextHover");
                    } else {
                        if(alertType.equals(AlertType.success)) {
                            confirmText.setId("confirmTextSuccess");
                        } else  if(alertType.equals(AlertType.warning)) {
                            confirmText.setId("confirmTextWarning");
                        } else  {
                            confirmText.setId("confirmTextError");
                        }
                    }
                }
            });

            actionBox.getChildren().add(confirm);
            // now let's add the titleBox bodyBox and actionBox
            rootParent.getChildren().addAll(titleBox,bodyHbox,actionBox);
            // These ids are the hooks the stylesheet keys on. The confirm text id set here is the
            // same one the hover listener restores, so the resting look matches before and after a
            // hover.
            if(alertType.equals(AlertType.success)) {
                alertBoxFont.setId("success");
                content.setId("contentSuccess");
                title.setId("titleSuccess");
                confirmText.setId("confirmTextSuccess");
            } else  if(alertType.equals(AlertType.warning)) {
                alertBoxFont.setId("warning");
                content.setId("contentWarning");
                title.setId("titleWarning");
                confirmText.setId("confirmTextWarning");
            } else  {
                alertBoxFont.setId("error");
                content.setId("contentError");
                title.setId("titleError");
                confirmText.setId("confirmTextError");
            }


           // now make scene
            Scene scene = new Scene(rootParent, width, height, Color.TRANSPARENT);

            scene.setFill(null);
            // Requests a 100 by 150 icon, without preserving the ratio or smoothing.
            Image iconImage = new Image(Util.getFXPath("webfont/ui/img/smallIcon.png"),100,150,false,false);
            stage.getIcons().add(iconImage);

            // now add the style to the scene
            logger.info("Loading the css : default_title_style.css ");
            // A malformed path makes new URL throw MalformedURLException, an IOException. It is
            // caught below, so the stage is configured but never shown.
            scene.getStylesheets().add(new URL(Util.getFXPath(style)).toExternalForm());

            stage.setScene(scene);
            // Showing before call[1] runs means a second callback always finds the stage already
            // on screen.
            stage.show();
            // now create a drag click event
            Drag drag = new Drag(stage);
            drag.drag(rootParent);
            if(call != null && call.length == 2) {
                call[1].call();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty; the dialog is built and shown only through modal().
     */
    @Override
    public void start(Stage primaryStage) throws Exception {

    }

    /**
     * Queues the demo on the JavaFX application thread: an error alert without the warning icon,
     * whose confirm callback closes its own stage.
     */
    public static void main(String[] args) {

        // now let's show the single modal

        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                AlertModal titleConfirmModal = new AlertModal("show","test",600.0,1000.0,false);
                // now let's show the modal in the page
                titleConfirmModal.modal(AlertType.error, new ICallBack() {
                    @Override
                    public void call() {
                        titleConfirmModal.stage().close();
                    }
                });

            }
        });
    }
}
