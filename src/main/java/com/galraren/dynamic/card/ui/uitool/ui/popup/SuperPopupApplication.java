/*
 * Builds an undecorated, transparent popup window from the popup.fxml skin and popup.css, and
 * leaves the content to subclasses. modal() and start() both look up the skin's named panes and
 * size the three header panes from the width hooks. They then create the scene, make the header
 * draggable, and add the node lists returned by headers(), bodies(), titles() and windows() to
 * their areas. Last, they call window() and show the stage. The accessors expose the panes and
 * stage captured along the way, so subclasses can reach them from their hooks.
 */
package com.galraren.dynamic.card.ui.uitool.ui.popup;

import com.galraren.dynamic.card.ui.uitool.Drag;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.util.LoggerFactory;
import com.galraren.dynamic.card.util.Util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.List;
import java.util.logging.Logger;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/*
 * 对话框不规则窗口的皮肤设置基类;
 * 弹窗继承此即可。
 */
public abstract class SuperPopupApplication extends Applications{

    private static Logger logger = LoggerFactory.getLogger("Main");
    /**
     * root and stage are set only after the scene is built, so root() and stage() return null
     * inside width(), height() and the header width hooks, but are ready by the time headers(),
     * bodies(), titles(), windows() and window() run.
     */
    private Parent root;
    private Stage stage;

    private HBox body;
    private HBox header;
    private Pane title;

    /**
     * height and width are never assigned in this class, so height() and width() return null
     * unless a subclass overrides them, and the scene then uses its default size.
     */
    private Double height;
    private Double width;

    private VBox superVBox;


    public SuperPopupApplication(){
        super();
    }

    /**
     * Builds the same skin as start() but leaves the header row's preferred height as popup.fxml
     * sets it; the stage passed in must not be showing yet, because initStyle is only allowed
     * before the first show.
     */
    public void modal(Stage primaryStage) {
        try {
            primaryStage.initStyle(StageStyle.UNDECORATED);
            // The later initStyle call is the one in effect, so the stage is TRANSPARENT and the
            // transparent scene can show the irregular skin shape.
            primaryStage.initStyle( StageStyle.TRANSPARENT );
            logger.info("Loading the xml : Skin.fxml");
            //调入popup.fxml皮肤文件
            final FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/main/popup/popup.fxml")));
            Parent root = fxmlLoader.load();
            // Each lookup expects popup.fxml to hold a node with this id and of the cast type; a
            // missing id gives null and the first call on it then throws.
            this.superVBox = ((VBox)root.lookup("#superVBox"));
            Pane headerLeftPane = ((Pane)root.lookup("#headerLeftPane"));
            Integer headerLeftWidth = headerLeftWidth();
            // A null width from a hook keeps the width popup.fxml gave the pane.
            if(headerLeftWidth != null){
                headerLeftPane.setPrefWidth(headerLeftWidth);
            }
            Pane headerRightPane = ((Pane)root.lookup("#headerRightPane"));
            Integer headerRightWidth = headerRightWidth();
            if(headerRightWidth != null){
                headerRightPane.setPrefWidth(headerRightWidth);
            }
            Pane headerMiddlePane = ((Pane)root.lookup("#headerMiddlePane"));
            Integer headerMiddleWidth = headerMiddleWidth();
            if(headerMiddleWidth != null){
                headerMiddlePane.setPrefWidth(headerMiddleWidth);
            }else{
                // The middle pane takes what the outer VBox leaves after the side panes: a VBox
                // preferred width of 600 with left 100 and right 120 gives 380, so both side
                // widths must be applied before this line.
                headerMiddlePane.setPrefWidth(this.superVBox.getPrefWidth() - headerLeftPane.getPrefWidth() - headerRightPane.getPrefWidth());
            }
            Pane minAndMax = (Pane)root.lookup("#minAndMax");
            this.body = (HBox)root.lookup("#bodyHBox");
            this.header = (HBox)root.lookup("#headerMiddlePaneHBox");
            this.title = (Pane)root.lookup("#title");
            //创建用于显示皮肤的场景，默认宽度为1100，高度为700，背景透明
            Scene scene = new Scene(root, width()==null ? 1100 : width(),height()==null?700:height(), Color.TRANSPARENT);
            // A null fill paints no scene background, so only what the nodes and popup.css draw is
            // visible.
            scene.setFill(null);
            primaryStage.setScene(scene);
            logger.info("Loading the css : Skin.css ");
            //为场景加上适当的皮肤样式表
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/main/popup/popup.css")).toExternalForm());
            // The icon is scaled to 100 by 150 without keeping its ratio or smoothing.
            Image icon = new Image(Util.getFXPath("img/log.png"),100,150,false,false);
            primaryStage.getIcons().add(icon);
            this.root = root;
            this.stage = primaryStage;
            // An undecorated stage has no system title bar, so the stage and the #headerHBox row
            // are handed to Drag.
            new Drag(primaryStage).drag(((HBox)root.lookup("#headerHBox")));

            List<Node> headers = headers();
            // Each content hook may return null or an empty list to leave that area as popup.fxml
            // defines it.
            if(headers != null && !headers.isEmpty()){
                this.header.getChildren().addAll(headers);
            }

            List<Node> bodies = bodies();
            if(bodies != null && !bodies.isEmpty()){
                this.body.getChildren().addAll(bodies);
            }

            List<Node> titles = titles();
            if(titles != null && !titles.isEmpty()){
                this.title.getChildren().addAll(titles);
            }

            List<Node> windows = windows();
            if(windows != null && !windows.isEmpty()){
                minAndMax.getChildren().addAll(windows);
            }
            //事件注册设置
            window();
            // window() runs after every supplied node is in the scene graph, so its handlers can
            // reach them through the accessors before the stage appears.
            primaryStage.show();
        } catch (IOException e) {
            // Failures while building a resource URL or loading the FXML leave the stage unshown
            // and surface as an unchecked exception.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Same sequence as modal(), except that the header row is fixed at 61 pixels high before the
     * scene is created.
     */
    @Override
    public void start(Stage primaryStage) {
        try {
            primaryStage.initStyle(StageStyle.UNDECORATED);
            primaryStage.initStyle( StageStyle.TRANSPARENT );
            logger.info("Loading the xml : Skin.fxml");
            //调入popup.fxml皮肤文件
            final FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/main/popup/popup.fxml")));
            Parent root = fxmlLoader.load();
            this.superVBox = ((VBox)root.lookup("#superVBox"));
            Pane headerLeftPane = ((Pane)root.lookup("#headerLeftPane"));
            Integer headerLeftWidth = headerLeftWidth();
            if(headerLeftWidth != null){
                headerLeftPane.setPrefWidth(headerLeftWidth);
            }
            Pane headerRightPane = ((Pane)root.lookup("#headerRightPane"));
            Integer headerRightWidth = headerRightWidth();
            if(headerRightWidth != null){
                headerRightPane.setPrefWidth(headerRightWidth);
            }
            Pane headerMiddlePane = ((Pane)root.lookup("#headerMiddlePane"));
            Integer headerMiddleWidth = headerMiddleWidth();
            if(headerMiddleWidth != null){
                headerMiddlePane.setPrefWidth(headerMiddleWidth);
            }else{
                headerMiddlePane.setPrefWidth(this.superVBox.getPrefWidth() - headerLeftPane.getPrefWidth() - headerRightPane.getPrefWidth());
            }
            Pane minAndMax = (Pane)root.lookup("#minAndMax");
            this.body = (HBox)root.lookup("#bodyHBox");
            this.header = (HBox)root.lookup("#headerMiddlePaneHBox");
            this.header.setPrefHeight(61);
            this.title = (Pane)root.lookup("#title");
            //创建用于显示皮肤的场景，默认宽度为1100，高度为700，背景透明
            Scene scene = new Scene(root, width()==null ? 1100 : width(),height()==null?700:height(), Color.TRANSPARENT);
            scene.setFill(null);
            primaryStage.setScene(scene);
            logger.info("Loading the css : Skin.css ");
            //为场景加上适当的皮肤样式表
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/main/popup/popup.css")).toExternalForm());
            Image icon = new Image(Util.getFXPath("img/log.png"),100,150,false,false);
            primaryStage.getIcons().add(icon);
            this.root = root;
            this.stage = primaryStage;
            new Drag(primaryStage).drag(((HBox)root.lookup("#headerHBox")));

            List<Node> headers = headers();
            if(headers != null && !headers.isEmpty()){
                this.header.getChildren().addAll(headers);
            }

            List<Node> bodies = bodies();
            if(bodies != null && !bodies.isEmpty()){
                this.body.getChildren().addAll(bodies);
            }

            List<Node> titles = titles();
            if(titles != null && !titles.isEmpty()){
                this.title.getChildren().addAll(titles);
            }

            List<Node> windows = windows();
            if(windows != null && !windows.isEmpty()){
                minAndMax.getChildren().addAll(windows);
            }
            //事件注册设置
            window();
            primaryStage.show();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Width in pixels for the left header pane, or null to keep the FXML width.
     */
    public abstract Integer headerLeftWidth();

    /**
     * Returning null makes the middle pane fill the width the outer VBox leaves after the left and
     * right panes.
     */
    public abstract Integer headerMiddleWidth();

    public abstract Integer headerRightWidth();

    /**
     * Nodes appended to the #headerMiddlePaneHBox row.
     */
    public abstract List<Node> headers();

    /**
     * Nodes appended to the #title pane.
     */
    public abstract List<Node> titles();

    /**
     * 弹窗中body组件
     * @param args head 1:indicates primary 0:indicates top 2: indicates bottom
     * @return
     */
    public abstract List<Node> bodies(Object...args);

    /**
     * 弹窗中的最大化和最小化关闭等组件
     * @return
     */
    public abstract List<Node> windows();

    /**
     * Called once, after all supplied nodes are added and just before the stage is shown, to
     * register event handlers.
     */
    public abstract void window();

    public Double height() {
        return height;
    }

    public Double width() {
        return width;
    }

    public Parent root() {
        return root;
    }

    public Stage stage() {
        return stage;
    }

    public HBox body() {
        return body;
    }

    public HBox header() {
        return header;
    }

    public VBox superVBox(){
        return this.superVBox;
    }

    public Pane title() {
        return title;
    }
}
