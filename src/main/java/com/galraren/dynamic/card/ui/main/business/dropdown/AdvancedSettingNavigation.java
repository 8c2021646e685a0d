/*
 * Builds and handles the system settings form for popup count, popup time, automatic closing,
 * monitor path and character set. createPane(Pane...) clears the target pane and stacks a header
 * bar over a bordered box of five labelled rows plus a submit button. Each row is prefilled from
 * DBUtil.obtainEnvParameters. The rows carry fixed ids that addDB reads back through root.lookup,
 * so the form must sit inside root's scene graph before anyone submits it. A click on the button
 * or its label validates the two numbers and writes all five values back through
 * DBUtil.addEnvParameters.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.db.DBUtil;
import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

/**
 * 高级设置：
 *      主要存储【弹框个数/弹框时间/弹框字符集/监控路径/是否自动关闭弹框】等信息
 */
public class AdvancedSettingNavigation extends ChildNavigation {

    /**
     * Scene-graph ancestor that addDB searches by id; it must contain the pane the form is drawn
     * into.
     */
    private Parent  root;
    public AdvancedSettingNavigation(Integer width,Integer height,String style,Parent  root){
        super(width,height,style);
        this.root = root;
    }

    /**
     * Redraws the form into the default right pane.
     */
    @Override
    public void click() {
        createPane();
    }

    /**
     * Draws into the first pane passed; any further panes are ignored.
     */
    @Override
    public void loadingRigntPane(Pane ...panes) {
        createPane(panes);
    }

    /**
     * A null or empty varargs array falls back to getRightPane().
     */
    private  void  createPane(Pane ...panes) {

        Pane rightPane = this.getRightPane();

        if(panes != null && panes.length > 0){
            rightPane = panes[0];
        }

        // Clearing first means repeated clicks replace the form instead of stacking a second copy
        // under the first.
        rightPane.getChildren().clear();


        VBox basicSettingVBox = new VBox();
        basicSettingVBox.setStyle("-fx-padding:30 0 0 0");
        // Sizes always come from getRightPane(), even when a different pane was passed in as the
        // target.
        basicSettingVBox.setPrefWidth(this.getRightPane().getPrefWidth() - 50);



        Pane nav = new Pane();
        nav.setPrefHeight(50);
        nav.setPrefWidth(this.getRightPane().getPrefWidth() - 50);
        nav.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");

        Text dbSetting = new Text();
        dbSetting.setText("系统设置");
        dbSetting.setLayoutX(30);
        dbSetting.setLayoutY(30);
        dbSetting.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");


        nav.getChildren().add(dbSetting);

        Pane nav2 = new Pane();
        // The box is 120 px shorter than the right pane, so a 600 px right pane gives a 480 px
        // box.
        nav2.setPrefHeight(this.getRightPane().getPrefHeight() - 120);
        nav2.setPrefWidth(this.getRightPane().getPrefWidth());
        nav2.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");


        VBox coreBox = new VBox();
        coreBox.setSpacing(20);
        coreBox.setStyle("-fx-padding:30 0 0 50");

        // Rows are 150 px narrower than nav2, so an 800 px right pane gives 650 px rows with 550
        // px text fields (see createPane).
        Pane one = createPane(nav2.getPrefWidth() - 150,"弹框个数:","popupNumber", DBUtil.obtainEnvParameters(ParametersType.MAXPOPUPNUMBER),"弹出框允许个数[1,20]");

        Pane two = createPane(nav2.getPrefWidth() - 150,"弹框时间:","popupTime",  DBUtil.obtainEnvParameters(ParametersType.MAXPOPUPTIME),"弹出框允许时间[1,3600],单位为秒");
        // The first entry becomes the combo box's shown value, so the array order puts the stored
        // choice first.
        String []closeAndAuto = new String[]{"开启","关闭"};  // 默认关闭
        String dbCloseAndAuto = DBUtil.obtainEnvParameters(ParametersType.ISAUTOCLOSEPOPUP);
        // Any stored value other than the enable string, including null or an unknown string, puts
        // the disable option first and makes it the default.
        if(!"开启".equals(dbCloseAndAuto)){
            closeAndAuto[0] = "关闭";
            closeAndAuto[1] = "开启";
        }
        Pane three = createChoiceBox(nav2.getPrefWidth() - 150,"自动关闭:","popupAutoClose",closeAndAuto);

        Pane four = createPane(nav2.getPrefWidth() - 150,"监控路径:","monitorPath",  DBUtil.obtainEnvParameters(ParametersType.MONITORPATH),"门禁卡的安装路径 !");


        // A recognised stored charset moves into slot 0 and UTF-8 takes its old slot; stored
        // GB2312 gives GB2312, GBK, UTF-8, ISO-8859-1. An unknown or missing value leaves UTF-8
        // first.
        String []charsets = new String[]{"UTF-8","GBK","GB2312","ISO-8859-1"}; // 默认支持UTF-8
        String charset = DBUtil.obtainEnvParameters(ParametersType.CHARSETTYPE);
        if("GBK".equals(charset)){
            charsets[0] = charset;
            charsets[1] = "UTF-8";
        }
        if("GB2312".equals(charset)){
            charsets[0] = charset;
            charsets[2] = "UTF-8";
        }
        if("ISO-8859-1".equals(charset)){
            charsets[0] = charset;
            charsets[3] = "UTF-8";
        }
        Pane five = createChoiceBox(nav2.getPrefWidth() - 150,"字符编码:","charsetType", charsets);


        Pane button = new Pane();
        Pane submit = new Pane();
        submit.setPrefHeight(40);
        submit.setPrefWidth(80);
        // With an 800 px right pane the button starts at x=300 and its label at x=325, which puts
        // the label 25 px inside the 80 px button.
        submit.setLayoutX(nav2.getPrefWidth() /2 - 100);
        button.getChildren().add(submit);

        Text submitText = new Text();
        submitText.setText("提交");
        submitText.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");

        // This is the same base colour the hover listeners restore when the pointer leaves.
        submit.setStyle("-fx-background-color:#383C43");
        button.getChildren().add(submitText);
        submitText.setLayoutX(nav2.getPrefWidth() /2 - 75);
        submitText.setLayoutY(26);

        coreBox.getChildren().addAll(one,two,three,four,five,button);


        // The label is a sibling drawn over the pane, not its child, so a click on the text never
        // reaches the pane's handler. Both therefore get click and hover handlers.
        paneHover(submit);
        submit(submit);
        submit(submitText);
        paneHover(submitText,submit);


        nav2.getChildren().addAll(coreBox);
        basicSettingVBox.getChildren().addAll(nav,nav2);
        rightPane.getChildren().add(basicSettingVBox);

    }

    private void submit(Pane pane) {
        pane.setOnMouseClicked( new EventHandler<MouseEvent>(){
            @Override
            public void handle(MouseEvent event) {
                // Consuming the click stops it from bubbling on to handlers on parent panes.
                event.consume();
                addDB();
            }
        });
    }


    private void submit(Text pane) {
        pane.setOnMouseClicked( new EventHandler<MouseEvent>(){
            @Override
            public void handle(MouseEvent event) {
                event.consume();
                addDB();
            }
        });
    }

    /**
     * The casts assume each id belongs to the TextField or ComboBox that createPane or
     * createChoiceBox built. Nothing is written unless both number checks pass.
     */
    private void addDB() {
        String popupNumber = ((TextField)(root.lookup("#popupNumber"))).getText();
        String popupTime = ((TextField)(root.lookup("#popupTime"))).getText();
        String popupAutoClose = (String) ((ComboBox) root.lookup("#popupAutoClose")).getValue();
        String monitorPath = ((TextField )(root.lookup("#monitorPath"))).getText();
        String charsetType =  (String)((ComboBox) root.lookup("#charsetType")).getValue();
        // Integer.valueOf is reached only after the NUMBER pattern has matched, because ||
        // short-circuits. The accepted range is 1 to 20 inclusive (the popup queue cannot be 0).
        if(!new AdvancedMatcher(RegExpression.NUMBER).match(popupNumber) || Integer.valueOf(popupNumber) > 20 || Integer.valueOf(popupNumber) < 1){
            FXAlert.alert("最大的弹出框错误","弹出框允许的范围 [1,20]");
            return ;
        }

        // The time follows the same pattern and accepts 0 to 3600 inclusive.
        if(!new AdvancedMatcher(RegExpression.NUMBER).match(popupTime) || Integer.valueOf(popupTime) > 3600 || Integer.valueOf(popupTime) < 0){
            FXAlert.alert("最大的显示时间错误","最大的显示时间的范围 [0,3600]");
            return ;
        }

        // The five parameters are written one after another. The success alert then tells the user
        // that the values take effect after a restart.
        DBUtil.addEnvParameters(ParametersType.MAXPOPUPNUMBER,popupNumber);
        DBUtil.addEnvParameters(ParametersType.MAXPOPUPTIME,popupTime);
        DBUtil.addEnvParameters(ParametersType.MONITORPATH,monitorPath);
        DBUtil.addEnvParameters(ParametersType.CHARSETTYPE,charsetType );
        DBUtil.addEnvParameters(ParametersType.ISAUTOCLOSEPOPUP,popupAutoClose);



        FXAlert.success("添加成功","恭喜, 添加成功 ,重启程序生效!");
    }


    /**
     * Builds a label-and-ComboBox row. The first string becomes the initial value, so at least one
     * string must be passed.
     */
    private Pane createChoiceBox(Double width,String key, String id ,String ...strings){

        Pane four = new Pane();
        four.setPrefHeight(50);
        four.setPrefWidth(width);
        HBox hBox = new HBox();
        hBox.setSpacing(50);
        four.getChildren().add(hBox);

        Pane textPane = new Pane();
        textPane.setPrefWidth(50);

        Text text = new Text();
        text.setText(key );
        text.setLayoutY(30);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");


        textPane.getChildren().add(text);

        ComboBox<String> choiceBox = new ComboBox<>(FXCollections.observableArrayList(strings));

        choiceBox.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                choiceBox.requestFocus();
            }
        });
        choiceBox.setStyle("-fx-background-color:#383C43;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        choiceBox.setId(id);
        choiceBox.setPrefHeight(four.getPrefHeight());
        choiceBox.setPrefWidth(width - 100);
        choiceBox.setValue(strings[0]);
        choiceBox.setId(id);
        hBox.getChildren().addAll(textPane,choiceBox);
        return four;
    }


    /**
     * Builds a label-and-TextField row. The label pane is 50 px wide and the HBox leaves a 50 px
     * gap, so a field of width minus 100 fills the row; a width of 650 gives a 550 px field.
     */
    private Pane  createPane(Double width,String key,String id,String value,String reminder){
        Pane four = new Pane();
        four.setPrefHeight(50);
        four.setPrefWidth(width);
        HBox hBox = new HBox();
        hBox.setSpacing(50);
        four.getChildren().add(hBox);



        Pane textPane = new Pane();
        textPane.setPrefWidth(50);

        Text text = new Text();
        text.setText(key);
        text.setLayoutY(30);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");


        textPane.getChildren().add(text);

        TextField textField = new TextField();
        textField.setPrefHeight(four.getPrefHeight());
        textField.setPrefWidth(width - 100);
        textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");

        textField.setId(id);
        textField.setPromptText(reminder);
        textField.setText(value);

        hBox.getChildren().addAll(textPane,textField);
        return four;
    }

    /**
     * Swaps the pane's whole inline style between the highlight and base colours as hover changes.
     * The hand cursor set on the first hover is not reset here.
     */
    public void paneHover(Pane pane){
        pane.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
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
     * Hovering the label lights the pane behind it, so the button stays highlighted while the
     * pointer is over its text.
     */
    public void paneHover(Text text,Pane pane){
        text.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if(text.isHover()){
                    pane.setStyle("-fx-background-color:#2A579A");
                    text.setCursor(Cursor.HAND);
                }else{
                    pane.setStyle("-fx-background-color:#383C43");
                }
            }
        });
    }
}
