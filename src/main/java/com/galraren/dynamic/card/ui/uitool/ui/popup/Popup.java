/*
 * Supplies the shared window chrome for popups: a header made of a 180 px left spacer, a 400 px
 * core box and an empty right pane, a single bold title, maximize and close buttons, and fixed
 * header side widths of 230 and 110. window() looks up those buttons, superVBox and
 * headerMiddlePane by id and hands the buttons to Windows. On maximize, restore or drag-resize it
 * sets the outer VBox size and gives the header middle whatever width the two fixed sides leave.
 * DefaultPopup overrides window() to resize its body panes as well.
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

import javafx.application.Application;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public abstract class Popup extends SuperPopupApplication {

    @Override
    public List<Node> headers() {
        List<Node> nodes = new ArrayList<>();
        nodes.add(left());
        nodes.add(core());
        nodes.add(right());
        return nodes;
    }

    protected final Pane left(){
        Pane left = new Pane();
        left.setPrefHeight(10);
        left.setPrefWidth(180);
        return left;
    }

    /**
     * The box copies header()'s preferred height and holds backAndGo and search, which here return
     * empty panes.
     */
    protected final Pane core(){
        HBox core = new HBox();
        HBox header = header();
        core.setPrefHeight(header.getPrefHeight());
        core.setPrefWidth(400);
        core.getChildren().addAll(backAndGo(),search());
        return core;
    }

    protected final Pane right(){
        Pane right = new Pane();
        return right;
    }


    protected final Pane backAndGo(){
        Pane backAndGo = new Pane();
        return backAndGo;
    }


    protected final Pane search(){
        Pane search = new Pane();
        return search;
    }

    @Override
    public List<Node> titles() {
        List<Node> nodes = new ArrayList<>();
        Text title = new Text();
        // headerLeftWidth() is an Integer, so this is integer division: 230 / 5 = 46.
        title.setLayoutX(headerLeftWidth()/5);
        title.setLayoutY(37);
        title.setText(defaultTitle());
        title.setStyle("-fx-fill:#727783;" +
                "-fx-font-family: 'Microsoft YaHei';" +
                "-fx-font-weight:bold;");
        nodes.add(title);
        return nodes;
    }

    /**
     * 默认标题
     */
    public String defaultTitle(){
        return "示例公司";
    }

    /**
     * The ids set here are the ones window() looks up; the Max and close texts are passed to
     * UITool.setFont there by their ids.
     */
    @Override
    public List<Node> windows() {
        List<Node> windows = new ArrayList<>();
        Pane maxProcessPane = new Pane();
        maxProcessPane.setLayoutX(17);
        maxProcessPane.setLayoutY(15);
        maxProcessPane.setPrefHeight(30);
        maxProcessPane.setPrefWidth(30);
        maxProcessPane.setId("maxProcessPane");
        Text maxProcess = new Text();
        maxProcess.setLayoutX(7d);
        maxProcess.setLayoutY(23d);
        maxProcess.setText("Max");
        maxProcess.setId("maxProcess");
        maxProcessPane.getChildren().add(maxProcess);
        Pane closeProcessPane = new Pane();
        closeProcessPane.setLayoutX(44);
        closeProcessPane.setLayoutY(15);
        closeProcessPane.setPrefHeight(30);
        closeProcessPane.setPrefWidth(30);
        closeProcessPane.setId("closeProcessPane");
        Text closeProcess = new Text();
        closeProcess.setLayoutX(6d);
        closeProcess.setLayoutY(24d);
        closeProcess.setText("close");
        closeProcess.setId("closeProcess");
        closeProcessPane.getChildren().add(closeProcess);
        windows.add(maxProcessPane);
        windows.add(closeProcessPane);
        return windows;
    }

    @Override
    public Integer headerLeftWidth() {
        return 230;
    }

    @Override
    public Integer headerMiddleWidth() {
        // Returns null; window() derives the header middle width from the total width and the two
        // side widths instead.
        return null;
    }

    @Override
    public Integer headerRightWidth() {
        return 110;
    }

    @Override
    public void window() {
        Stage stage = stage();
        Parent root = root();
        UITool.setFont(root,"closeProcess",FontType.themify, "ti-close",17);
        UITool.setFont(root,"maxProcess",FontType.themify, "ti-layout-width-full",15);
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
        // The first callback sets a fixed 1100 x 700; the second uses the screen width and
        // SystemUtil.getScreenHeightNoTool().
        windows.maximize(maxProcessPane, (Text) root.lookup("#maxProcess"), 1100D, 700D, new IConfirm() {
            @Override
            public boolean core() {
                superVBox.setPrefWidth(1100);
                superVBox.setPrefHeight(700);
                Pane headerMiddlePane = (Pane)root.lookup("#headerMiddlePane");
                // The middle takes what the fixed sides leave; for example, at 1100 wide, 1100 -
                // 230 - 110 = 760.
                headerMiddlePane.setPrefWidth(superVBox.getPrefWidth()- headerLeftWidth()-headerRightWidth());
                return true;
            }
        }, new IConfirm() {
            @Override
            public boolean core() {
                superVBox.setPrefWidth(SystemUtil.getScreenWidth());
                superVBox.setPrefHeight(SystemUtil.getScreenHeightNoTool());
                Pane headerMiddlePane = (Pane)root.lookup("#headerMiddlePane");
                headerMiddlePane.setPrefWidth(superVBox.getPrefWidth()- headerLeftWidth()-headerRightWidth());
                return true;
            }
        });
        // The 700 and 1100 passed here match the 1100 x 700 size set by the first maximize
        // callback.
        windows.resize(stage, 20, 700, 1100, new CallBack() {
            @Override
            public Object core(Object... object) {
                // object[0] is the new width and object[1] the height, both parsed from their
                // string form.
                superVBox.setPrefWidth(Double.valueOf(String.valueOf(object[0])));
                superVBox.setPrefHeight(Double.valueOf(String.valueOf(object[1])));
                Pane headerMiddlePane = (Pane)root.lookup("#headerMiddlePane");
                headerMiddlePane.setPrefWidth(superVBox.getPrefWidth()- headerLeftWidth()-headerRightWidth());
                return true;
            }
        });
    }

    public static void main(String[] args) {
        Application.launch(Popup.class, args);
    }
}
