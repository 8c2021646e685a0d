/*
 * Lays out a popup body as three side-by-side panes: a left navigation column filled from the
 * subclass's navigations map, a narrow middle strip and a right content pane. The right pane is
 * built first because the navigation entries are handed it to load into, and the left pane is
 * built before the middle one because the strip's click handler collapses and expands it. The
 * right pane's preferred width is what remains after the left column and middlePaneWidth. Each
 * collapse, expand, maximize, restore or resize recomputes that width and passes the pane to the
 * subclass's reloadingRightPane. Panes are found again later through the ids bodyRightPane and
 * leftNav.
 */
package com.galraren.dynamic.card.ui.uitool.ui.popup;

import com.galraren.dynamic.card.common.SystemUtil;
import com.galraren.dynamic.card.ui.uitool.CallBack;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.Windows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public abstract class DefaultPopup extends Popup {

    //中间面板的宽度
    private Double middlePaneWidth = 30D;
    /**
     * Set by createAccordion to the column it builds, so it holds the most recent one and is null
     * until bodies() runs.
     */
    private VBox leftVBox;
    private Pane rightPane;

    /**
     * The order of construction matters: rightPane must exist before leftPane hands it to the
     * navigation entries, and leftNav must exist before middlePane wires the click handler that
     * resizes it. The returned list keeps the left, middle, right order.
     */
    @Override
    public List<Node> bodies(Object... object) {
        List<Node> nodes = new ArrayList<>();
        HBox body = body();
        rightPane = rightPane(body);
        Pane leftNav = leftPane(body, rightPane);
        Pane middleNav = middlePane(body, leftNav);
        nodes.add(leftNav);
        nodes.add(middleNav);
        nodes.add(rightPane);
        return nodes;
    }

    private Pane rightPane(HBox body) {
        Pane rightPane = new Pane();
        // The id bodyRightPane is looked up again by the collapse handler and by every window()
        // callback, so those lookups depend on it.
        rightPane.setId("bodyRightPane");
        rightPane.setStyle("-fx-background-insets: 0 10 10 0;-fx-background-radius: 0 0 5 0;");
        // For example, with Popup's headerLeftWidth of 230, a body 1100 wide gives 1100 - 230 - 30
        // = 840.
        rightPane.setPrefWidth(body.getPrefWidth() - headerLeftWidth() - middlePaneWidth);
        rightPane.setPrefHeight(body.getPrefHeight());
        return rightPane;
    }

    /**
     * 左侧面板
     */
    private Pane leftPane(HBox body, Pane rightPane) {
        Pane leftNav = new Pane();
        // window() looks this id up to read the column's current width, which may be the collapsed
        // 10.
        leftNav.setId("leftNav");
        leftNav.setPrefHeight(body.getPrefHeight());
        leftNav.setPrefWidth(headerLeftWidth());
        //-fx-background-radius：圆角角度
        leftNav.setStyle("-fx-background-color:#383C43;" +
                "-fx-background-insets: 0 0 10 10;" +
                "-fx-background-radius: 0 0 0 5;");
        // The VBox returned here is the child the collapse handler hides, since it only hides VBox
        // children.
        leftNav.getChildren().addAll(createAccordion(body.getPrefHeight(), headerLeftWidth().doubleValue(), rightPane));
        return leftNav;
    }

    /**
     * 中间面板
     */
    private Pane middlePane(HBox body, Pane leftNav) {
        Pane middleNav = new Pane();
        middleNav.setPrefHeight(body.getPrefHeight());
        middleNav.setPrefWidth(middlePaneWidth);
        Pane smallMiddle = new Pane();
        // Hidden until the pointer is over the middle pane; middleHover toggles it.
        smallMiddle.setVisible(false);
        smallMiddle.setPrefHeight(400);
        smallMiddle.setPrefWidth(10);
        // Centres the strip vertically; for example, a body 680 high gives 340 - 200 = 140.
        smallMiddle.setLayoutY(body.getPrefHeight() / 2 - smallMiddle.getPrefHeight() / 2);
        String middleStyle = "-fx-background-color:#383C43;" +
                "-fx-background-radius: 0 10 10 0;" +
                "-fx-border-radius: 0 15 15 0;" +
                "-fx-background-insets: 2 2 2 0;" +
                "-fx-effect:dropshadow(three-pass-box, #328ED3, 2, 0.3, 0, 0)";
        smallMiddle.setStyle(middleStyle);
        middleNav.getChildren().add(smallMiddle);
        Text change = new Text();
        UITool.setFont(change, FontType.fontAwesome, "fa-caret-left", 20);
        change.setStyle("-fx-fill:#328ED3");
        change.setLayoutY(smallMiddle.getPrefHeight() / 2);
        // The id doubles as the collapse state read by smallMiddleClick: cartLeft means the column
        // is expanded, cartRight means it is collapsed.
        change.setId("cartLeft");
        smallMiddle.getChildren().add(change);
        middleNav.setStyle("-fx-background-color:transparent;-fx-background-insets: 0 0 10 0;");
        middleHover(middleNav, smallMiddle);
        smallMiddleClick(smallMiddle, leftNav, change);
        return middleNav;
    }

    private void smallMiddleClick(Pane smallMiddle, Pane leftNav, Text cart) {
        smallMiddle.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                String id = cart.getId();
                // State comes from the caret's id rather than leftNav's width, so the icon, the id
                // and the width must be changed together in each branch.
                if ("cartLeft".equals(id)) {
                    //收起来
                    leftNav.setPrefWidth(10);
                    ObservableList<Node> children = leftNav.getChildren();
                    for (Node node : children) {
                        if (node instanceof VBox) {
                            VBox vBox = (VBox)node;
                            vBox.setVisible(false);
                        }
                    }
                    UITool.setFont(cart, FontType.fontAwesome, "fa-caret-right", 20);
                    cart.setId("cartRight");
                    Parent root = root();
                    Pane bodyRightPane = (Pane)root.lookup("#bodyRightPane");
                    // When collapsed, the 10 px left pane and the middle strip are subtracted. For
                    // example, 1100 - 10 - 30 = 1060.
                    bodyRightPane.setPrefWidth(superVBox().getPrefWidth() - leftNav.getPrefWidth() - middlePaneWidth);
                    reloadingRightPane(bodyRightPane);
                } else {
                    //展开
                    leftNav.setPrefWidth(headerLeftWidth());
                    ObservableList<Node> children = leftNav.getChildren();
                    for (Node node : children) {
                        if (node instanceof VBox) {
                            VBox vBox = (VBox)node;
                            vBox.setVisible(true);
                        }
                    }
                    UITool.setFont(cart, FontType.fontAwesome, "fa-caret-left", 20);
                    cart.setId("cartLeft");
                    Parent root = root();
                    Pane bodyRightPane = (Pane)root.lookup("#bodyRightPane");
                    bodyRightPane.setPrefWidth(superVBox().getPrefWidth() - headerLeftWidth() - middlePaneWidth);
                    reloadingRightPane(bodyRightPane);
                }
            }
        });
    }

    private void middleHover(Pane middleNav, Pane smallMiddle) {
        middleNav.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                // The strip, and with it the collapse button, shows only while the pointer is
                // inside the middle pane.
                if (middleNav.isHover()) {
                    smallMiddle.setVisible(true);
                    smallMiddle.setCursor(Cursor.HAND);
                } else {
                    smallMiddle.setVisible(false);
                }
            }
        });
    }

    /**
     * 创建父节点-手风琴
     */
    protected VBox createAccordion(Double height, Double width, Pane rightPane) {
        VBox vBox = new VBox();
        leftVBox = vBox;
        vBox.setSpacing(3);
        ObservableList<Node> children = vBox.getChildren();
        Map<AbstractNavigation, List<AbstractNavigation>> navigations = navigations(rightPane);
        if (navigations == null) {
            return vBox;
        }
        for (Map.Entry<AbstractNavigation, List<AbstractNavigation>> navigation : navigations.entrySet()) {
            AbstractNavigation key = navigation.getKey();
            key.setRightPane(rightPane);
            VBox parentVBox = new VBox();
            parentVBox.getChildren().add(key);
            children.add(parentVBox);
            for (AbstractNavigation childNavigation : navigation.getValue()) {
                childNavigation.setRightPane(rightPane);
                if(childNavigation.isLoading()){
                    childNavigation.loadingRigntPane();
                }
                parentVBox.getChildren().add(childNavigation);
            }
        }
        return vBox;
    }

    /**
     * Supplies the navigation tree: each key is a top-level entry and its list holds the entries
     * placed beneath it. A null result is accepted.
     */
    public abstract Map<AbstractNavigation, List<AbstractNavigation>> navigations(Pane rightPane);

    /**
     * 创建子节点-导航面板
     */
    protected Pane createNavPane(Double width, Double height, String textValue) {
        Pane pane = new HBox();
        pane.setStyle("-fx-background-color:green;-fx-background-insets: 0 0 0 10;");
        pane.setPrefHeight(40);
        pane.setPrefWidth(width);
        ((HBox)pane).setSpacing(40);
        Text text = new Text();
        text.setText(textValue);
        text.setLayoutX(40);
        pane.getChildren().add(text);
        return pane;
    }

    @Override
    public void window() {
        Stage stage = stage();
        Parent root = root();
        UITool.setFont(root, "closeProcess", FontType.themify, "ti-close", 17);
        UITool.setFont(root, "maxProcess", FontType.themify, "ti-layout-width-full", 15);
        VBox superVBox = (VBox)root.lookup("#superVBox");
        Pane closeProcessPane = (Pane)root.lookup("#closeProcessPane");
        Pane maxProcessPane = (Pane)root.lookup("#maxProcessPane");
        Windows windows = new Windows(stage);
        windows.closes(closeProcessPane, new IConfirm() {
            @Override
            public boolean core() {
                stage.close();
                return true;
            }
        });
        // The first callback sets 1100 x 700; the second uses the screen width and
        // SystemUtil.getScreenHeightNoTool().
        windows.maximize(maxProcessPane, (Text)root.lookup("#maxProcess"), 1100D, 700D, new IConfirm() {
            @Override
            public boolean core() {
                superVBox.setPrefWidth(1100);
                superVBox.setPrefHeight(700);
                Pane headerMiddlePane = (Pane)root.lookup("#headerMiddlePane");
                headerMiddlePane.setPrefWidth(superVBox.getPrefWidth() - headerLeftWidth() - headerRightWidth());
                Pane bodyRightPane = (Pane)root.lookup("#bodyRightPane");
                Pane leftNav = (Pane)root.lookup("#leftNav");
                // Reading leftNav's current width keeps a collapsed column collapsed after a size
                // change.
                bodyRightPane.setPrefWidth(superVBox.getPrefWidth() - leftNav.getPrefWidth() - middlePaneWidth);
                // Height leaves 20 px plus the header; for example, with a header 60 high, 700 -
                // 20 - 60 = 620.
                bodyRightPane.setPrefHeight(superVBox.getPrefHeight() - 20 - header().getPrefHeight());
                reloadingRightPane(bodyRightPane);
                return true;
            }
        }, new IConfirm() {
            @Override
            public boolean core() {
                superVBox.setPrefWidth(SystemUtil.getScreenWidth());
                superVBox.setPrefHeight(SystemUtil.getScreenHeightNoTool());
                Pane headerMiddlePane = (Pane)root.lookup("#headerMiddlePane");
                headerMiddlePane.setPrefWidth(superVBox.getPrefWidth() - headerLeftWidth() - headerRightWidth());
                Pane bodyRightPane = (Pane)root.lookup("#bodyRightPane");
                Pane leftNav = (Pane)root.lookup("#leftNav");
                // For example, on a screen 1920 wide with the column expanded, 1920 - 230 - 30 =
                // 1660.
                bodyRightPane.setPrefWidth(superVBox.getPrefWidth() - leftNav.getPrefWidth() - middlePaneWidth);
                bodyRightPane.setPrefHeight(superVBox.getPrefHeight() - 20 - header().getPrefHeight());
                reloadingRightPane(bodyRightPane);
                return true;
            }
        });
        windows.resize(stage, 20, 700, 1100, new CallBack() {
            @Override
            public Object core(Object... object) {
                // object[0] is the new width and object[1] the height; going through
                // String.valueOf lets any number or numeric string parse, while a null argument
                // becomes "null" and throws NumberFormatException.
                superVBox.setPrefWidth(Double.valueOf(String.valueOf(object[0])));
                superVBox.setPrefHeight(Double.valueOf(String.valueOf(object[1])));
                Pane headerMiddlePane = (Pane)root.lookup("#headerMiddlePane");
                headerMiddlePane.setPrefWidth(superVBox.getPrefWidth() - headerLeftWidth() - headerRightWidth());
                Pane bodyRightPane = (Pane)root.lookup("#bodyRightPane");
                Pane leftNav = (Pane)root.lookup("#leftNav");
                bodyRightPane.setPrefWidth(superVBox.getPrefWidth() - leftNav.getPrefWidth() - middlePaneWidth);
                // Height here comes from body() instead of the header subtraction used by the
                // maximize callbacks.
                bodyRightPane.setPrefHeight(body().getPrefHeight());
                reloadingRightPane(bodyRightPane);
                return true;
            }
        });
    }

    /**
     * 默认标题
     */
    @Override
    public String defaultTitle() {
        return "示例公司";
    }

    public VBox leftVBox() {
        return leftVBox;
    }

    public Pane getRightPane() {
        return rightPane;
    }

    /**
     * Called with the right pane after each change to its width or height, so the subclass can
     * rebuild its content; the return value is not used here.
     */
    public abstract Pane reloadingRightPane(Pane rightPane);

    public Double getMiddlePaneWidth() {
        return middlePaneWidth;
    }

    public void setMiddlePaneWidth(Double middlePaneWidth) {
        this.middlePaneWidth = middlePaneWidth;
    }
}
