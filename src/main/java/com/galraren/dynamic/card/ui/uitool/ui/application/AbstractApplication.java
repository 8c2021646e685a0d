/*
 * Builds the three-part window header for JavaFX applications on top of SuperApplication and
 * supplies default window sizes. headers() empties the header box, builds the left pane with the
 * title and the right pane with the minimize, maximize and close icons, then sizes the middle pane
 * from those two and hands it to the subclass through middleHeader(). Subclasses implement
 * manageWindow and middleHeader and may override the title, the icons and the size hooks, which
 * the build methods read each time they run.
 */
package com.galraren.dynamic.card.ui.uitool.ui.application;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.SystemTrayIcon;
import com.galraren.dynamic.card.ui.uitool.UITool;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public abstract  class AbstractApplication extends SuperApplication{
    @Override
    public abstract void manageWindow(Stage stage, SystemTrayIcon icon) ;

    @Override
    public HBox headers() {
        HBox header= header();
        // Clearing first means a repeated call on the same header box replaces its panes instead
        // of appending a second set.
        header.getChildren().clear();
        List<Node> nodes=new ArrayList<Node>();
        Pane headerLeftPane=left();
        Pane headerRightPane=right();

        // left and right are built before core because core may size the middle pane from their
        // preferred widths.
        Pane core=core(headerLeftPane,headerRightPane);
        nodes.add(headerLeftPane);
        nodes.add(core);
        nodes.add(headerRightPane);

        header.getChildren().addAll(nodes);
        return header;
    }

    final protected Pane left() {
        Pane headerLeftPane=new Pane();
        headerLeftPane.setId("headerLeftPane");

        // Each header pane is 9 pixels shorter than the header, so the default 80 gives 71, and
        // the title pane inside gets 61.
        headerLeftPane.setPrefHeight(headerHeight()-9);
        Pane title=new Pane();
        title.setId("title");
        title.setLayoutX(17);
        title.setLayoutY(15);
        title.setPrefHeight(headerLeftPane.getPrefHeight()-10);

        title.getChildren().addAll(titles());

        headerLeftPane.getChildren().add(title);

        // The width is applied after the children are added; a null width leaves the pane's
        // computed width in place.
        Integer headerLeftWidth= headerLeftWidth();
        if(headerLeftWidth!=null)
            headerLeftPane.setPrefWidth(headerLeftWidth);
        return headerLeftPane;
    }
    /**
     * 中间的 nav header,header左右的分辨率自适应调整中间pane的位置
     */
    final protected Pane core(Pane headerLeftPane, Pane headerRightPane) {
        Pane headerMiddlePane=new Pane();
        headerMiddlePane.setId("headerMiddlePane");
        headerMiddlePane.setPrefHeight(headerHeight()-9);
        // The default headerMiddleWidth never returns null, so the subtraction below runs only
        // when a subclass override returns null.
        Integer headerMidleWidth=headerMiddleWidth();
        if(headerMidleWidth!=null)
            headerMiddlePane.setPrefWidth(headerMidleWidth);
        else {
            headerMiddlePane.setPrefWidth(superVBox().getPrefWidth() - headerLeftPane.getPrefWidth() - headerRightPane.getPrefWidth());
        }

        // The subclass fills the already sized pane, which headers() adds to the header only after
        // this returns.
        middleHeader(headerMiddlePane);
        return headerMiddlePane;
    }
    protected abstract void middleHeader(Pane pane);

    final protected Pane right() {
        Pane headerRightPane=new Pane();
        headerRightPane.setId("headerRightPane");

        headerRightPane.setPrefHeight(headerHeight()-9);

        Pane minAndMax=new Pane();
        minAndMax.setId("minAndMax");
        minAndMax.setLayoutX(2);
        minAndMax.setLayoutY(15);
        minAndMax.setPrefWidth(headerRightPane.getPrefWidth());


        minAndMax.getChildren().addAll(leftIcon());

        headerRightPane.getChildren().add(minAndMax);

        Integer headerRightWidth= headerRightWidth();
        if(headerRightWidth!=null)
            headerRightPane.setPrefWidth(headerRightWidth);
        return headerRightPane;
    }

    /**
     * 前进后退按钮
     */
    final protected Pane backAndGo() {
        Pane backAndGo=new Pane();//前进与后退的pane
        return backAndGo;
    }

    /**
     * 搜索条
     */
    final protected Pane search() {
        Pane search=new Pane();
        return search;
    }

    /**
     * 标题
     */
    public  List<Node> titles() {
        List<Node> nodes=new ArrayList<>();
        Text title=new Text();
        // Integer division, so the default left width 230 places the title at x 46; the y of 37 is
        // the text baseline.
        title.setLayoutX(headerLeftWidth()/5);
        title.setLayoutY(37);
        title.setText(defaultTitle());
        title.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold;");
        nodes.add(title);
        return nodes;
    }

    public String defaultTitle() {
        return "示例软件工作室";
    }

    /**
     * 最大化最小化的图标，平台无关
     */
    public  List<Node> leftIcon(){
        // Returns three 30 by 30 panes at x 17, 44 and 71, each 27 apart, so neighbours overlap by
        // 3 pixels; the ids let stylesheet rules or lookups target each pane and label.
        List<Node> windows=new ArrayList<>();
        Pane minProcessPane=new Pane();
        minProcessPane.setLayoutX(17);
        minProcessPane.setLayoutY(15);
        minProcessPane.setPrefHeight(30);
        minProcessPane.setPrefWidth(30);
        minProcessPane.setId("minProcessPane");

        Text minProcess=new Text();
        minProcess.setLayoutX(6);
        minProcess.setLayoutY(24);
        minProcess.setText("Min");
        minProcess.setId("minProcess");
        minProcessPane.getChildren().add(minProcess);

        Pane maxProcessPane=new Pane();
        maxProcessPane.setLayoutX(17+27);
        maxProcessPane.setLayoutY(15);
        maxProcessPane.setPrefHeight(30);
        maxProcessPane.setPrefWidth(30);
        maxProcessPane.setId("maxProcessPane");

        Text maxProcess=new Text();
        maxProcess.setLayoutX(7);
        maxProcess.setLayoutY(23);
        maxProcess.setText("Max");
        maxProcess.setId("maxProcess");
        maxProcessPane.getChildren().add(maxProcess);

        Pane closeProcessPane=new Pane();
        closeProcessPane.setLayoutX(17+27+27);
        closeProcessPane.setLayoutY(15);
        closeProcessPane.setPrefHeight(30);
        closeProcessPane.setPrefWidth(30);
        closeProcessPane.setId("closeProcessPane");

        Text closeProcess=new Text();
        closeProcess.setLayoutX(6);
        closeProcess.setLayoutY(24);
        closeProcess.setText("close");
        closeProcess.setId("closeProcess");
        closeProcessPane.getChildren().add(closeProcess);

        windows.add(minProcessPane);
        windows.add(maxProcessPane);
        windows.add(closeProcessPane);

        // The placeholder labels are passed to UITool.setFont with a themify icon name and a size,
        // after all three panes are already in the list.
        UITool.setFont(minProcess, FontType.themify,"ti-minus",17);
        UITool.setFont(closeProcess, FontType.themify,"ti-close",17);
        UITool.setFont(maxProcess, FontType.themify,"ti-layout-width-full",15);

        return windows;
    }

    @Override
    public Integer headerLeftWidth() {
        return 230;
    }

    @Override
    public Integer headerMiddleWidth() {
        // superVBox()'s preferred width minus the left 230 and right 132, truncated to an int: a
        // width of 1100 gives 738.
        return Double.valueOf(superVBox().getPrefWidth()-headerLeftWidth()-headerRightWidth()).intValue();
    }

    @Override
    public Integer headerRightWidth() {
        return 132;
    }

    @Override
    public Integer headerHeight() {
        return 80;
    }

    @Override
    public Integer footerHeight() {
        return 40;
    }

    @Override
    public Integer originalHeight() {
        return 700;
    }

    @Override
    public Integer originalWidth() {
        return 1100;
    }

}
