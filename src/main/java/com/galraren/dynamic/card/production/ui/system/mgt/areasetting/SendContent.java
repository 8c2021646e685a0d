/*
 * Popup that sends typed text to one area of a card host over UDP. bodies builds the form: three
 * disabled fields show the host IP, the port and the area ID, and a text area with id
 * "sendContent" takes the message. clickConfirm reads that text area through root().lookup, so the
 * body must already be built. It then finds the host's matching CardAreas row, formats the text
 * with CardUtil.charCardContent and sends it through UDPSend. Success shows a popup and closes the
 * stage; any exception shows an error popup and leaves the stage open.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardAreas;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.udpsend.UDPSend;
import com.galraren.dynamic.card.ui.uitool.ui.application.popup.SamplePopup;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;

import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class SendContent extends SamplePopup{

    private Host host;

    private String areaID;

    public SendContent(Host host, String areaID){
        this.host = host;
        this.areaID = areaID;
    }
    @Override
    public void clickConfirm() {
        try {
            // The chosen area is looked up among the host's areas. A null result means the card has
            // no such partition yet, so the popup shows an error and stays open instead of sending.
            Map<String, Object> conditions = new HashMap<>();
            conditions.put("hostIp", host.getIp());
            // Rows are fetched by hostIp only, and area IDs are compared as strings, so areaID "1"
            // matches getAreaId() 1 through String.valueOf, while "01" matches nothing.
            CardAreas cardArea = AccessTableDB.query("cardareas", conditions, CardAreas.class).stream()
                    .filter(area -> String.valueOf(area.getAreaId()).equals(areaID)).findFirst().orElse(null);
            if (cardArea == null){
                CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error,"发送失败","此卡可能未分区，请分区后在发送 !");
                return;
            }
            // The id must match the one set in lineOne; if it does not, lookup returns null, the
            // next call throws, and the catch turns that into an error popup.
            String sendContent = ((TextArea)root().lookup("#sendContent")).getText();
            String content = CardUtil.charCardContent(cardArea, sendContent);
            // A port that is not a whole number makes Integer.valueOf throw NumberFormatException,
            // which is reported by the catch below.
            UDPSend udpSend = new UDPSend(host.getIp(), Integer.valueOf(host.getPort()));
            udpSend.sendAreaNo(content);
        } catch (Exception e) {
            e.printStackTrace();
            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error,"发送失败", "原因 : " + e.getMessage());
            // Returning here skips the success popup and keeps this popup open so the user can
            // retry.
            return;
        }
        CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "发送成功", "恭喜，发送成功！");
        stage().close();
    }

    @Override
    public void bodies(HBox body) {
        body.getChildren().clear();
        VBox vBox = new VBox();
        vBox.setStyle("-fx-padding:20 0 0 40");
        HBox  hBox = new HBox();
        Pane ipAddress = createPane(250.0, "IP地址 :", "ipAddress", host.getIp());
        Pane port = createPane(200.0, "端  口 :", "sendCardport", host.getPort());
        Pane area = createPane(200.0, "变  量 :", "sendCardArea", areaID);
        hBox.getChildren().addAll(ipAddress, port, area);
        // With height 450 and width 720, lineOne sizes the text area to 150 high (450 − 300) and
        // 630 wide (720 − 90).
        Pane content = lineOne(720.0, "内容", "content", "内容", 450.0);
        vBox.getChildren().addAll(hBox, content);
        body.getChildren().add(vBox);
    }

    /**
     * Builds one read-only labelled field: the label sits in a 60-wide pane and the field gets
     * width − 100, so a 250-wide pane gives a 150-wide field, both 40 high.
     */
    private Pane createPane(Double width, String key, String id, String value){
        Pane outer = new Pane();
        outer.setPrefHeight(40);
        outer.setPrefWidth(width);
        HBox lineBox = new HBox();
        lineBox.setSpacing(10.0);
        Pane textPane = new Pane();
        textPane.setPrefWidth(60.0);
        Text text = new Text();
        text.setText(key);
        text.setLayoutY(25);
        text.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textPane.getChildren().add(text);
        TextField textField = new TextField();
        textField.setPrefHeight(outer.getPrefHeight());
        textField.setPrefWidth(width - 100.0);
        textField.setStyle("-fx-background-color:#383C43;-fx-text-fill:#E5E5E5;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textField.setId(id);
        textField.setText(value);
        // Disabled, so these values are for display only; clickConfirm takes the IP, port and area
        // from host and areaID, not from these fields.
        textField.setDisable(true);
        lineBox.getChildren().addAll(textPane ,textField);
        outer.getChildren().add(lineBox);
        return outer;
    }


    /**
     * Both the pane and the text area are height − 300 tall, and the text area is width − 90 wide.
     */
    private Pane lineOne(Double width, String key, String id, String reminder, Double height){
        Pane four = new Pane();
        four.setPrefHeight(height - 300.0);
        four.setPrefWidth(width);
        four.setLayoutY(20.0);

        HBox hBox = new HBox();
        hBox.setLayoutY(30);
        hBox.setSpacing(30);
        four.getChildren().add(hBox);
        TextArea textField = new TextArea();
        textField.setStyle("-fx-fill:#727783;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        textField.setPrefHeight(height- 300.0);
        textField.setPrefWidth(width - 90.0);
        textField.setId("sendContent");
        hBox.getChildren().addAll(textField);
        return four;
    }

    /**
     * The popup is 700 wide by 400 high, which fits the 720-wide content row only roughly.
     */
    @Override
    public Integer originalHeight() {
        return 400;
    }

    @Override
    public Integer originalWidth() {
        return 700;
    }

    @Override
    public String confirmButtonText() {
        return "发送";
    }

    public static void main(String[] args) {
        // Creating a JFXPanel starts the JavaFX toolkit, so Platform.runLater and new Stage work
        // without an Application subclass.
        new JFXPanel();
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                Host host = new Host();
                host.setIp("10.224.2.4");
                host.setPort("5050");
                SendContent testPopup = new SendContent(host,"1");
                testPopup.modal(new Stage());
            }
        });
    }

    @Override
    public String defaultTitle() {
        return "发送内容";
    }
}
