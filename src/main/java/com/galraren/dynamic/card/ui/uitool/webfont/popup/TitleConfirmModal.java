/*
 * Builds and shows a borderless, transparent, application-modal JavaFX dialog with a title, a
 * wrapped body text and two actions, styled by a stylesheet whose path can be overridden.
 * Constructors only record title, content, size and style, and the clamped width and height then
 * drive every layout figure when modal or modals builds the node tree. modal uses two square
 * buttons, while modals uses two half-width panes whose text changes id on hover. Either builder
 * wires callbacks by count, shows the stage and stores the built nodes in fields that the
 * accessors return, so the accessors give null before a build.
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

/**
 * Its start method is empty, so the dialog appears only through modal or modals.
 */
public class TitleConfirmModal extends Applications{

    /**
     * Used only to log the stylesheet load just before the scene gets its stylesheet.
     */
    private static Logger logger = LoggerFactory.getLogger("TitleConfirmModal");


    /**
     * Created with the instance, and JavaFX requires a Stage to be made on the FX application
     * thread, which is why main constructs inside Platform.runLater. Each instance owns this one
     * stage, and the builders call its init methods.
     */
    private Stage stage = new Stage();

    /**
     * Default 600 wide; only the constructors that take a size clamp it, to a minimum of 400.
     */
    private Double width = 600.0D;

    /**
     * Default 300 high; the sized constructors clamp it to a minimum of 250.
     */
    private Double height = 300.0D;

    /**
     * Relative resource path, resolved through Util.getFXPath at build time and turned into a URL
     * for the scene's stylesheets.
     */
    private String style = "webfont/ui/style/white/default_title_style.css";


    /*ui 组成元素*/
    private VBox rootParent;

    /**
     * This field and the node fields below it stay null until modal or modals builds the tree.
     */
    private Pane titleBox;

    private Text title;

    private Pane contentBox;

    private Text content;

    private Pane actionBox;

    /**
     * Set only by modal; modals leaves it null.
     */
    private Button confirmBtn;

    private Button cancelBtn;

    /**
     * When null, the builders show the themify check glyph instead of text; otherwise they show
     * this text in a fixed font family.
     */
    private String confirmText;

    private String cancelText;


    /*default title & content*/
    private String titles = "Title ," +
            "please add the title here";
    /**
     * Placeholder body text, kept by the constructors that take no content.
     */
    private String contents = "Please add the reason why do you wanna do that ?" +
            " Make it more clear and let the user " +
            "can understand it clear !";




    /**
     * Set only by modals, where this pane acts as the confirm action; modal leaves it null.
     */
    private Pane confirm;

    private Pane cancel;



    /**
     * Read only while a builder runs, so it must be set before modal or modals to take effect.
     */
    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * Same timing as setConfirmText: a null value keeps the close glyph.
     */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String titles(){
        return titles;
    }

    public String contents(){
        return contents;
    }



    /**
     * Keeps every default: 600 by 300, the placeholder texts and the default stylesheet.
     */
    public TitleConfirmModal(){


    }


    /**
     * Sets the texts but leaves the size at 600 by 300 without clamping. A style is taken only
     * when exactly one is given, so zero or two or more keep the default.
     */
    public TitleConfirmModal(String title, String content, String ... style){
        this.titles = title;
        this.contents = content;
        if(style!=null&&style.length==1)
            this.style = style[0];
    }

    /**
     * Each Integer is unboxed and widened to double, so a null width or height throws
     * NullPointerException. The style array is passed on whole, so the one-element rule still
     * holds.
     */
    public TitleConfirmModal(Integer width, Integer height, String ... style){
       this(new Double(width), new Double(height), style);
    }

    public TitleConfirmModal(Double width, Double height,
                             String ... style){

        // Values at or below the minimum become the minimum: width 300 gives 400, 400 stays 400
        // and 800 stays 800. Height 200 gives 250.
        this.width = width<=400 ? 400 : width ;
        this.height = height<=250 ? 250 : height ;
        if(style!=null&&style.length==1)
            this.style = style[0];
    }

    public TitleConfirmModal(String title, String content,
                             Integer width, Integer height,
                             String ... style){
        // Delegates after unboxing, so null sizes throw here as in the two-size Integer
        // constructor.
        this(title,content,new Double(width), new Double(height), style);
    }


    public TitleConfirmModal(String title, String content,
                             Double width, Double height, String ... style){


        // Same clamping as the size-only constructor, applied before the texts are stored.
        this.width = width<=400 ? 400 : width ;
        this.height = height<=250 ? 250 : height ;
        this.titles = title;
        this.contents = content;
        if(style!=null&&style.length==1)
            this.style = style[0];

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
     * The square button built by modal; null if only modals has run.
     */
    public Button confirm(){
        return confirmBtn;
    }

    public Button cancel(){
        return cancelBtn;
    }

    public Pane actionBox(){
        return actionBox;
    }

    public Text content() {
        return content;
    }

    public Pane contentBox(){
        return contentBox;
    }

    public Stage stage(){
        return stage;
    }

    public VBox rootParent(){
        return rootParent;
    }

    public Pane titleBox(){
        return titleBox;
    }

    public Text title(){
        return title;
    }

    /**
     * Shows the stage as it already stands, for example again after a callback closed it; the
     * scene and handlers stay as they were built.
     */
    public void show(){
        stage.show();
    }

    /**
     * Builds and shows the dialog with two buttons. Works once per instance: JavaFX throws
     * IllegalStateException from initStyle, initOwner or initModality once the stage has been
     * shown, so a second call to modal, modals, or a call after show() fails here. Callbacks are
     * chosen by how many are passed, from one to three: the first goes to confirm, the second to
     * cancel, and the third runs after showing. With any other count, the matching
     * action just closes the stage.
     */
    public void modal(final ICallBack... call){

        try {

            // The second initStyle replaces the first before showing, so the stage ends up
            // TRANSPARENT, which also has no window decorations.
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            // The owner is a new Stage that is never shown, and APPLICATION_MODAL blocks input to
            // the application's other windows while this one is open.
            stage.initOwner(new Stage());
            stage.initModality(Modality.APPLICATION_MODAL);

            // The title and action rows have fixed heights and the content row takes the rest:
            // height 300 gives 300 - 70 - 90 = 140.
            Double titleBoxHeight = 70.0;
            Double confirmBtnHeight = 90.0;

            VBox rootParent = new VBox();
            rootParent.setId("rootParent");
            rootParent.setPrefHeight(height);
            rootParent.setPrefWidth(width);
            this.rootParent = rootParent;

            Pane  titleBox = new Pane();
            titleBox.setId("titleBox");
            titleBox.setPrefHeight(titleBoxHeight);
            titleBox.setPrefWidth(width);
            this.titleBox = titleBox;

            Text title = new Text();
            title.setText(titles);
            title.setId("title");
            title.setWrappingWidth(width);
            title.setTextAlignment(TextAlignment.CENTER);
            // Places the title baseline at y 40 inside the 70-high title row.
            title.setLayoutY(40);
            title.setStyle("-fx-font-family: 'Microsoft YaHei';");
            titleBox.getChildren().add(title);
            this.title = title;


            Pane  contentBox = new Pane();
            // Despite its name this is the content row's height, the remainder worked out above.
            Double contentBoxWidth = height-titleBoxHeight-confirmBtnHeight;
            contentBox.setId("contentBox");
            contentBox.setPrefHeight(contentBoxWidth);
            contentBox.setPrefWidth(width);
            this.contentBox = contentBox;

            Text content = new Text();
            content.setId("content");
            content.setText(contents);
            content.setTextAlignment(TextAlignment.CENTER);
            // With width 600 and height 300, the text starts at x 50 and y 50 and wraps at 500, so
            // it ends at x 550 with equal 50 margins.
            content.setLayoutX(50);
            content.setLayoutY(height/6);
            content.setWrappingWidth(width-width/6);
            this.content = content;
            contentBox.getChildren().add(content);


            HBox actionBox = new HBox();
            actionBox.setId("actionBox");
            actionBox.setPrefHeight(confirmBtnHeight);
            actionBox.setPrefWidth(width);
            // The left padding and spacing scale with width: at 600 they are 190.2 and 109.8, so
            // the two 50-wide buttons span 190.2 to 400.
            actionBox.setStyle("-fx-padding:0 0 0 "+width*0.317);
            actionBox.setSpacing(width*0.183);

            Double btnSize = 50.0;
            Button confirmBtn = new Button();
            this.confirmBtn = confirmBtn;
            if(confirmText==null){
                // Uses the themify web font at size 20 so that the named glyph character renders
                // as an icon.
                confirmBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(),20));
                confirmBtn.setText(WebFont.getCharacter(FontType.themify,"ti-check"));
            }else{
                confirmBtn.setText(confirmText);
                confirmBtn.setStyle("-fx-font-family: 'Microsoft YaHei';");
            }
            confirmBtn.setId("confirmBtn");
            confirmBtn.setPrefHeight(btnSize);
            confirmBtn.setPrefWidth(btnSize);
            confirmBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // A given callback replaces the close, so it must close the stage itself, as
                    // main does. With one to three callbacks, confirm runs the first.
                    if(call!=null&&call.length>=1&&call.length<=3)
                        call[0].call();
                    else
                        stage.close();
                }
            });


            Button cancelBtn = new Button();
            this.cancelBtn = cancelBtn;
            if(cancelText==null){
                cancelBtn.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(),20));
                cancelBtn.setText(WebFont.getCharacter(FontType.themify,"ti-close"));
            }else{
                cancelBtn.setText(cancelText);
                cancelBtn.setStyle("-fx-font-family: 'Microsoft YaHei';");
            }
            cancelBtn.setId("cancelBtn");
            cancelBtn.setPrefHeight(btnSize);
            cancelBtn.setPrefWidth(btnSize);

            // Confirm sits left of cancel, and the rows stack title, content and actions from top
            // to bottom.
            actionBox.getChildren().addAll(confirmBtn,cancelBtn);
            rootParent.getChildren().addAll(titleBox,contentBox,actionBox);


            cancelBtn.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // An array of two or three reaches call[1]. With one callback,
                    // cancel only closes the stage.
                    if(call!=null&&call.length>=2&&call.length<=3)
                        call[1].call();
                    else
                        stage.close();
                }
            });


            // The transparent fill and the null fill both leave nothing painted behind the root,
            // so with a TRANSPARENT stage only the styled nodes are visible.
            Scene scene = new Scene(rootParent, width, height, Color.TRANSPARENT);
            scene.setFill(null);
            // The icon is requested at 100 by 150 with the aspect ratio not preserved and
            // smoothing off.
            Image iconImage = new Image(Util.getFXPath("webfont/ui/img/smallIcon.png"),100,150,false,false);
            stage.getIcons().add(iconImage);
            logger.info("Loading the css : default_title_style.css ");
            // A malformed URL throws MalformedURLException, an IOException, which the catch below
            // handles before the stage is ever shown.
            scene.getStylesheets().add(
                    new URL(Util.getFXPath(style)).toExternalForm());
            stage.setScene(scene);
            // Showing comes before the drag setup and the third callback, so that callback sees a
            // visible stage with every node already built.
            stage.show();


            Drag drag = new Drag(stage);
            drag.drag(rootParent);


            // The third callback runs once, right after showing, on the calling thread. Accessors
            // such as title() or confirm() are already filled by then.
            if(call!=null&&call.length==3)
                call[2].call();


        } catch (IOException e) {
            // The error is only printed, and the method returns normally with the stage left
            // unshown.
            e.printStackTrace();
        }
    }


    /**
     * Returns the confirm pane built by modals; null after modal alone.
     */
    public Pane confirms(){
        return confirm;
    }
    public Pane cancels(){
        return cancel;
    }



    /**
     * Follows modal's once-per-instance and callback-count rules, but builds a 60-high action row
     * of two half-width clickable panes with centred text. Hover swaps the text ids so the
     * stylesheet can restyle each action.
     */
    public void modals(final ICallBack... call){

        try {

            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            stage.initOwner(new Stage());
            stage.initModality(Modality.APPLICATION_MODAL);

            Double titleBoxHeight = 70.0;
            // The row is 30 shorter than in modal, so height 300 leaves 300 - 70 - 60 = 170 for
            // content.
            Double confirmBtnHeight = 60.0;

            VBox rootParent = new VBox();
            rootParent.setId("rootParent");
            rootParent.setPrefHeight(height);
            rootParent.setPrefWidth(width);
            this.rootParent = rootParent;

            Pane  titleBox = new Pane();
            titleBox.setId("titleBox");
            titleBox.setPrefHeight(titleBoxHeight);
            titleBox.setPrefWidth(width);
            this.titleBox = titleBox;

            Text title = new Text();
            title.setText(titles);
            title.setId("title");
            title.setWrappingWidth(width);
            title.setTextAlignment(TextAlignment.CENTER);
            title.setLayoutY(40);
            title.setStyle("-fx-font-family: 'Microsoft YaHei';");
            titleBox.getChildren().add(title);
            this.title = title;


            Pane  contentBox = new Pane();
            Double contentBoxWidth = height-titleBoxHeight-confirmBtnHeight;
            contentBox.setId("contentBox");
            contentBox.setPrefHeight(contentBoxWidth);
            contentBox.setPrefWidth(width);
            this.contentBox = contentBox;

            Text content = new Text();
            content.setId("content");
            content.setText(contents);
            content.setTextAlignment(TextAlignment.CENTER);
            content.setLayoutX(50);
            content.setLayoutY(height/6);
            content.setWrappingWidth(width-width/6);
            this.content = content;
            contentBox.getChildren().add(content);


            HBox actionBox = new HBox();
            // A different id from modal's row, so the stylesheet can style the two layouts apart.
            actionBox.setId("actionBoxs");
            actionBox.setPrefHeight(confirmBtnHeight);
            actionBox.setPrefWidth(width);


            final Pane confirm = new Pane();
            confirm.setId("confirm");
            // Each pane is half the width, and the text wraps at that same half and is centred, so
            // each label sits in the middle of its half. At width 600 that is 300 each, with the
            // baseline at y 35 in the 60-high row.
            confirm.setPrefWidth(width/2);
            final Text confirmTexts = new Text();
            confirmTexts.setId("confirmText");
            confirmTexts.setTextAlignment(TextAlignment.CENTER);
            confirmTexts.setWrappingWidth(width/2);
            confirmTexts.setLayoutY(35);
            if(confirmText==null){
                confirmTexts.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(),25));
                confirmTexts.setText(WebFont.getCharacter(FontType.themify,"ti-check"));
            }else{
                confirmTexts.setText(confirmText);
                confirmTexts.setStyle("-fx-font-family: 'Microsoft YaHei';");
            }
            confirm.getChildren().add(confirmTexts);
            this.confirm = confirm;




            // Same rule as modal's confirm button: one to three callbacks run the first one, and
            // any other count closes the stage.
            confirm.setOnMouseClicked(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent event) {
                    if(call!=null&&call.length>=1&&call.length<=3)
                        call[0].call();
                    else
                        stage.close();
                }
            });


            // An invalidation fires on each hover change, and the listener reads isHover directly,
            // so the id always matches the current state whether the pointer entered or left.
            confirm.hoverProperty().addListener(new InvalidationListener() {
                public void invalidated(Observable observable) {
                    if(confirm.isHover()){
                        confirmTexts.setId("confirmTextHover");
                    } else{
                        confirmTexts.setId("confirmText");
                    }
                }
            });




            final Pane cancel = new Pane();
            cancel.setId("cancel");
            cancel.setPrefWidth(width/2);
            final Text cancelTexts = new Text();
            if(cancelText==null){
                // The close glyph is drawn at 23, slightly smaller than the check at 25.
                cancelTexts.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(),23));
                cancelTexts.setText(WebFont.getCharacter(FontType.themify,"ti-close"));
            }else{
                cancelTexts.setText(cancelText);
                cancelTexts.setStyle("-fx-font-family: 'Microsoft YaHei';");
            }
            // Set after the text, so both text branches start with the plain cancelText id.
            cancelTexts.setId("cancelText");
            cancelTexts.setTextAlignment(TextAlignment.CENTER);
            cancelTexts.setWrappingWidth(width/2);
            cancelTexts.setLayoutY(35);
            cancel.getChildren().add(cancelTexts);
            actionBox.getChildren().addAll(confirm,cancel);

            this.cancel = cancel;


            // One callback leaves cancel closing the stage; two or three run the second.
            cancel.setOnMouseClicked(new EventHandler<MouseEvent>() {
                public void handle(MouseEvent event) {
                    if(call!=null&&call.length>=2&&call.length<=3)
                        call[1].call();
                    else
                        stage.close();
                }
            });


            // Mirrors the confirm listener, switching between cancelText and cancelTextHover.
            cancel.hoverProperty().addListener(new InvalidationListener() {
                public void invalidated(Observable observable) {

                   if(cancel.isHover()){
                       cancelTexts.setId("cancelTextHover");
                   }else{
                       cancelTexts.setId("cancelText");
                   }

                }
            });




            // The action row goes last, below title and content, with confirm on the left.
            rootParent.getChildren().addAll(titleBox,contentBox,actionBox);
            Scene scene = new Scene(rootParent, width, height,
                    Color.TRANSPARENT);
            scene.setFill(null);


            Image iconImage = new Image(Util.getFXPath("webfont/ui/img/smallIcon.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);
            logger.info("Loading the css : default_title_style.css ");
            scene.getStylesheets().add(
                    new URL(Util.getFXPath(style)).toExternalForm());
            stage.setScene(scene);



            // Shown before dragging is set up and before the third callback, in the same order as
            // modal.
            stage.show();
            Drag drag = new Drag(stage);
            drag.drag(rootParent);



            if(call!=null&&call.length==3)
                call[2].call();



        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens an 800 by 300 dialog with a single callback, so confirm closes through that callback
     * and cancel closes by default.
     */
    public static void main(String[] args) {



        Platform.runLater(new Runnable() {
            public void run() {
                // Built inside runLater because the instance creates its Stage on construction.
                final TitleConfirmModal titleConfirmModal = new TitleConfirmModal(800, 300);

                titleConfirmModal.modal(new ICallBack() {
                    public void call() {
                        titleConfirmModal.stage().close();
                    }
                });

            }
        });
    }

    /**
     * Left empty; this class does its work through modal and modals.
     */
    @Override
    public void start(Stage primaryStage) throws Exception {

    }
}
