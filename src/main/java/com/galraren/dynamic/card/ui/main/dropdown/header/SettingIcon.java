/*
 * Shows a cog glyph in the header bar and keeps ParentIcon's hover colours and drop-down. Only the
 * three-argument constructor exists, so the drop-down keeps the default 200 by 205 size.
 */
package com.galraren.dynamic.card.ui.main.dropdown.header;

import com.galraren.dynamic.card.bean.LoginAccount;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.text.Text;

public class SettingIcon extends ParentIcon {
    public SettingIcon(Node superNode, Node parentNode, LoginAccount loginAccount) {
        super(superNode, parentNode, loginAccount);
    }


    @Override
    public List<Node> buildNode() {
        List<Node> nodes = new ArrayList<>();
        Text text = new Text();

        text.setLayoutX(10D);
        text.setLayoutY(25D);
        UITool.setFont(text, FontType.fontAwesome, "fa-cog", 21);
        text.setStyle("-fx-fill:#727783;");
        nodes.add(text);
        return nodes;
    }


    /**
     * The inherited openDropDown receives null here, so the drop-down gets no content node and no
     * rows are shaded.
     */
    @Override
    public Node buildContents(Double width) {
        return null;
    }
}
