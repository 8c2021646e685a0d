/*
 * Builds the header icon that opens the account menu. The header shows only a caret glyph; when
 * the inherited drop-down opens, buildContents supplies a column of five 50-pixel rows: user info,
 * settings, account status, starting the log monitor, and exit. ParentIcon.openDropDown calls
 * buildContents with the drop-down width and adds hover shading to each row of the returned VBox.
 * The run row reads the shared LogFileMonitor.status flag at two points. When the menu is built,
 * the flag picks the row's label and colour; when the row is clicked, it blocks a second start.
 * Before the monitor starts, the click validates four environment parameters from DBUtil.
 */
package com.galraren.dynamic.card.ui.main.dropdown.header;

import com.galraren.dynamic.card.bean.LoginAccount;
import com.galraren.dynamic.card.bean.ParametersType;
import com.galraren.dynamic.card.db.DBUtil;
import com.galraren.dynamic.card.matcher.AdvancedMatcher;
import com.galraren.dynamic.card.matcher.RegExpression;
import com.galraren.dynamic.card.ui.main.business.dropdown.FXAlert;
import com.galraren.dynamic.card.ui.main.business.dropdown.LogFileMonitor;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.UITool;

import java.util.ArrayList;
import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

public class AccountDetailIcon extends ParentIcon {


    public AccountDetailIcon(Node superNode, Node parentNode, LoginAccount loginAccount) {
        super(superNode, parentNode, loginAccount);
    }

    public AccountDetailIcon(Node superNode, Node parentNode, LoginAccount loginAccount, Integer dropDownWidth, Integer dropDownHeight) {
        super(superNode, parentNode, loginAccount, dropDownWidth, dropDownHeight);
    }

    /**
     * These empty overrides replace ParentIcon's background and cursor changes, so hovering leaves
     * this icon's box as it is. The caret text sets its own hand cursor instead.
     */
    @Override
    public void hoverOut() {

    }

    @Override
    public void hoverIn() {

    }

    @Override
    public List<Node> buildNode() {
        List<Node> nodes = new ArrayList<>();
        Text text = new Text();

        text.setLayoutX(10D);
        text.setLayoutY(24D);
        // The caret glyph at (10, 24) is the only node the header shows for this icon.
        UITool.setFont(text, FontType.fontAwesome, "fa-caret-down", 20);
        text.setStyle("-fx-fill:#727783;");

        text.setCursor(Cursor.HAND);
        nodes.add(text);

        return nodes;
    }

    @Override
    public javafx.scene.Node buildContents(Double width) {
        VBox vBox = new VBox();

        Pane status = new Pane();
        status.setPrefWidth(width);
        status.setPrefHeight(50);

        Pane accountInformation = this.createPane(width, "用户信息",
                "fa-user-circle", 18);

        Pane accountSetting = this.createPane(width, "设置",
                "fa-cog", 20);
        // The account's status code picks the word on the right in createPane2, not an icon glyph.
        Pane accountStatus = this.createPane2(width, "状态",
                loginAccount.getStatus(), 20);
        String runStatus = "运行";
        Pane runProcess = null;
        // The label is fixed when the drop-down is built. After a successful start it keeps the
        // old text until the menu is built again.
        if (LogFileMonitor.status) {
            runStatus = "已经运行";
            runProcess = this.createPane(width, runStatus, "fa-play-circle-o", 20, "-fx-fill:green;-fx-font-family: 'Microsoft YaHei';");
        } else {
            runProcess = this.createPane(width, runStatus, "fa-play-circle-o", 20);
        }

        // The handler reads the flag again at click time, so it does not depend on the value read
        // above.
        this.runProcess(runProcess);

        Pane exit = this.createPane(width, "退出", "fa-sign-out", 20);

        vBox.getChildren().addAll(accountInformation, accountSetting, accountStatus, runProcess, exit);
        return vBox;
    }

    private void runProcess(Pane pane) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (LogFileMonitor.status) {
                    FXAlert.alert("启动失败", "程序已经在运行中，请先停止在运行！");
                } else {
                    // All four values are fetched before any check. Each check returns on its
                    // first failure, so one click shows at most one alert even if several values
                    // are bad.
                    String ipaddress = DBUtil.obtainEnvParameters(ParametersType.DBIP);
                    String popupNumber = DBUtil.obtainEnvParameters(ParametersType.MAXPOPUPNUMBER);
                    String popupTime = DBUtil.obtainEnvParameters(ParametersType.MAXPOPUPTIME);
                    String dbPort = DBUtil.obtainEnvParameters(ParametersType.DBPORT);
                    // The NUMBER match comes first so Integer.valueOf only sees strings the
                    // pattern accepted. The bounds are inclusive: "1" and "20" pass, "0" and
                    // "21" are rejected.
                    if (!new AdvancedMatcher(RegExpression.NUMBER).match(popupNumber) || Integer.valueOf(popupNumber) > 20 || Integer.valueOf(popupNumber) < 1) {
                        FXAlert.alert("最大的弹出框错误", "弹出框允许的范围 [1,20]");
                        return;
                    }

                    // This check follows the same pattern with inclusive bounds 0 and 3600: "3600"
                    // passes, "3601" is refused.
                    if (!new AdvancedMatcher(RegExpression.NUMBER).match(popupTime) || Integer.valueOf(popupTime) > 3600 || Integer.valueOf(popupTime) < 0) {
                        FXAlert.alert("最大的显示时间错误", "最大的显示时间的范围 [0,3600]");
                        return;
                    }

                    // The IP gets a pattern match only; no numeric range is parsed here.
                    if (!new AdvancedMatcher(RegExpression.IP).match(ipaddress)) {
                        FXAlert.alert("IP格式错误", "IP格式 [0.0.0.0,255.255.255.255]");
                        return;
                    }

                    // Ports 0 and 65535 both pass; "65536" is refused.
                    if (!new AdvancedMatcher(RegExpression.NUMBER).match(dbPort) || Integer.valueOf(dbPort) > 65535 || Integer.valueOf(dbPort) < 0) {
                        FXAlert.alert("端口格式错误", "端口的范围 [0,65535]");
                        return;
                    }

                    // The flag is set only after start() returns and only on this path. A failed
                    // validation leaves it false, so the user can correct the values and click
                    // again.
                    new LogFileMonitor().start();

                    LogFileMonitor.status = true;

                    FXAlert.success("运行成功", "已经成功运行程序 !");
                }

            }
        });
    }

    /**
     * If style has exactly one entry, that entry replaces the default label style. Zero entries,
     * or two or more, fall back to the blue-grey Microsoft YaHei style. The label sits at x 20 and
     * the glyph at x 140, both on baseline 35 of a 50-high pane. These positions are absolute and
     * do not scale with width.
     */
    private Pane createPane(Double width, String value, String webValue, Integer webSize, String... style) {
        Integer textX = 20;
        Integer textY = 35;
        Integer webTextX = 140;
        Integer webTextY = 35;

        Pane pane = new Pane();
        pane.setPrefWidth(width);
        pane.setPrefHeight(50);
        Text accountText = new Text();
        accountText.setText(value);

        if (style != null && style.length == 1) {
            accountText.setStyle(style[0]);
        } else {
            accountText.setStyle("-fx-fill:#5A738E;-fx-font-family: 'Microsoft YaHei';");
        }

        accountText.setLayoutX(textX);
        accountText.setLayoutY(textY);

        Text accountWebText = new Text();
        UITool.setFont(accountWebText, FontType.fontAwesome, webValue, webSize);
        accountWebText.setLayoutX(webTextX);
        accountWebText.setLayoutY(webTextY);

        accountWebText.setStyle("-fx-fill:#5A738E;");

        pane.getChildren().addAll(accountText, accountWebText);
        return pane;
    }

    /**
     * This works like createPane, but the right-hand text is a word derived from webValue, placed
     * at x 135 instead of a glyph. "0" shows 试用 (trial) in red. Any other value, null included,
     * shows 正式 in the normal colour, because "0".equals(null) is false.
     */
    private Pane createPane2(Double width, String value, String webValue, Integer webSize) {
        Integer textX = 20;
        Integer textY = 35;

        Integer webTextX = 135;
        Integer webTextY = 35;

        Pane pane = new Pane();
        pane.setPrefWidth(width);
        pane.setPrefHeight(50);
        Text accountText = new Text();
        accountText.setText(value);
        accountText.setStyle("-fx-fill:#5A738E;-fx-font-family: 'Microsoft YaHei';");

        accountText.setLayoutX(textX);
        accountText.setLayoutY(textY);

        Text accountWebText = new Text();

        if ("0".equals(webValue)) {
            webValue = "试用";
            accountWebText.setStyle("-fx-fill:#FF6565;-fx-font-family: 'Microsoft YaHei';");
        } else {
            webValue = "正式";
            accountWebText.setStyle("-fx-fill:#5A738E;-fx-font-family: 'Microsoft YaHei';");
        }

        accountWebText.setText(webValue);

        accountWebText.setLayoutX(webTextX);
        accountWebText.setLayoutY(webTextY);

        pane.getChildren().addAll(accountText, accountWebText);
        return pane;
    }


}
