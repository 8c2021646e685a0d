/*
 * Completes the desktop-style popup with a footer row and the window actions. The footer row holds
 * a reminder message, a filler and a resize icon. manageWindow() finds the header's nodes by id
 * and registers callbacks with a Windows helper. Each callback resizes superVBox and bodyHBox,
 * recomputes the middle header width and updates the stored real size. It then rebuilds the footer
 * and the middle content to fit the new size. Subclasses supply footerMessage() and
 * middleHeader().
 */
package com.galraren.dynamic.card.ui.uitool.ui.application.popup;

import com.galraren.dynamic.card.common.SystemUtil;
import com.galraren.dynamic.card.ui.uitool.CallBack;
import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.UITool;
import com.galraren.dynamic.card.ui.uitool.Windows;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public abstract class DefaultPopup extends AbstractPopup {

    /**
     * 构建Footer提醒文字样色彩 如果不需要提醒小字,请立即返回null
     *
     * @return
     */
    public abstract Text footerMessage();

    @Override
    public HBox feeter() {

        HBox footer = footer();
        // Cleared so the maximize and resize callbacks can call feeter() again and again without
        // stacking footer rows.
        footer.getChildren().clear();
        List<Node> nodes = new ArrayList<>();

        // Read once and used for all three panes so they share one height.
        Integer realHeight = getRealHeight();


        Pane footerReminder = new Pane();
        footerReminder.setId("footerReminder");
        footerReminder.setPrefHeight(realHeight);
        footerReminder.setPrefWidth(500);

        Text reminder = new Text();
        reminder.setId("footerReminderTrumpet");
        reminder.setLayoutX(23);
        reminder.setLayoutY(22);

        UITool.setFont(reminder, FontType.fontAwesome, "fa-volume-up");
        footerReminder.getChildren().add(reminder);
        Text text = footerMessage();
        // A null message is replaced by an empty Text so addAll never gets a null node.
        footerReminder.getChildren().addAll(text == null ? new Text() : text);


        Pane footerReminderBlank = new Pane();
        footerReminderBlank.setPrefHeight(realHeight);
        // The filler takes the width left after the 500-wide reminder pane and the 100-wide resize
        // pane: 500 at a real width of 1100.
        footerReminderBlank.setPrefWidth(getRealWidth() - 500 - 100);

        Pane footerReminderResize = new Pane();
        footerReminderResize.setId("footerReminderResize");
        footerReminderResize.setPrefHeight(realHeight);
        footerReminderResize.setPrefWidth(100);
        Text footerReminderResizeFont = new Text();
        footerReminderResizeFont.setId("footerReminderResizeFont");
        footerReminderResizeFont.setLayoutX(68);
        footerReminderResizeFont.setLayoutY(22);
        UITool.setFont(footerReminderResizeFont, FontType.fontAwesome, "fa-arrows-alt");
        footerReminderResize.getChildren().add(footerReminderResizeFont);


        nodes.add(footerReminder);
        nodes.add(footerReminderBlank);
        nodes.add(footerReminderResize);
        footer.getChildren().addAll(nodes);
        return footer;
    }

    /**
     * 处理窗口大小-最小状态-省略状态
     * 不需要自己进行操作---请勿修改此方法
     *
     * @param stage
     */
    @Override
    public void manageWindow(Stage stage){
        Parent root = root();
        // lookup returns null when no node has the id; the button ids come from
        // AbstractPopup.leftIcon() and the middle pane id comes from core().
        VBox superVBox = (VBox) root.lookup("#superVBox");
        HBox bodyHBox = (HBox) root.lookup("#bodyHBox");

        Pane closeProcessPane = (Pane) root.lookup("#closeProcessPane");
        Pane maxProcessPane = (Pane) root.lookup("#maxProcessPane");
        Pane minProcessPane = (Pane) root.lookup("#minProcessPane");

        Windows windows = new Windows(stage);
        windows.close(closeProcessPane, null, "关闭窗口", "确认关闭窗口吗 ? ");
        windows.minimize(minProcessPane);
        // The restore size is taken from originalWidth() and originalHeight(). The first callback
        // restores the original size, the second fills the screen.
        windows.maximize(maxProcessPane, (Text) root.lookup("#maxProcess"), (double) originalWidth(), (double) originalHeight(), new IConfirm() {
            @Override
            public boolean core() {
                superVBox.setPrefWidth(originalWidth());
                superVBox.setPrefHeight(originalHeight());

                // The body gets what the header and footer leave: 700 - 80 - 40 = 580 at the
                // default sizes.
                bodyHBox.setPrefHeight(originalHeight() - headerHeight() - footerHeight());

                // Looked up inside the callback, so it finds whichever middle pane is in the tree
                // when the callback runs.
                Pane headerMiddlePane = (Pane) root.lookup("#headerMiddlePane");
                headerMiddlePane.setPrefWidth(superVBox.getPrefWidth() - headerLeftWidth() - headerRightWidth());

                // The real size is stored before feeter(), which reads getRealHeight() and
                // getRealWidth() to size the footer panes.
                setRealHeight(originalHeight());
                setRealWidth(originalWidth());
                feeter();
                middleHeader(headerMiddlePane);
                return true;
            }
        }, new IConfirm() {
            @Override
            public boolean core() {
                superVBox.setPrefWidth(SystemUtil.getScreenWidth());
                superVBox.setPrefHeight(SystemUtil.getScreenHeightNoTool());

                // Same body formula as the first callback, but using the screen height from
                // SystemUtil.
                bodyHBox.setPrefHeight(SystemUtil.getScreenHeightNoTool() - headerHeight() - footerHeight());

                Pane headerMiddlePane = (Pane) root.lookup("#headerMiddlePane");
                headerMiddlePane.setPrefWidth(superVBox.getPrefWidth() - headerLeftWidth() - headerRightWidth());
                setRealWidth(SystemUtil.getScreenWidth());
                feeter();
                middleHeader(headerMiddlePane);
                return true;
            }
        });

        windows.resize(stage, 20, originalHeight(), originalWidth(), new CallBack() {
            @Override
            public Object core(Object... parameters) {
                // parameters[0] is the new width and parameters[1] the new height; going through
                // String.valueOf lets any Number or numeric string parse to a double.
                superVBox.setPrefWidth(Double.valueOf(String.valueOf(parameters[0])));
                superVBox.setPrefHeight(Double.valueOf(String.valueOf(parameters[1])));

                bodyHBox.setPrefHeight(Double.valueOf(String.valueOf(parameters[1])) - headerHeight() - footerHeight());

                Pane headerMiddlePane = (Pane) root.lookup("#headerMiddlePane");
                headerMiddlePane.setPrefWidth(superVBox.getPrefWidth() - headerLeftWidth() - headerRightWidth());
                // The width is stored before feeter() so the footer filler is recomputed for the
                // new width.
                setRealWidth(Double.valueOf(String.valueOf(parameters[0])).intValue());
                feeter();
                // Runs again so the subclass can lay out its middle content at the new width,
                // which means middleHeader() may be called many times on one pane.
                middleHeader(headerMiddlePane);
                return true;
            }
        });
    }
}
