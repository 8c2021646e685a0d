/*
 * Shows a large-grid glyph in the header bar and otherwise relies on ParentIcon for hover colours
 * and the drop-down. Its size can be set through the five-argument constructor.
 */
package com.galraren.dynamic.card.ui.main.dropdown.header;

import com.galraren.dynamic.card.bean.LoginAccount;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.text.Text;

public class SkinIcon extends ParentIcon {

    public SkinIcon(Node superNode, Node parentNode, LoginAccount loginAccount) {
        super(superNode, parentNode, loginAccount);
    }

    public SkinIcon(Node superNode, Node parentNode, LoginAccount loginAccount, Integer dropDownWidth, Integer dropDownHeight) {
        super(superNode, parentNode, loginAccount, dropDownWidth, dropDownHeight);
    }


    @Override
    public List<Node> buildNode() {
        List<Node> nodes = new ArrayList<>();
        Text text = new Text();

        text.setLayoutX(10D);
        // Baseline 26 is one pixel lower than the cog icon's 25 and two lower than the caret's 24.
        text.setLayoutY(26D);
        UITool.setFont(text, FontType.fontAwesome, "fa-th-large", 21);
        text.setStyle("-fx-fill:#727783;");

        nodes.add(text);
        return nodes;
    }


    /**
     * The inherited drop-down receives null, so no row hover listeners are added.
     */
    @Override
    public Node buildContents(Double width) {
        return null;
    }
}
