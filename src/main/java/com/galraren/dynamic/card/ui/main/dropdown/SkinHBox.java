/*
 * Dropdown pane whose build passes the Font Awesome "fa-caret-up" glyph at size 30 to
 * UITool.setFont on the root and returns the pane itself; the hiding behaviour comes from
 * SuperPane.
 */
package com.galraren.dynamic.card.ui.main.dropdown;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;

import javafx.scene.Parent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

public class SkinHBox extends SuperPane {

    private Pane rootPane;

    private Parent root;

    public SkinHBox(Stage stage, Parent root, Pane rootPane) {
        super(stage, root, rootPane);
        this.rootPane = rootPane;
        this.root = root;
    }
    @Override
    public Pane build() {
        UITool.setFont(root, "dropDownTriangle", FontType.fontAwesome, "fa-caret-up", 30);
        return rootPane;
    }
}
