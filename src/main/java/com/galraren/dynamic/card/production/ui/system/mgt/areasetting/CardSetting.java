/*
 * Shows a popup listing a host's card areas as a grid of tiles. The constructor loads the host's
 * rows from the "cardareas" table into the static cardAreas list, and bodies then draws one tile
 * per area followed by a final tile that can add, reset or save areas. Click handlers open further
 * modals (CardArea, SendContent) or call AccessTableDB directly. The static list is shared by
 * every instance and is overwritten by each constructor. The reset handler rebuilds the grid by
 * calling bodies again on the HBox that bodies stored, so bodies must have run before any reset
 * click.
 */
package com.galraren.dynamic.card.production.ui.system.mgt.areasetting;

import com.galraren.dynamic.card.production.AccessTableDB;
import com.galraren.dynamic.card.production.CardAreas;
import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.ConstantVariable;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.ui.aischema.PluginUtil;
import com.galraren.dynamic.card.production.ui.system.mgt.areasetting.save.AreaEvent;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.Windows;
import com.galraren.dynamic.card.ui.uitool.ui.application.popup.AbstractPopup;
import com.galraren.dynamic.card.ui.uitool.webfont.AlertType;
import com.galraren.dynamic.card.ui.uitool.webfont.ICallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class CardSetting extends AbstractPopup {

    protected static Logger logger = Logger.getLogger(CardSetting.class);

    /**
     * Static, so it is shared by all CardSetting instances; each constructor replaces it with a
     * fresh query result, and reset empties it.
     */
    public static List<CardAreas> cardAreas = new ArrayList<>();
    /**
     * Number of area tiles placed in one row by createArea.
     */
    public static Integer lineNumber = 6;

    /**
     * Supplies the IP used to filter, delete and check areas, and is handed to the CardArea and
     * SendContent dialogs.
     */
    private Host host;

    /**
     * Assigned only in bodies; reset reads it back through body() to redraw the grid in place.
     */
    private HBox body;

    /**
     * Keeps only rows whose hostIp column equals this host's IP, and replaces the static list
     * before the host field is set.
     */
    public CardSetting(Host host) {
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("hostIp", host.getIp());
        cardAreas = AccessTableDB.query("cardareas", conditions, CardAreas.class);
        this.host = host;
    }

    @Override
    protected void middleHeader(Pane headerMiddlePane) {

    }

    @Override
    public void manageWindow(Stage stage) {
        // The close control is found by its id in the popup's scene graph and handed to Windows
        // together with the dialog title and confirmation text.
        Pane closeProcessPane = (Pane) root().lookup("#closeProcessPane");
        Windows windows = new Windows(stage);
        windows.closeNoExit(closeProcessPane, null, "关闭窗口", "确认关闭窗口吗 ? ");
    }

    @Override
    public HBox feeter() {
        return null;
    }

    /**
     * Also called by the reset handler after it clears the children, so the grid is rebuilt from
     * the current cardAreas list.
     */
    @Override
    public void bodies(HBox body) {
        Integer bodyWidth = getRealWidth();
        Integer bodyHeight = getRealHeight();
        body.getChildren().add(createArea(bodyWidth, bodyHeight));
        body.setStyle("-fx-padding:15 0 0 15;");
        this.body = body;
    }

    @Override
    public HBox body() {
        return body;
    }

    protected List<CardAreas> cardAreas() {
        return new ArrayList<CardAreas>();
    }

    /**
     * Each tile is one seventh of the body width and one sixth of its height; the rows are stacked
     * in a VBox that is 50 less than the body width.
     */
    protected Pane createArea(Number bodyWidth, Number bodyHeight) {
        VBox basicSettingVBox = new VBox();
        basicSettingVBox.setStyle("-fx-padding:15 0 0 15;");
        basicSettingVBox.setPrefWidth(bodyWidth.doubleValue() - 50);
        List<Pane> tempPane = new ArrayList<>();
        // lineNumber areas per row; the leftover areas share the last row with the add area
        for (int i = 1; i <= cardAreas.size(); i++) {
            Pane pane = cardArea(bodyWidth.doubleValue() / 7, bodyHeight.doubleValue() / 6, cardAreas.get(i - 1));
            // Tiles collect in tempPane, and every sixth one flushes the batch into a new padded
            // row.
            if (i % lineNumber != 0) {
                tempPane.add(pane);
            } else {
                tempPane.add(pane);
                HBox hBox = new HBox();
                hBox.setLayoutX(100);
                hBox.setStyle("-fx-padding:15 15 15 15;");
                hBox.getChildren().addAll(tempPane);
                tempPane.clear();
                basicSettingVBox.getChildren().add(hBox);
            }
        }
        Pane plusArea = cardArea2(bodyWidth.doubleValue() / 7, bodyHeight.doubleValue() / 6);
        // Appends the add tile after any leftover areas. With 8 areas, the first row holds areas
        // 1–6 and the second holds areas 7–8 plus the add tile; with 6 areas the add tile sits
        // alone; with none it is the only tile.
        tempPane.add(tempPane.size(), plusArea);
        if (!tempPane.isEmpty()) {
            HBox hBox = new HBox();
            hBox.setStyle("-fx-padding:15 15 15 15;");
            hBox.setLayoutX(100);
            hBox.getChildren().addAll(tempPane);
            tempPane.clear();
            basicSettingVBox.getChildren().add(hBox);
        }
        return basicSettingVBox;
    }

    /**
     * Builds a plus-icon tile whose icon opens the CardArea dialog through setting.
     */
    protected Pane plusArea(Number width, Number height) {
        Pane outer = new Pane();
        outer.setPrefHeight(height.doubleValue());
        outer.setPrefWidth(width.doubleValue());
        outer.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 10 10 10 10;");


        Pane in = new Pane();
        in.setLayoutX(width.doubleValue() / 4);
        in.setLayoutY(height.doubleValue() * 0.72);

        Text add = new Text();
        UITool.setFont(add, FontType.fontAwesome, "fa-plus-circle", 80);
        add.setStyle("-fx-fill:#949DA7");
        CardUtil.paneHover(add, "#949DA7", "#647E98");

        in.getChildren().addAll(add);
        outer.getChildren().add(in);
        setting(add);
        return outer;
    }

    /**
     * Builds the trailing tile: a plus icon that opens CardArea, plus a bottom strip with a reset
     * icon and a save icon. Icon positions are fractions of the tile size; for a width of 140 the
     * plus icon sits at x 43.75 and the save icon at about 90.3.
     */
    protected Pane cardArea2(Number width, Number height) {
        Pane outer = new Pane();
        outer.setPrefHeight(height.doubleValue());
        outer.setPrefWidth(width.doubleValue());
        outer.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 10 10 10 10;");

        Pane in = new Pane();

        Text add = new Text();
        add.setLayoutX(width.doubleValue() / 3.2);
        add.setLayoutY(height.doubleValue() * 0.53);
        UITool.setFont(add, FontType.fontAwesome, "fa-plus-circle", 65);
        add.setStyle("-fx-fill:#949DA7");
        CardUtil.paneHover(add, "#949DA7", "#647E98");
        setting(add);
        in.getChildren().addAll(add);


        Pane down = new Pane();
        // The strip is 40 tall and starts at 66% of the tile height; the extra unit of width
        // covers the tile's right edge.
        down.setPrefSize(width.doubleValue() + 1, 40);
        down.setLayoutY(height.doubleValue() * 0.66);
        down.setStyle("-fx-background-color:#5F626F;-fx-background-insets: 0 10 0 0;-fx-background-radius: 0 0 10 10;");

        Text reset = new Text();
        UITool.setFont(reset, FontType.fontAwesome, "fa-retweet", 27);
        reset.setStyle("-fx-fill:#949DA7");
        CardUtil.paneHover(reset,"#949DA7","white");
        reset.setLayoutX(width.doubleValue() / 8);
        reset.setLayoutY(height.doubleValue() * 0.24);
        // Clicking it deletes every stored area for this host after confirmation (see reset).
        reset(reset);


        Text send = new Text();
        UITool.setFont(send, FontType.fontAwesome, "fa-check-square", 27);
        send.setStyle("-fx-fill:#949DA7");
        CardUtil.paneHover(send,"#949DA7","white");
        send.setLayoutX(width.doubleValue() / 1.55);
        send.setLayoutY(height.doubleValue() * 0.24);
        // Clicking it runs AreaEvent, which receives this popup so it can work with the same
        // instance.
        saveArea(send);

        down.getChildren().addAll(reset, send);


        outer.getChildren().addAll(in, down);
        setting(add);
        return outer;
    }


    /**
     * Builds the tile for one stored area: its area id drawn over a circle icon, with an edit icon
     * and a send icon in the bottom strip.
     */
    protected Pane cardArea(Number width, Number height, CardAreas cardArea) {
        Pane outer = new Pane();
        outer.setPrefHeight(height.doubleValue());
        outer.setPrefWidth(width.doubleValue());
        outer.setStyle("-fx-background-color:#316A71;-fx-background-insets: 0 10 0 0;-fx-background-radius: 10 10 10 10;");

        Pane in = new Pane();

        Text add = new Text();
        UITool.setFont(add, FontType.fontAwesome, "fa-circle-thin", 60);
        add.setStyle("-fx-fill:#949DA7");
        add.setLayoutX(width.doubleValue() / 3.5);
        add.setLayoutY(height.doubleValue() * 0.5);

        Text number = new Text();
        number.setText(String.valueOf(cardArea.getAreaId()));
        number.setStyle("-fx-font-size:35;-fx-fill:#949DA7;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
        number.setLayoutX(width.doubleValue() / 2.6);
        number.setLayoutY(height.doubleValue() * 0.44);
        in.getChildren().addAll(add, number);


        Pane down = new Pane();
        down.setPrefSize(width.doubleValue() + 1, 40);
        down.setLayoutY(height.doubleValue() * 0.66);
        down.setStyle("-fx-background-color:#62798E;-fx-background-insets: 0 10 0 0;-fx-background-radius: 0 0 10 10;");

        Text edit = new Text();
        UITool.setFont(edit, FontType.fontAwesome, "fa-pencil-square-o", 25);
        edit.setStyle("-fx-fill:#949DA7");
        CardUtil.paneHover(edit, "#949DA7", "white");
        edit.setLayoutX(width.doubleValue() / 8);
        edit.setLayoutY(height.doubleValue() * 0.24);
        edit(edit);


        Text send = new Text();
        UITool.setFont(send, FontType.fontAwesome, "fa-desktop", 23);
        send.setStyle("-fx-fill:#949DA7");
        CardUtil.paneHover(send, "#949DA7", "white");
        send.setLayoutX(width.doubleValue() / 1.55);
        send.setLayoutY(height.doubleValue() * 0.24);
        // The area id is stored as the icon's accessible text so that the send handler can read it
        // back without keeping the CardAreas object.
        send.setAccessibleText(String.valueOf(cardArea.getAreaId()));
        send(send);

        down.getChildren().addAll(edit, send);


        outer.getChildren().addAll(in, down);
        setting(add);
        return outer;
    }

    /**
     * Each click opens a new modal CardArea in a new Stage and gives it this popup, the host, and
     * the current root and stage.
     */
    protected void setting(Text text) {
        CardSetting cardSetting = this;
        text.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                CardArea cardArea = new CardArea(host, root(), stage(), cardSetting);
                cardArea.modal(new Stage());

            }
        });
    }

    /**
     * With no stored areas it shows an error popup and skips the confirmation. After confirmation
     * it deletes every row for the host's IP. If the delete throws, it logs the error, shows the
     * message and returns, so the list and the grid stay as they were.
     */
    protected void reset(Text text) {
        CardSetting cardManagement = this;
        text.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (cardAreas.isEmpty()) {
                    CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "重置失败", "当前卡没有可以重置的分区！");
                } else {
                    CardUtil.confirmPopup(ConstantVariable.PopupSize.mediumConfirm, "重置分区", "确认重置分区吗？重置后，原来分区失效!", new ICallBack() {
                        @Override
                        public void call() {
                            Map<String, Object> conditions = new HashMap<>();
                            conditions.put("hostIp", host.getIp());
                            try {
                                AccessTableDB.delete(conditions, "cardareas");
                            } catch (Exception e) {
                                logger.error(e);
                                CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "重置失败", "重置失败 [" + e.getMessage() + "]");
                                return;
                            }
                            // The list is cleared before the rebuild so that createArea draws only
                            // the add tile.
                            cardAreas.clear();
                            HBox hBox = cardManagement.body();
                            hBox.getChildren().clear();
                            cardManagement.bodies(hBox);
                            CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.success, "重置成功", "恭喜，重置成功，请继续添加分区 !");
                        }
                    });
                }
            }
        });

    }

    /**
     * Every click only shows an error popup saying editing is not supported.
     */
    protected void edit(Text text) {
        text.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "编辑失败", "当前卡不支持编辑");
            }
        });
    }

    protected void saveArea(Text text) {
        CardSetting cardSetting = this;
        text.setOnMouseClicked(new AreaEvent(root(), stage(),host.getIp(),cardSetting));
    }

    /**
     * Sending is allowed only when PluginUtil.isArea reports areas for the host's IP; otherwise an
     * error popup asks the user to submit areas first. The area id read from the icon's accessible
     * text is passed to SendContent.
     */
    protected void send(Text text) {
        text.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {

                if (! PluginUtil.isArea(host.getIp())){
                    CardUtil.popup(ConstantVariable.PopupSize.medium, AlertType.error, "发送失败", "请提交分区后，在进行内容发送 !");
                    return ;
                }
                SendContent testPopup = new SendContent(host,text.getAccessibleText());
                testPopup.modal(new Stage());
            }
        });
    }


    /**
     * Same plus tile as plusArea but with a red inner pane and no click handler.
     */
    protected Pane area2(Number width, Number height) {
        Pane outer = new Pane();
        outer.setPrefHeight(height.doubleValue());
        outer.setPrefWidth(width.doubleValue());
        outer.setStyle("-fx-background-color:#383C43;-fx-background-insets: 0 10 0 0;-fx-background-radius: 10 10 10 10;");


        Pane in = new Pane();
        in.setStyle("-fx-background-color:red;");
        in.setLayoutX(width.doubleValue() / 4);
        Text add = new Text();
        UITool.setFont(add, FontType.fontAwesome, "fa-plus-circle", 80);
        add.setStyle("-fx-fill:#949DA7");
        CardUtil.paneHover(add, "#949DA7", "#647E98");

        in.getChildren().addAll(add);
        outer.getChildren().add(in);


        return outer;
    }


    @Override
    public String defaultTitle() {
        return "卡片分区设置";
    }

    @Override
    public void ending() {

    }

}
