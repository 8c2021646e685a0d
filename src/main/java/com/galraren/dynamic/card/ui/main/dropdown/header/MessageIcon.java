/*
 * Builds the envelope header icon with an unread-count badge and its own drop-down placement.
 * buildNode layers three texts: the envelope glyph, a red circle glyph over its upper right, and
 * the size of the account's alert message list drawn on the circle. openDropDown mirrors
 * ParentIcon's version, with three differences: it reads the size through the getters, passes 265
 * where the parent passes 90, and places the panel further left. Like the parent, it replaces any
 * panel with id triangleDropDown already in superNode. buildContents returns null, so the
 * drop-down's content node is null and no rows get hover listeners.
 */
package com.galraren.dynamic.card.ui.main.dropdown.header;

import com.galraren.dynamic.card.bean.LoginAccount;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.ui.application.headericon.TriangleDropDown;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

public class MessageIcon extends ParentIcon {

    public MessageIcon(Node superNode, Node parentNode, LoginAccount loginAccount) {
        super(superNode, parentNode, loginAccount);
    }

    public MessageIcon(Node superNode, Node parentNode, LoginAccount loginAccount, Integer dropDownWidth, Integer dropDownHeight) {
        super(superNode, parentNode, loginAccount, dropDownWidth, dropDownHeight);
    }




    @Override
    public List<Node> buildNode() {

        List<Node> nodes = new ArrayList<>();
        Text text = new Text();

        text.setLayoutX(8D);
        text.setLayoutY(24D);
        UITool.setFont(text, FontType.fontAwesome, "fa-envelope-o", 21);
        text.setStyle("-fx-fill:#727783;");
        nodes.add(text);


        // The circle at (22, 18) is the badge behind the count text set below.
        Text circle = new Text();

        circle.setLayoutX(22D);
        circle.setLayoutY(18D);
        UITool.setFont(circle, FontType.fontAwesome, "fa-circle", 21);
        circle.setStyle("-fx-fill:#FF6565;");
        nodes.add(circle);

        Text number = new Text();

        // Counts up to 9 are one digit and use font size 14 at x 26. From 10 up the text is wider,
        // so it shrinks to size 12 and moves left to x 23. For example, 7 is drawn at x 26 in size
        // 14, and 12 at x 23 in size 12. Counts above 99 get no further adjustment.
        Integer alertSize = loginAccount.getAlertMessages().size();
        if (alertSize <= 9){
            number.setLayoutX(26D);
            number.setLayoutY(16D);
            number.setText(String.valueOf(alertSize));
            number.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;-fx-font-size:14");
        }else {
            number.setLayoutX(23D);
            number.setLayoutY(15D);
            number.setText(String.valueOf(alertSize));
            number.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;-fx-font-size:12");
        }



        nodes.add(number);
        return nodes;

    }


    @Override
    public void openDropDown(Double locationX, Double locationY) {
        // Width and height are read when the panel is created, so setter changes apply at the next
        // opening.
        TriangleDropDown triangleDropDown = new TriangleDropDown(this.getDropDownWidth(), this.getDropDownHeight(), 265, -10) {

            @Override
            public Node buildContent() {
                Node node = MessageIcon.this.buildContents(this.getPrefWidth());

                if (node instanceof VBox) {
                    ObservableList<Node> nodes = ((VBox) node).getChildren();
                    int count = 0;
                    for (Node n : nodes) {
                        n.hoverProperty().addListener(new InvalidationListener() {
                            @Override
                            public void invalidated(Observable observable) {
                                if (n.isHover()) {
                                    if (count == 0)
                                        n.setStyle(n.getStyle() + ";-fx-background-color:#F5F5F5;"+"-fx-background-insets: 5 5 0 5;");
                                    else
                                        n.setStyle(n.getStyle() + ";-fx-background-color:#F5F5F5;"+"-fx-background-insets: 0 5 0 5;");
                                    n.setCursor(Cursor.HAND);
                                } else {
                                    if (count == 0)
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
        // The panel is placed 280 left of the click's scene x; a click at x 1000 puts it at 720.
        // The y position is fixed at 83, and locationY is not used.
        triangleDropDown.setLayoutX(locationX - 280);
        triangleDropDown.setLayoutY(83D);

        triangleDropDown.getTriangle().setStyle("-fx-fill:white");

        // If superNode is not a Pane, the panel is built but never added to the scene.
        if (!(superNode instanceof Pane)) {
            return;
        }
        // replace any drop-down that is already shown
        Pane pane = (Pane) superNode;
        ObservableList<Node> nodes = pane.getChildren();
        // The loop breaks right after the removal, so the iterator is never advanced past a change
        // to the list it is walking. Advancing it would risk a ConcurrentModificationException.
        for (Node node : nodes) {
            if (!(node instanceof Pane))
                continue;
            Pane trianglePane = (Pane) node;
            if ("triangleDropDown".equals(trianglePane.getId())) {
                nodes.remove(node);
                break;
            }
        }
        // The loop above matches this id, so each opening leaves at most one panel with this id in
        // superNode.
        triangleDropDown.setId("triangleDropDown");
        pane.getChildren().add(triangleDropDown);
    }

    @Override
    public Node buildContents(Double width) {
        return null;
    }
}
