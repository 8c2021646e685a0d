/*
 * Builds an undecorated, transparent, application-modal popup window from a shared FXML layout and
 * stylesheet, then lets a subclass fill it in. Either modal or start loads the layout and sizes
 * the outer pane, the vertical box and the header, body and footer boxes from the subclass's size
 * methods, using 1100 by 700 when width or height is null. It stores those nodes in fields, adds
 * the icon, then calls the subclass hooks headers, bodies, feeter, manageWindow and ending before
 * showing the stage. The accessors expose the stored nodes and stage to the subclass during and
 * after those hooks.
 */
package com.galraren.dynamic.card.ui.uitool.ui.application.popup;

import com.galraren.dynamic.card.ui.uitool.Drag;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.util.LoggerFactory;
import com.galraren.dynamic.card.util.Util;

import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public abstract class SuperPopup extends Applications {
    private static Logger logger = LoggerFactory.getLogger("Main");
    private Parent root;

    private Stage stage;

    private  Pane superNode;
    private VBox superVBox;
    private HBox header;
    private HBox body;
    private HBox footer;
    private Integer realHeight;
    private Integer realWidth;

    /**
     * Performs the same setup as start on a caller-supplied stage; the stage must not have been
     * shown yet, since JavaFX allows initStyle and initModality only before a stage is first made
     * visible.
     */
    public void modal(Stage stage){
        //初始化窗口
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            // The second initStyle call replaces the first, so the style in effect is TRANSPARENT.
            stage.initStyle(StageStyle.TRANSPARENT);
            stage.initModality(Modality.APPLICATION_MODAL);
            // 加载fxml
            logger.info("Loading the xml : Skin.fxml");
            // The FXML layout must define nodes with ids superPane, superVBox, headerHBox,
            // bodyHBox and footerHBox of the types cast below; for a missing id, lookup returns
            // null and the setter that follows throws.
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/main/application/application.fxml")));
            Parent root = fxmlLoader.load();
            // 创建场景
            Scene scene = new Scene(root,
                    this.originalWidth() == null ? 1100 : this.originalWidth(),
                    this.originalHeight() == null ? 700  :this.originalHeight(),
                    Color.TRANSPARENT);

            // The real size fields store the raw subclass values, which may be null, not the 1100
            // by 700 defaults used for the scene.
            this.setRealHeight(this.originalHeight());
            this.setRealWidth(this.originalWidth());

            scene.setFill(null);
            // 设置场景
            stage.setScene(scene);
            // 调整主窗口的大小，便于填充
            Integer orginalH = this.originalHeight() == null ? 700 : this.originalHeight();
            Integer orginalW =  this.originalWidth() == null ? 1100 : this.originalWidth();


            Pane superPane = (Pane)root.lookup("#superPane");
            superPane.setPrefHeight(orginalH);
            superPane.setPrefWidth(orginalW);
            this.superNode = superPane;

            VBox superVBox = (VBox)root.lookup("#superVBox");
            superVBox.setPrefHeight(orginalH);
            superVBox.setPrefWidth(orginalW);
            this.superVBox = superVBox;

            HBox headerHBox = (HBox) root.lookup("#headerHBox");
            if(this.headerHeight() != null){
                headerHBox.setPrefHeight(this.headerHeight());
            }

            headerHBox.setPrefWidth(orginalW);
            this.header = headerHBox;

            HBox body = (HBox) root.lookup("#bodyHBox");
            // The body gets the height left between header and footer only when both are given,
            // for example 700 - 40 - 50 = 610; otherwise it keeps the height from the FXML.
            if(this.headerHeight() != null && this.footerHeight() != null){
                body.setPrefHeight(orginalH - this.footerHeight() - this.headerHeight());
            }
            body.setPrefWidth(orginalW);
            this.body = body;

            HBox footerHBox = (HBox) root.lookup("#footerHBox");
            if(this.footerHeight() != null){
                footerHBox.setPrefHeight(this.footerHeight());
            }
            footerHBox.setPrefWidth(orginalW);
            this.footer = footerHBox;
            // 加载css
            logger.info("Loading the css : Skin.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/main/application/application.css")).toExternalForm());

            //初始化界面图标
            Image iconImage = new Image(Util.getFXPath("img/log.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);
            // Fields are assigned before the hooks run, so the hooks can already use root(),
            // stage() and the node accessors.
            this.root = root;
            this.stage = stage;

            //开始渲染
            this.headers();
            this.bodies(body);
            this.feeter();
            this.manageWindow(stage);
            // Drag receives the stage and the header box only after manageWindow has run.
            new Drag(stage).drag(headerHBox);
            this.ending();
            // 显示
            stage.show();
        }
        catch (IOException e) {
            // On an IOException from building a URL or loading the FXML, the trace is printed and
            // the stage is left unshown.
            e.printStackTrace();
        }
    }
    /**
     * start repeats modal step for step, so any change to the setup has to be made in both
     * methods.
     */
    @Override
    public void start(Stage stage){
        //初始化窗口
        try {
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            stage.initModality(Modality.APPLICATION_MODAL);
            // 加载fxml
            logger.info("Loading the xml : Skin.fxml");
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/main/application/application.fxml")));
            Parent root = fxmlLoader.load();
            // 创建场景
            Scene scene = new Scene(root,
                    this.originalWidth() == null ? 1100 : this.originalWidth(),
                    this.originalHeight() == null ? 700  :this.originalHeight(),
                    Color.TRANSPARENT);

            this.setRealHeight(this.originalHeight());
            this.setRealWidth(this.originalWidth());

            scene.setFill(null);
            // 设置场景
            stage.setScene(scene);
            // 调整主窗口的大小，便于填充
            Integer orginalH = this.originalHeight() == null ? 700 : this.originalHeight();
            Integer orginalW =  this.originalWidth() == null ? 1100 : this.originalWidth();


            Pane superPane = (Pane)root.lookup("#superPane");
            superPane.setPrefHeight(orginalH);
            superPane.setPrefWidth(orginalW);
            this.superNode = superPane;

            VBox superVBox = (VBox)root.lookup("#superVBox");
            superVBox.setPrefHeight(orginalH);
            superVBox.setPrefWidth(orginalW);
            this.superVBox = superVBox;

            HBox headerHBox = (HBox) root.lookup("#headerHBox");
            if(this.headerHeight() != null){
                   headerHBox.setPrefHeight(this.headerHeight());
            }

            headerHBox.setPrefWidth(orginalW);
            this.header = headerHBox;

            HBox body = (HBox) root.lookup("#bodyHBox");
            if(this.headerHeight() != null && this.footerHeight() != null){
                body.setPrefHeight(orginalH - this.footerHeight() - this.headerHeight());
            }
            body.setPrefWidth(orginalW);
            this.body = body;

            HBox footerHBox = (HBox) root.lookup("#footerHBox");
            if(this.footerHeight() != null){
                footerHBox.setPrefHeight(this.footerHeight());
            }
            footerHBox.setPrefWidth(orginalW);
            this.footer = footerHBox;
            // 加载css
            logger.info("Loading the css : Skin.css ");
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/main/application/application.css")).toExternalForm());

            //初始化界面图标
            Image iconImage = new Image(Util.getFXPath("img/log.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);
            this.root = root;
            this.stage = stage;

            //开始渲染
            this.headers();
            this.bodies(body);
            this.feeter();
            this.manageWindow(stage);
            new Drag(stage).drag(headerHBox);
            this.ending();
            // 显示
            stage.show();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclass hooks and sizes: headerHeight, footerHeight, originalHeight and originalWidth may
     * return null, in which case either the defaults apply or the FXML sizes are kept.
     */
    public abstract  HBox feeter();

    public abstract  void bodies(HBox body);

    public abstract  HBox headers();

    public abstract void manageWindow(Stage stage);

    public abstract Integer headerLeftWidth();

    public abstract Integer headerMiddleWidth();

    public abstract Integer headerRightWidth();

    public abstract Integer headerHeight();

    public abstract Integer footerHeight();

    public abstract Integer originalHeight();

    public abstract Integer originalWidth();

    public abstract void ending();

    /**
     * These accessors return null until modal or start has run.
     */
    public HBox footer() {
        return footer;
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

    public VBox superVBox() {
        return superVBox;
    }

    /**
     * Holds whatever originalHeight returned at setup, null included.
     */
    public Integer getRealHeight() {
        return realHeight;
    }

    public void setRealHeight(Integer realHeight) {
        this.realHeight = realHeight;
    }

    public Integer getRealWidth() {
        return realWidth;
    }

    public void setRealWidth(Integer realWidth) {
        this.realWidth = realWidth;
    }

    public Pane superNode() {
        return superNode;
    }
}
