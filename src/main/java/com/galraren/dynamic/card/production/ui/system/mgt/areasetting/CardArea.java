/*
 * Builds a popup form for one card's display area. bodies lays out a titled block of five numeric
 * text fields (area ID, X, Y, height and width) and a second block of two numeric fields plus four
 * drop-downs (show style, font, colour and size), then adds a save button and a cancel button.
 * Every input gets a node id, and save hands the root, the stage, the host's IP and the
 * CardSetting to ValidationEvent, while cancel just closes the stage. The titled createPane
 * overload arranges the field panes into rows, and paneHover gives the buttons their hover
 * colours.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting;

import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.check.ValidationEvent;
import com.galraren.dynamic.card.ui.uitool.Windows;
import com.galraren.dynamic.card.ui.uitool.ui.application.popup.AbstractPopup;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class CardArea extends AbstractPopup {

    protected static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(CardArea.class);

    public static void main(String[] args) {
        Application.launch(CardArea.class, args);
    }

    protected static List<String> displayContents = new ArrayList<>();

    private Host host;
    private CardSetting cardSetting;

    /**
     * 关闭原来的取消按钮,这里重写该方法,不做任何操作
     *
     * @param headerMiddlePane
     */
    @Override
    protected void middleHeader(Pane headerMiddlePane) {

    }

    /**
     * 为按钮绑定点击后关闭窗口的事件
     *
     * @param cancle
     */
    protected void cancle(Pane cancle) {
        cancle.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // This closes the stage at once, unlike the close pane wired in manageWindow,
                // which goes through Windows.closeNoExit with a confirmation text.
                stage().close();
            }
        });
    }

    /**
     * 设置关闭行为
     *
     * @param stage
     */
    @Override
    public void manageWindow(Stage stage) {
        // lookup returns null when no node under root() has the id closeProcessPane, and in that
        // case null is what reaches closeNoExit.
        Pane closeProcessPane = ((Pane) root().lookup("#closeProcessPane"));
        Windows windows = new Windows(stage);
        windows.closeNoExit(closeProcessPane, null, "关闭窗口", "确认关闭窗口吗 ? ");
    }

    @Override
    public HBox feeter() {
        return null;
    }

    /**
     * 核心的逻辑放置在bodies方法中
     *
     * @param body
     */
    @Override
    public void bodies(HBox body) {

        // two of pane
        // add into body pane
        VBox pane = new VBox();
        pane.setPrefHeight(body.getPrefHeight());
        pane.setStyle("-fx-padding:5 0 0 30");
        // The width is the body width minus 30, to offset the 30px left padding set just above.
        pane.setPrefWidth(body.getPrefWidth() - 30D);


        // The area block is 100px narrower than the body and the advanced block is full width, and
        // createPane narrows each title bar by another 50. For example, a 900px body gives content
        // widths of 800 and 900 and title bars of 750 and 850. Both blocks place three fields per
        // row, so the five area fields form rows of 3 and 2.
        Pane cardArea = createPane("卡片分区",body.getPrefWidth() - 100D,150,areaPane(),3);
        Pane cardAdvancedSetting = createPane("高级设置",body.getPrefWidth(),150,advancedAreaPane(),3);

        HBox hBox = new HBox();
        // The left padding is two thirds of the body width, so a 900px body gives 600px and the
        // button pair sits toward the right edge.
        hBox.setStyle("-fx-padding:5 0 0 " + body.getPrefWidth() / 1.5);
        Pane saveButton = createButton("保存","saveArea",80.0,40.0);
        Pane cancelButton = createButton("取消","cancelArea",80.0,40.0);
        // submit and cancle receive the outer HBox that createButton returns, so its 30px padding
        // around each button also takes the click.
        submit(saveButton);
        cancle(cancelButton);
        hBox.getChildren().addAll(saveButton, cancelButton);

        pane.getChildren().addAll(cardArea,cardAdvancedSetting,hBox);

        body.getChildren().add(pane);

    }

    private List<Pane> areaPane(){
        List<Pane> panes = new ArrayList<>();
        // The TextFields are not kept in members of this class, so their ids (areaID, areaxAixs,
        // areayAixs, areaHeight, areaWidth) are how they can be found again under root().
        Pane areaID = createPane(Double.valueOf(300d),"区域ID : ","areaID","只能为数字");
        Pane xaixs = createPane(Double.valueOf(300d),"X轴点 : ","areaxAixs","只能为数字");
        Pane yaixs = createPane(Double.valueOf(300d),"Y轴点 : ","areayAixs","只能为数字");
        Pane height = createPane(Double.valueOf(300d),"区域高 : ","areaHeight","只能为数字");
        Pane width = createPane(Double.valueOf(300d),"区域宽 : ","areaWidth","只能为数字");

        panes.add(areaID);
        panes.add(xaixs);
        panes.add(yaixs);
        panes.add(height);
        panes.add(width);
        return panes;
    }

    private void submit(Pane pane){
        // bind
        pane.setOnMouseClicked(new ValidationEvent(root(),stage(),host.getIp(),cardSetting));
    }

    private List<Pane> advancedAreaPane(){
        List<Pane> panes = new ArrayList<>();
        // The bracketed ranges are prompt hints only; nothing in this class limits what is typed.
        Pane keepTime =  createPane(Double.valueOf(300d),"保留时间 : ","keepTime","只能为数字[0,65535]");
        Pane showSpeed =  createPane(Double.valueOf(300d),"显示速度 : ","showSpeed","只能为数字[1,20]");
        // select
        Pane showStyle =  choiceBox(Double.valueOf(300d),"上屏方式 : ","showStyle", ShowStyle.means());
        Pane fontContent =  choiceBox(Double.valueOf(300d),"字体内容 : ","fontContent",FontFamily.means());
        Pane fontColor =  choiceBox(Double.valueOf(300d),"字体颜色 : ","fontColor",FontColor.means());
        Pane fontSize =  choiceBox(Double.valueOf(300d),"字体尺寸 : ","fontSize",FontSize.means());

        panes.add(keepTime);
        panes.add(showSpeed);
        panes.add(showStyle);
        panes.add(fontContent);
        panes.add(fontColor);
        panes.add(fontSize);
        return panes;
    }

    /**
     * 创建带标题栏的设置区块,内容按每行lineNumber个排列
     *
     * @param title
     * @param width
     * @param height
     * @param contents
     * @param lineNumber
     * @return
     */
    private Pane createPane(String title,Number width,Number height,List<Pane> contents,Integer lineNumber){

        // two pane
        VBox basicSettingVBox = new VBox();
        basicSettingVBox.setStyle("-fx-padding:30 0 0 0");
        basicSettingVBox.setPrefWidth(width.doubleValue() - 50D);
        basicSettingVBox.setLayoutX(80D);

        // navigation
        Pane nav = new Pane();
        nav.setPrefHeight(50D);
        nav.setPrefWidth(width.doubleValue() - 50D);
        // The 10px right inset on the background matches the 10px right border inset on the
        // content below, so the title bar and the box line up.
        nav.setStyle("-fx-background-color:#383C43;" +
                "-fx-background-insets: 0 10 0 0;" +
                "-fx-background-radius: 5 5 0 0;");
        Text dbSetting = new Text();
        dbSetting.setText(title);
        dbSetting.setLayoutX(30D);
        dbSetting.setLayoutY(30D);
        dbSetting.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        nav.getChildren().addAll(dbSetting);

        // panes content seting
        Pane content = new Pane();
        content.setPrefHeight(height.doubleValue());
        content.setPrefWidth(width.doubleValue());
        content.setStyle("-fx-border-color:#383C43;" +
                "-fx-border-insets: 0 10 0 0;");

        VBox innerVBox = new VBox();
        List<Pane> tempPane = new ArrayList<>();
        // Worked example: with five panes and lineNumber 3, items 1 and 2 are buffered, item 3
        // flushes a row of three, and items 4 and 5 remain for the check after the loop, giving
        // rows of 3 and 2. With six panes, both rows flush inside the loop.
        for(int i = 1; i <= contents.size(); i++){
            // lineNumber must be positive. Zero makes i % lineNumber throw an ArithmeticException,
            // and 1 puts every pane on its own row.
            if(i % lineNumber != 0){
                tempPane.add(contents.get(i - 1));
            }else{
                tempPane.add(contents.get(i - 1));
                HBox hBox = new HBox();
                hBox.setStyle("-fx-padding:10 0 0 20");
                hBox.getChildren().addAll(tempPane);
                // Clearing the buffer is safe because addAll has already copied the nodes into the
                // HBox's own child list.
                tempPane.clear();
                innerVBox.getChildren().add(hBox);
            }
        }

        // This flushes the final partial row; when the count divides evenly, the buffer is already
        // empty and nothing is added.
        if(!tempPane.isEmpty()){
            HBox hBox = new HBox();
            hBox.setStyle("-fx-padding:10 0 0 20");
            hBox.getChildren().addAll(tempPane);
            tempPane.clear();
            innerVBox.getChildren().add(hBox);
        }

        content.getChildren().add(innerVBox);
        basicSettingVBox.getChildren().addAll(nav,content);

        return basicSettingVBox;
    }

    /**
     * 创建带悬停效果的按钮
     *
     * @param title
     * @param id
     * @param width
     * @param height
     * @return
     */
    private Pane createButton(String title,String id,Number width,Number height){

        HBox hBox = new HBox();
        hBox.setStyle("-fx-padding:30 0 0 30");

        Pane submit = new Pane();
        submit.setId(id);
        submit.setStyle("-fx-background-color:#383C43");
        submit.setPrefHeight(height.doubleValue());
        submit.setPrefWidth(width.doubleValue());
        // 文本加入到submit中
        Text submitText = new Text();
        submitText.setText(title);
        submitText.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        // The text's y of 26 sits near the bottom of the 40px-tall button, and x is a third of the
        // width, about 26.7 for an 80px button, which roughly centres a short label.
        submitText.setLayoutY(26D);
        submit.getChildren().add(submitText);
        submitText.setLayoutX(width.doubleValue() / 3D);

        hBox.getChildren().add(submit);

        // The hover listener goes on the inner id-bearing pane, not on the padded HBox that is
        // returned.
        paneHover(submit);
        return hBox;
    }


    /**
     * 创建带标签的输入框
     *
     * @param width
     * @param key
     * @param id
     * @param reminder
     * @return
     */
    private Pane createPane(Double width,String key,String id,String reminder){

        // 父面板
        Pane outer = new Pane();
        outer.setPrefHeight(50D);
        outer.setPrefWidth(width);
        // 其中存在两个
        HBox lineBox = new HBox();
        lineBox.setSpacing(20D);
        // text
        Pane textPane = new Pane();
        textPane.setPrefWidth(60D);
        Text text = new Text();
        text.setText(key);
        text.setLayoutY(30d);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textPane.getChildren().add(text);
        // text field
        TextField textField = new TextField();
        // The field takes the outer pane's 50px height. Its width is the pane width minus 100, so
        // a 300px pane gives 200 for the field, 60 for the label and 20 of spacing, leaving 20
        // spare.
        textField.setPrefHeight(outer.getPrefHeight());
        textField.setPrefWidth(width - 100D);
        textField.setPromptText(reminder);
        textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textField.setId(id);
        // set into
        lineBox.getChildren().addAll(textPane,textField);
        outer.getChildren().add(lineBox);

        return outer;
    }


    /**
     * 创建带标签的下拉框,默认选中第一项
     *
     * @param width
     * @param key
     * @param id
     * @param strings
     * @return
     */
    private Pane choiceBox(Double width, String key, String id,String... strings){

        // 父面板
        Pane parentPane = new Pane();
        parentPane.setPrefHeight(50D);
        parentPane.setPrefWidth(width);

        HBox hBox = new HBox();
        hBox.setSpacing(20D);
        parentPane.getChildren().add(hBox);

        // text
        Pane textPane = new Pane();
        textPane.setPrefWidth(60D);
        Text text = new Text();
        text.setText(key);
        text.setLayoutY(30d);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textPane.getChildren().add(text);

        // choice box setting;
        ComboBox<String> choiceBox = new ComboBox<>(FXCollections.observableArrayList(strings));
        choiceBox.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // This moves keyboard focus to the drop-down as soon as it is pressed.
                choiceBox.requestFocus();
            }
        });
        // With no options, strings[0] throws an ArrayIndexOutOfBoundsException, so callers must
        // pass at least one string.
        choiceBox.setValue(strings[0]);
        choiceBox.setStyle("-fx-background-color:#383C43;" +
                "-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        choiceBox.setId(id);
        choiceBox.setPrefHeight(parentPane.getPrefHeight());
        choiceBox.setPrefWidth(width - 100D);
        choiceBox.setId(id);

        hBox.getChildren().addAll(textPane,choiceBox);

        return parentPane;
    }

    @Override
    public void ending() {

    }

    @Override
    public String defaultTitle() {
        return "分区/设置";
    }

    /**
     * add hover event to paneStyle
     *
     * @param pane
     */
    public void paneHover(Pane pane){
        pane.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                // setStyle replaces the entire inline style, so the else branch must repeat
                // createButton's base colour #383C43. The hand cursor is set on the first hover
                // and stays afterwards.
                if(pane.isHover()){
                    pane.setStyle("-fx-background-color:#2A579A");
                    pane.setCursor(Cursor.HAND);
                }else{
                    pane.setStyle("-fx-background-color:#383C43");
                }
            }
        });
    }


    /**
     * Only host and cardSetting are kept. Both are read later, when bodies binds the save button
     * through submit, so they must be non-null by then.
     */
    public CardArea(Host host, Parent root, Stage stage, CardSetting cardSetting) {
        this.host = host;
        this.cardSetting = cardSetting;
    }
}
