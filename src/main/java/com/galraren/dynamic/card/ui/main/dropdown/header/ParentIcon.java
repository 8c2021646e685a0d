/*
 * Supplies the behaviour shared by the header icons: joining the header HBox, hover colours, and a
 * click that opens a white triangle drop-down. click() installs a handler that passes the click's
 * scene position to openDropDown. openDropDown asks the subclass's buildContents for content at
 * the drop-down width. If a VBox comes back, it adds hover shading to every row. It then swaps the
 * new panel into superNode in place of any earlier panel with id triangleDropDown. Subclasses
 * supply the header nodes and menu content, and some override the hover or drop-down methods.
 */
package com.galraren.dynamic.card.ui.main.dropdown.header;

import com.galraren.dynamic.card.bean.LoginAccount;
import com.galraren.dynamic.card.ui.uitool.ui.application.headericon.AbstractHeaderIcon;
import com.galraren.dynamic.card.ui.uitool.ui.application.headericon.TriangleDropDown;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

public abstract class ParentIcon extends AbstractHeaderIcon {

    /**
     * The default drop-down is 200 wide and 205 high; the five-argument constructor overwrites
     * both.
     */
    private Integer dropDownHeight = 205;
    private Integer dropDownWidth = 200;

    public ParentIcon(Node superNode, Node parentNode, LoginAccount loginAccount) {
        super(superNode, parentNode, loginAccount);

        // Every icon built with the same HBox reapplies these settings and appends itself, so
        // icons line up left to right in construction order. This constructor adds nothing for any
        // other parent type.
        if (parentNode instanceof HBox) {
            HBox hBox = (HBox) parentNode;
            //设置HBox属性
            hBox.setPrefWidth(300);
            hBox.setSpacing(3);
            hBox.setPrefHeight(38);
            hBox.setStyle("-fx-padding:16 0 10 0");//设置padding
            //设置AbstractIcon 属性
            hBox.getChildren().add(this);
            this.setPrefWidth(38);
        }

    }

    public ParentIcon(Node superNode, Node parentNode, LoginAccount loginAccount, Integer dropDownWidth, Integer dropDownHeight) {
        // this(...) must come first, so the HBox setup runs before the sizes change. The sizes are
        // used only when openDropDown runs.
        this(superNode, parentNode, loginAccount);
        this.dropDownHeight = dropDownHeight;
        this.dropDownWidth = dropDownWidth;
    }

    @Override
    public void hoverIn() {
        // The dark #2C2D30 background turns light grey under the pointer; hoverOut restores it.
        this.setStyle("-fx-background-color:#B9B9B9");
        this.setCursor(Cursor.HAND);
    }

    @Override
    public void hoverOut() {
        this.setStyle("-fx-background-color:#2C2D30");
        this.setCursor(Cursor.DEFAULT);
    }

    @Override
    public void closeDropDown() {

    }

    /**
     * Returning a VBox gets each row hover shading. Any other node, or null, is handed to the
     * drop-down unchanged.
     */
    public abstract Node buildContents(Double width);


    @Override
    public void openDropDown(Double locationX, Double locationY) {
        TriangleDropDown triangleDropDown = new TriangleDropDown(dropDownWidth, dropDownHeight, 90, -10) {

            @Override
            public Node buildContent() {
                Node node = ParentIcon.this.buildContents(this.getPrefWidth());

                if (node instanceof VBox) {
                    ObservableList<Node> nodes = ((VBox) node).getChildren();
                    int count = 0;
                    for (Node n : nodes) {
                        // Each listener captures its own index. Row 0 gets a 5-pixel top inset to
                        // clear the panel's edge; later rows start flush at the top.
                        final int row = count++;
                        n.hoverProperty().addListener(new InvalidationListener() {
                            @Override
                            public void invalidated(Observable observable) {
                                if (n.isHover()) {
                                    if (row == 0)
                                        n.setStyle(n.getStyle() + ";-fx-background-color:#F5F5F5;"+"-fx-background-insets: 5 5 0 5;");
                                    else
                                        n.setStyle(n.getStyle() + ";-fx-background-color:#F5F5F5;"+"-fx-background-insets: 0 5 0 5;");
                                    n.setCursor(Cursor.HAND);
                                } else {
                                    if (row == 0)
                                        n.setStyle(n.getStyle() + ";-fx-background-color:white;"+"-fx-background-insets: 5 5 0 5;");
                                    else
                                        n.setStyle(n.getStyle() + ";-fx-background-color:white;"+"-fx-background-insets: 0 5 0 5;");
                                }
                            }
                        });
                    }
                    return node;
                }
                return node;
            }
        };

        triangleDropDown.setStyle("-fx-background-color:white;-fx-background-insets: 5;-fx-effect:dropshadow(three-pass-box, white, 3, 0.3, 0, 0);");
        // The panel is placed 105 left of the click; a click at scene x 400 puts it at 295. The y
        // position is fixed at 83, whatever locationY is.
        triangleDropDown.setLayoutX(locationX - 105);
        triangleDropDown.setLayoutY(83D);

        triangleDropDown.getTriangle().setStyle("-fx-fill:white");

        if (!(superNode instanceof Pane)) {
            return;
        }
        // replace any drop-down that is already shown
        Pane pane = (Pane) superNode;
        ObservableList<Node> nodes = pane.getChildren();
        for (Node node : nodes) {
            if (!(node instanceof Pane))
                continue;
            Pane trianglePane = (Pane) node;
            if ("triangleDropDown".equals(trianglePane.getId())) {
                // Breaking straight after the removal keeps the for-each iterator from moving on
                // after the list has changed.
                nodes.remove(node);
                break;
            }
        }
        triangleDropDown.setId("triangleDropDown");
        pane.getChildren().add(triangleDropDown);
    }

    @Override
    public void click() {
        // The icon has no click handler until this method runs. Calling it again replaces the
        // handler, because setOnMouseClicked holds a single handler.
        Pane current = this;
        current.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                event.consume();//停止事件向父类传播
                ParentIcon.this.openDropDown(event.getSceneX(), event.getSceneY());
            }
        });
    }

    /**
     * MessageIcon reads the size through these getters when it builds its panel.
     */
    public Integer getDropDownHeight() {
        return dropDownHeight;
    }

    /**
     * A new size takes effect at the next openDropDown; a panel already shown keeps its size.
     */
    public void setDropDownHeight(Integer dropDownHeight) {
        this.dropDownHeight = dropDownHeight;
    }

    public Integer getDropDownWidth() {
        return dropDownWidth;
    }

    public void setDropDownWidth(Integer dropDownWidth) {
        this.dropDownWidth = dropDownWidth;
    }
}
