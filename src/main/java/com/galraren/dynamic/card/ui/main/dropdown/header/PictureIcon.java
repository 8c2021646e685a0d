/*
 * Shows the account's header picture as a round avatar in the header bar, with no hover change and
 * no drop-down.
 */
package com.galraren.dynamic.card.ui.main.dropdown.header;

import com.galraren.dynamic.card.bean.LoginAccount;
import com.galraren.dynamic.card.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.paint.ImagePattern;
import javafx.scene.shape.Circle;

public class PictureIcon extends ParentIcon {
    public PictureIcon(Node superNode, Node parentNode, LoginAccount loginAccount) {
        super(superNode, parentNode, loginAccount);
    }


    @Override
    public List<Node> buildNode() {
        List<Node> nodes = new ArrayList<>();

        // The picture path is resolved against Util.getCurrentPath(). The image is requested at 51
        // by 51 with its ratio kept and smoothing on, then painted into a circle of radius 23
        // through ImagePattern.
        Image loginImage = new Image(new File(Util.getCurrentPath(), loginAccount.getHeaderPicturePath()).toURI().toString(), 51D, 51D, true, true);

        Circle circle = new Circle();
        circle.setFill(new ImagePattern(loginImage));
        circle.setLayoutX(25D);
        circle.setLayoutY(14D);
        circle.setRadius(23D);
        circle.setCursor(Cursor.HAND);
        nodes.add(circle);
        return nodes;
    }

    @Override
    public void hoverIn() {

    }

    @Override
    public void hoverOut() {

    }


    @Override
    public Node buildContents(Double width) {
        return null;
    }

    /**
     * This empty override means clicking the avatar opens nothing, so the null from buildContents
     * is never used here.
     */
    @Override
    public void openDropDown(Double locationX, Double locationY) {
    }
}
