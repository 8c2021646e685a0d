/*
 * Builds the card binding form and stores each submitted card as a row of the host table.
 * createPane(Pane...) clears the target pane and lays out five empty text rows for IP, port, name,
 * number and description, followed by a preselected activation check box and a bind button.
 * Clicking the button or its label runs addDB, which reads the fields back through root.lookup by
 * id and validates them in turn. It then makes sure the host table exists, rejects a number or IP
 * that is already stored, and inserts a Host. Each failure shows an alert and returns before the
 * insert.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.Host;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

/**
 * 基本设置：
 *      主要存储【ip/name(卡名称)/port/order(卡编号)】等信息
 */
public class BasicSettingNavigation extends ChildNavigation {

    /**
     * Ancestor that addDB searches by id; the form must be attached under it.
     */
    private Parent  root;
    public BasicSettingNavigation(Integer width,Integer height,String style,Parent  root){
        super(width,height,style);
        this.setLoading(true);
        this.root = root;
    }

    @Override
    public void click() {
        createPane();
    }

    /**
     * Draws into the first pane passed, or into the right pane when none is passed.
     */
    @Override
    public void loadingRigntPane(Pane ...panes) {
        createPane(panes);
    }

    private  void  createPane(Pane ...panes) {

        Pane rightPane = this.getRightPane();

        if(panes != null && panes.length > 0){
            rightPane = panes[0];
        }

        // Clearing first replaces any earlier form instead of adding a second copy.
        rightPane.getChildren().clear();


        VBox basicSettingVBox = new VBox();
        basicSettingVBox.setStyle("-fx-padding:30 0 0 0");
        // Widths and heights always come from getRightPane(), even when another pane is the
        // target.
        basicSettingVBox.setPrefWidth(this.getRightPane().getPrefWidth() - 50);



        Pane nav = new Pane();
        nav.setPrefHeight(50);
        nav.setPrefWidth(this.getRightPane().getPrefWidth() - 50);
        nav.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 5 5 0 0;");

        Text dbSetting = new Text();
        dbSetting.setText("卡乐卡绑定");
        dbSetting.setLayoutX(30);
        dbSetting.setLayoutY(30);
        dbSetting.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");


        nav.getChildren().add(dbSetting);

        Pane nav2 = new Pane();
        nav2.setPrefHeight(this.getRightPane().getPrefHeight() - 120);
        nav2.setPrefWidth(this.getRightPane().getPrefWidth());
        nav2.setStyle("-fx-border-color:#383C43;-fx-border-insets: 0 10 0 0;");


        VBox coreBox = new VBox();
        coreBox.setSpacing(20);
        coreBox.setStyle("-fx-padding:30 0 0 50");

        // Each row is 150 px narrower than nav2. The last argument is only prompt text, so every
        // field starts empty.
        Pane one = createPane(nav2.getPrefWidth() - 150,"IP地址:","cardIpaddress","符合ip规范");
        Pane two = createPane(nav2.getPrefWidth() - 150,"端   口:","cardPort","范围为[0,65535]");
        Pane three = createPane(nav2.getPrefWidth() - 150,"名   称:","cardName","卡名称");
        Pane four = createPane(nav2.getPrefWidth() - 150,"卡编号:","cardOrder","编号，必须为数据[1,100]");
        Pane five = createPane(nav2.getPrefWidth() - 150,"说    明:","cardDesc","当前卡做简要说明[8-20]个字符");
        // This row holds the activation check box whose state addDB reads.
        Pane active = active(nav2.getPrefWidth() - 150,"activeOrNot");
        Pane button = new Pane();
        Pane submit = new Pane();
        submit.setPrefHeight(40);
        submit.setPrefWidth(80);
        // With an 800 px right pane the button starts at x=300 and the label at x=325, inside the
        // 80 px button.
        submit.setLayoutX(nav2.getPrefWidth() /2 - 100);
        button.getChildren().add(submit);

        Text submitText = new Text();
        submitText.setText("绑定");
        submitText.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");

        submit.setStyle("-fx-background-color:#383C43");
        button.getChildren().add(submitText);
        submitText.setLayoutX(nav2.getPrefWidth() /2 - 75);
        submitText.setLayoutY(26);

        coreBox.getChildren().addAll(one,two,three,four,five,active,button);


        // The label is a sibling drawn over the pane, so a click on the text never reaches the
        // pane's handler. Both therefore get click and hover handlers.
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
                // Unlike the advanced form's handler, this one does not consume the click, so it
                // keeps bubbling to parent handlers.
                addDB();
            }
        });
    }

    private void submit(Text pane) {
        pane.setOnMouseClicked( new EventHandler<MouseEvent>(){
            @Override
            public void handle(MouseEvent event) {
                addDB();
            }
        });
    }

    /**
     * 判断基本的错误项
     */
    private void addDB() {
        // The casts assume each id belongs to the TextField or CheckBox built by createPane and
        // active.
        String ipaddress=((TextField)(root.lookup("#cardIpaddress"))).getText();
        String cardPort = ((TextField)(root.lookup("#cardPort"))).getText();
        String cardName = ((TextField)(root.lookup("#cardName"))).getText();
        String cardOrder = ((TextField )(root.lookup("#cardOrder"))).getText();
        String cardDesc = ((TextField)(root.lookup("#cardDesc"))).getText();
        boolean isSelected = ((CheckBox)(root.lookup("#activeOrNot"))).isSelected(); // true 默认激活
        // The status is stored in the Host as the text "1" or "0".
        String active = isSelected ? "1":"0"; //"激活状态 : 1 表示激活 0 表示失效";

        // Checks run in the order IP, port, number, then name; the first failure alerts and stops.
        // The description is never checked.
        if(!new AdvancedMatcher(RegExpression.IP).match(ipaddress)){
            FXAlert.alert("IP格式错误","IP格式 [0.0.0.0,255.255.255.255]");
            return ;
        }

        // Integer.valueOf runs only after NUMBER matches, because || short-circuits. The port
        // accepts 0 to 65535 and the card number accepts 1 to 100.
        if(!new AdvancedMatcher(RegExpression.NUMBER).match(cardPort) || Integer.valueOf(cardPort) > 65535 || Integer.valueOf(cardPort) < 0){
            FXAlert.alert("端口格式错误","端口的范围 [0,65535]");
            return ;
        }

        if(!new AdvancedMatcher(RegExpression.NUMBER).match(cardOrder) || Integer.valueOf(cardOrder) > 100 || Integer.valueOf(cardOrder) < 1){
            FXAlert.alert("编号格式错误","编号的范围 [1,100]");
            return ;
        }

        if(!new AdvancedMatcher(RegExpression.NotNull).match(cardName)){
            FXAlert.alert("名称错误","名称不能为空");
            return ;
        }

        // data/ledcard.mdb's host table is made by the production start only, so it is made here
        // when missing, before the lookups and the insert.
        try {
            AccessTableDB.host();
        } catch (SQLException | IOException e) {
            e.printStackTrace();
            FXAlert.alert("数据库错误","无法创建或打开主机表: " + e.getMessage());
            return ;
        }

        // The order column is text, so the duplicate lookup uses the text as it is stored.
        if(isExist("order",cardOrder)){
            FXAlert.alert("编号格式错误","编号的 ["+cardOrder+"] 已经存在 !!!");
            return ;
        }
        // The number is checked before the IP, so a submission that duplicates both reports only
        // the number.
        if(isExist("ip",ipaddress)){
            FXAlert.alert("IP地址错误","IP地址 : ["+ipaddress+"] 已经存在 !!!");
            return ;
        }

        Host host = new Host();
        host.setIp(ipaddress);
        host.setPort(cardPort);
        host.setDesc(cardDesc);
        host.setName(cardName);
        host.setOrder(cardOrder);
        host.setStatus(active);
        // The row's date is the moment of submission.
        host.setDate(new Date());

        AccessTableDB.insert(host,"host");
        // Both messages confirm the insert; the one for an inactive card also asks for activation
        // before the restart.
        if(isSelected){
            FXAlert.success("添加成功","恭喜, 添加成功,重启后生效 !");
        }else{
            FXAlert.success("添加成功","恭喜, 添加成功,激活并重启后生效 !");
        }

    }

    /**
     * Builds a one-entry condition map and returns true when the query finds at least one host row
     * with that column value.
     */
    private boolean isExist(String key,Object value){

        Map<String,Object> conditions = new HashMap<>();
        conditions.put(key,value);
        List<Host> result = AccessTableDB.query("host",conditions,Host.class);
        if(result.size() > 0){
            return true;
        }
        return false;
    }

    /**
     * Uses the same row layout as the advanced form: a 50 px label pane, a 50 px gap and a field
     * of width minus 100, so a width of 650 gives a 550 px field.
     */
    private Pane  createPane(Double width,String key,String id,String reminder){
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

        textField.setPromptText(reminder);
        textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");


        textField.setId(id);

        hBox.getChildren().addAll(textPane,textField);
        return four;
    }


    /**
     * The row is only 10 px tall, and the check box sits 70 px short of the row's width. The check
     * box always gets the fixed id "activeOrNot" that addDB looks up.
     */
    private Pane  active(Double width,String id){
        Pane four = new Pane();
        four.setPrefHeight(10);
        four.setPrefWidth(width);

        CheckBox cb1 =new CheckBox();
        cb1.setSelected(true);
        cb1.setLayoutX(width - 70);
        cb1.setText("激活");
        cb1.setId("activeOrNot");
        cb1.setStyle("-fx-text-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");

        four.getChildren().add(cb1);
        return four;
    }



    /**
     * Swaps the pane's whole inline style between the highlight and base colours on hover. The
     * hand cursor stays after the first hover.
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
