/*
 * Shows an 800x600 transparent installer window loaded from InstallProgress.fxml, with a spinning
 * progress indicator, minimize and close buttons, a draggable surface and looping color fades
 * driven by background threads. It can run two ways: installProgress() builds an application-modal
 * stage through modal() and then blocks in show(), or main() launches the class so that start()
 * fills a stage supplied by the launcher. modal() publishes the progress controls, the success
 * pane, the finishing fade thread and the looping threads through static fields so other code can
 * drive them, while start() publishes none of these. The x and y fields carry the drag offset from
 * the press handler to the drag handler of the same instance.
 */
package com.galraren.dynamic.card.ui.install;

import com.galraren.dynamic.card.ui.uitool.FontType;
import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.SystemTrayIcon;
import com.galraren.dynamic.card.ui.uitool.ui.application.Applications;
import com.galraren.dynamic.card.ui.uitool.webfont.WebFont;
import com.galraren.dynamic.card.ui.uitool.webfont.color.SimpleConfirmModal;
import com.galraren.dynamic.card.util.Util;

import java.awt.SystemTray;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javafx.animation.FillTransition;
import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

/**
 * 功能说明: 安装进度显示 <br>
 */
public class InstallProgress extends Applications {
    /**
     * Set by modal() from the #progressPercent label. Like the other static control fields, it
     * stays null until modal() runs and is replaced on each later call.
     */
    private static Label precent;
    private static Text installing;
    private static ProgressIndicator progressIndicator;
    /**
     * Public and not final: modal() reads these keys every time it looks up a web font and a
     * glyph, so reassigning them changes the icons it builds. start() uses FontType.themify
     * instead.
     */
    public static String fontAwesome = "fontawesome-webfont";
    public static String themify = "themify";
    private static Pane successInstallings;
    /**
     * Built by modal() but never started there; whoever takes it from success() must start it to
     * fade in the twelve icons and captions. A Thread can be started only once, so a second start
     * throws IllegalThreadStateException.
     */
    private static Thread successDescription;
    /**
     * Holds the two looping fade threads from modal(), one for the shape and one for the text.
     * Each modal() call appends two more, nothing here removes them, and it is a plain ArrayList
     * with no locking.
     */
    private static List<Thread> effectThread = new ArrayList<>();
    /**
     * 记录鼠标点击的坐标
     */
    private double x;
    /**
     * Written by the press handler and read by the drag handler. Because these are instance
     * fields, the handlers registered in modal() and in start() on one instance share them.
     */
    private double y;
    /**
     * Both stages are built by modal(), on the application thread, since JavaFX only allows a
     * Stage to be constructed there.
     */
    private static Stage stage;
    /**
     * Never shown in this class; modal() uses it only as the owner of stage.
     */
    private static Stage primaryStage;

    /**
     * Because show() uses showAndWait, this returns only once stage is hidden or closed. A click
     * on the minimize pane counts, since that handler hides the stage.
     */
    public void installProgress() {
        modal();
        show();
    }

    /**
     * Returns the label that modal() stored, or null before modal() has run. While the window is
     * showing, changes to it from other threads belong in Platform.runLater, as the fade threads
     * here do.
     */
    public static Label getPrecent() {
        return precent;
    }

    public static Text installing() {
        return installing;
    }

    public static Pane successInstalling() {
        return successInstallings;
    }

    /**
     * The indicator starts indeterminate. Setting a value from 0 to 1 through this reference
     * switches it to a determinate display.
     */
    public static ProgressIndicator getProgressIndicator() {
        return progressIndicator;
    }

    /**
     * Returns the field itself rather than a copy, so callers see and can change the same list
     * that modal() appends to.
     */
    public static List<Thread> getEffectThread() {
        return effectThread;
    }

    public static Thread success() {
        return successDescription;
    }

    /**
     * 模态和背景
     */
    protected void modal() {
        // Only IOException is caught, which covers the FXML load and the malformed-URL cases. If
        // an fx:id is missing, lookup returns null and the next call on it throws
        // NullPointerException to the caller.
        try {
            stage = new Stage();
            primaryStage = new Stage();
            // One tray icon is made per modal() call. The close handler captures this same
            // instance so it can take the icon off the AWT SystemTray before exiting.
            SystemTrayIcon systemTrayIcon = new SystemTrayIcon("动态LED卡安装进度");
            systemTrayIcon.enableTray(stage);
            // The second initStyle call replaces the first, so the stage ends up TRANSPARENT,
            // which also has no window decorations.
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);
            // initStyle, initOwner and initModality throw once the stage has been shown, so they
            // come before the first show.
            stage.initOwner(primaryStage);
            // While stage is showing, APPLICATION_MODAL blocks input to every other window of this
            // application.
            stage.initModality(Modality.APPLICATION_MODAL);

            // 加载安装界面
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/install/InstallProgress.fxml")));
            Parent root = fxmlLoader.load();
            // 设置信息
            Scene scene = new Scene(root, 800, 600, Color.TRANSPARENT);
            // Replaces the TRANSPARENT fill passed to the constructor with no fill at all.
            scene.setFill(null);
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/install/InstallProgress.css")).toExternalForm());
            // The icon is scaled to 100x150 without keeping its aspect ratio and without
            // smoothing.
            Image iconImage = new Image(Util.getFXPath("img/log.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);
            // 安装进度控件
            ProgressIndicator progress = (ProgressIndicator) root.lookup("#progress");
            // Stays indeterminate and spinning until other code sets a value through
            // getProgressIndicator().
            progress.setProgress(ProgressIndicator.INDETERMINATE_PROGRESS);
            progress.setTooltip(new Tooltip("安装进度"));
            progressIndicator = progress;
            // 安装中。。。
            Text installings = (Text) root.lookup("#installing");
            installing = installings;
            // 进度百分比
            Label progressPrecent = (Label) root.lookup("#progressPercent");
            precent = progressPrecent;
            // 最小化
            Text minText = (Text) root.lookup("#minText");
            // The font family and the glyph come from the same themify key, so the character is
            // drawn in the font it belongs to.
            minText.setFont(Font.font(WebFont.getWebFont(themify).getFamily(), 20));
            minText.setText(WebFont.getCharacter(themify, "ti-minus"));
            // 关闭窗口
            Text closeText = (Text) root.lookup("#closeText");
            closeText.setFont(Font.font(WebFont.getWebFont(themify).getFamily(), 20));
            closeText.setText(WebFont.getCharacter(themify, "ti-close"));
            // 进度增加效果
            Rectangle fadeInShape = (Rectangle) root.lookup("#fadeInShape");
            // Rounds the corners of the rectangle that the fade loop below recolors.
            fadeInShape.setArcHeight(15);
            fadeInShape.setArcWidth(15);
            // 安装完成，欣赏效果
            // 界面效果字体大小
            Integer webFontSize = 64;
            Text fontOne = (Text) root.lookup("#fontOne");
            fontOne.setFont(Font.font(WebFont.getWebFont(fontAwesome).getFamily(), webFontSize));
            fontOne.setText(WebFont.getCharacter(fontAwesome, "fa-address-book"));
            Text fontTwo = (Text) root.lookup("#fontTwo");
            fontTwo.setFont(Font.font(WebFont.getWebFont(fontAwesome).getFamily(), webFontSize));
            fontTwo.setText(WebFont.getCharacter(fontAwesome, "fa-area-chart"));
            Text fontThree = (Text) root.lookup("#fontThree");
            fontThree.setFont(Font.font(WebFont.getWebFont(fontAwesome).getFamily(), webFontSize));
            fontThree.setText(WebFont.getCharacter(fontAwesome, "fa-cog"));
            Text desOne = (Text) root.lookup("#desOne");
            desOne.setText("用户管理");
            Text desTwo = (Text) root.lookup("#desTwo");
            desTwo.setText("实时监控");
            Text desThree = (Text) root.lookup("#desThree");
            desThree.setText("扁平风格");

            Text fontFour = (Text) root.lookup("#fontFour");
            fontFour.setFont(Font.font(WebFont.getWebFont(fontAwesome).getFamily(), webFontSize));
            fontFour.setText(WebFont.getCharacter(fontAwesome, "fa-database"));
            Text fontFive = (Text) root.lookup("#fontFive");
            fontFive.setFont(Font.font(WebFont.getWebFont(fontAwesome).getFamily(), webFontSize));
            fontFive.setText(WebFont.getCharacter(fontAwesome, "fa-cloud"));
            Text fontSix = (Text) root.lookup("#fontSix");
            fontSix.setFont(Font.font(WebFont.getWebFont(fontAwesome).getFamily(), webFontSize));
            fontSix.setText(WebFont.getCharacter(fontAwesome, "fa-id-card-o"));

            Text desFour = (Text) root.lookup("#desFour");
            desFour.setText("天气实况");
            Text desFive = (Text) root.lookup("#desFive");
            desFive.setText("动态更新");
            Text desSix = (Text) root.lookup("#desSix");
            desSix.setText("专业定制");

            // This method only stores the pane; showing or hiding it is left to whoever reads
            // successInstalling().
            Pane successInstalling = (Pane) root.lookup("#successInstalling");
            successInstallings = successInstalling;

            // 最小化时间
            Pane minPane = (Pane) root.lookup("#minPane");
            minPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Without this, hiding the only visible window would let the JavaFX runtime
                    // shut down. With it, the runtime stays up while stage is hidden.
                    Platform.setImplicitExit(false);
                    // The handler already runs on the application thread, so runLater only defers
                    // the hide until the current mouse event is done. Hiding also ends the
                    // showAndWait in show().
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            stage.hide();
                        }
                    });
                }
            });
            // 关闭时间
            Pane closePaneForProgress = (Pane) root.lookup("#closePaneForProgress");
            closePaneForProgress.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // Nothing is closed until the user confirms in this dialog.
                    SimpleConfirmModal simpleConfirmModal = new SimpleConfirmModal("关闭程序", "确认终止安装程序吗 ?");
                    // start() passes a callback in this first position that restyles the dialog's
                    // panes; here it is null. The second callback runs on confirmation.
                    simpleConfirmModal.modal(null, new IConfirm() {
                        @Override
                        public boolean core() {
                            // The tray icon is removed and both windows are closed before
                            // System.exit(0) ends the JVM. System.exit does not return, so the
                            // return below is never reached.
                            SystemTray.getSystemTray().remove(systemTrayIcon.geTrayIcon());
                            SimpleConfirmModal.getStage().close();
                            stage.close();
                            System.exit(0);
                            return true;
                        }
                    });
                }
            });

            /**
             * 安装完成后的界面效果
             */
            successDescription = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The thread only posts one task to the application thread, where all twelve
                    // transitions are created and played together. Each one fills from TRANSPARENT
                    // to WHITE over 3000 ms, so the icons and captions fade in in step.
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            // 第一个字体
                            FillTransition fontOneft = new FillTransition(Duration.millis(3000), fontOne, Color.TRANSPARENT, Color.WHITE);
                            // With autoReverse off and the default cycle count of one, each
                            // transition stops at WHITE and stays there.
                            fontOneft.setAutoReverse(false);
                            fontOneft.play();
                            // 第二个字体
                            FillTransition fontTwoft = new FillTransition(Duration.millis(3000), fontTwo, Color.TRANSPARENT, Color.WHITE);
                            fontTwoft.setAutoReverse(false);
                            fontTwoft.play();
                            // 第三个
                            FillTransition fontThreeft = new FillTransition(Duration.millis(3000), fontThree, Color.TRANSPARENT, Color.WHITE);
                            fontThreeft.setAutoReverse(false);
                            fontThreeft.play();

                            FillTransition desOneft = new FillTransition(Duration.millis(3000), desOne, Color.TRANSPARENT, Color.WHITE);
                            desOneft.setAutoReverse(false);
                            desOneft.play();

                            FillTransition desTwoft = new FillTransition(Duration.millis(3000), desTwo, Color.TRANSPARENT, Color.WHITE);
                            desTwoft.setAutoReverse(false);
                            desTwoft.play();

                            FillTransition desThreeft = new FillTransition(Duration.millis(3000), desThree, Color.TRANSPARENT, Color.WHITE);
                            desThreeft.setAutoReverse(false);
                            desThreeft.play();

                            FillTransition fontFourft = new FillTransition(Duration.millis(3000), fontFour, Color.TRANSPARENT, Color.WHITE);
                            fontFourft.setAutoReverse(false);
                            fontFourft.play();

                            FillTransition fontFiveft = new FillTransition(Duration.millis(3000), fontFive, Color.TRANSPARENT, Color.WHITE);
                            fontFiveft.setAutoReverse(false);
                            fontFiveft.play();

                            FillTransition fontSixft = new FillTransition(Duration.millis(3000), fontSix, Color.TRANSPARENT, Color.WHITE);
                            fontSixft.setAutoReverse(false);
                            fontSixft.play();

                            FillTransition desFourft = new FillTransition(Duration.millis(3000), desFour, Color.TRANSPARENT, Color.WHITE);
                            desFourft.setAutoReverse(false);
                            desFourft.play();

                            FillTransition desFiveft = new FillTransition(Duration.millis(3000), desFive, Color.TRANSPARENT, Color.WHITE);
                            desFiveft.setAutoReverse(false);
                            desFiveft.play();

                            FillTransition desSixft = new FillTransition(Duration.millis(3000), desSix, Color.TRANSPARENT, Color.WHITE);
                            desSixft.setAutoReverse(false);
                            desSixft.play();

                        }
                    });
                }
            });
            // Daemon status must be set before start(). As a daemon thread it does not keep the
            // JVM alive.
            successDescription.setDaemon(true);

            // 进度颜色变化
            Thread fadeIn = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Loops for the life of the process. Each pass posts a 4000 ms
                    // DARKCYAN-to-SLATEBLUE fill, calls Util.sleep(5000), posts the reverse fill
                    // and sleeps again. The transitions are built inside runLater because
                    // animations and scene changes belong on the application thread.
                    while (true) {
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                FillTransition ft = new FillTransition(Duration.millis(4000), fadeInShape, Color.DARKCYAN,
                                        Color.SLATEBLUE);
                                ft.setAutoReverse(false);
                                ft.play();
                            }
                        });
                        Util.sleep(5000);
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                FillTransition ft = new FillTransition(Duration.millis(4000), fadeInShape, Color.SLATEBLUE,
                                        Color.DARKCYAN);
                                ft.setAutoReverse(false);
                                ft.play();
                            }
                        });
                        Util.sleep(5000);
                    }
                }
            });
            // setDaemon must come before start(), as Thread requires. Being a daemon, the endless
            // loop ends with the JVM instead of holding it open.
            fadeIn.setDaemon(true);
            fadeIn.start();
            effectThread.add(fadeIn);

            // This local shadows the static installing field inside the thread below. Both refer
            // to the same #installing node.
            Text installing = (Text) root.lookup("#installing");
            // 安装中字变色
            Thread textFadeIn = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Runs the same two-step cycle as the shape fade, from white to DARKTURQUOISE
                    // and back, on the #installing text.
                    while (true) {
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                FillTransition ft = new FillTransition(Duration.millis(4000), installing, Color.WHITE,
                                        Color.DARKTURQUOISE);
                                ft.setAutoReverse(false);
                                ft.play();
                            }
                        });
                        Util.sleep(5000);
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                FillTransition ft = new FillTransition(Duration.millis(4000), installing, Color.DARKTURQUOISE,
                                        Color.WHITE);
                                ft.setAutoReverse(false);
                                ft.play();
                            }
                        });
                        Util.sleep(5000);
                    }
                }
            });
            // Here the thread is added to the list before setDaemon and start. Only the reference
            // is stored, so the order does not affect how the thread runs.
            effectThread.add(textFadeIn);
            textFadeIn.setDaemon(true);
            textFadeIn.start();

            stage.setScene(scene);
            // 设置事件
            scene.setOnMousePressed(new EventHandler<MouseEvent>() {

                @Override
                public void handle(MouseEvent m) {
                    m.consume();
                    // The press point is recorded in scene coordinates. On this undecorated stage,
                    // that is its offset from the window's top-left corner.
                    x = m.getX();
                    y = m.getY();

                }
            });
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {

                @Override
                public void handle(MouseEvent m) {
                    m.consume();
                    // Subtracting the press offset keeps the grabbed point under the cursor. For
                    // example, if the press lands at scene (120, 30) and the drag reaches screen
                    // (620, 430), the stage moves to (500, 400).
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });
        } catch (IOException e) {
            // After printing the trace, modal() returns normally, so installProgress() still calls
            // show() on a stage that may have no scene and with static controls still unset.
            e.printStackTrace();
        }
    }

    /**
     * Returns the stage from the latest modal() call. start() uses the launcher's stage and does
     * not set this field.
     */
    public static Stage getStage() {
        return stage;
    }

    /**
     * 显示阻塞
     */
    public void show() {
        // showAndWait keeps processing events while it blocks. JavaFX allows it only on the
        // application thread and outside animation or layout processing; otherwise it throws
        // IllegalStateException.
        stage.showAndWait();
    }

    /**
     * 启动
     */
    @Override
    public void start(Stage stage) {
        // Builds the same window as modal(), but without an owner or modality and without storing
        // controls in the static fields. The static getters therefore stay null unless modal()
        // also runs.
        try {
            // 最小化前台托盘图标，弹出右击菜单
            SystemTrayIcon systemTrayIcon = new SystemTrayIcon("安装进度");
            systemTrayIcon.enableTray(stage);
            // The launcher hands over a stage that has not been shown yet, so initStyle is still
            // allowed; the later call leaves it TRANSPARENT.
            stage.initStyle(StageStyle.UNDECORATED);
            stage.initStyle(StageStyle.TRANSPARENT);

            // 加载安装界面
            FXMLLoader fxmlLoader = new FXMLLoader(new URL(Util.getFXPath("fxml/install/InstallProgress.fxml")));
            Parent root = fxmlLoader.load();
            // 设置信息
            Scene scene = new Scene(root, 800, 600, Color.TRANSPARENT);
            scene.setFill(null);
            scene.getStylesheets().add(new URL(Util.getFXPath("fxml/install/InstallProgress.css")).toExternalForm());
            Image iconImage = new Image(Util.getFXPath("img/log.png"), 100, 150, false, false);
            stage.getIcons().add(iconImage);
            // 安装进度控件
            ProgressIndicator progress = (ProgressIndicator) root.lookup("#progress");
            progress.setProgress(ProgressIndicator.INDETERMINATE_PROGRESS);
            progress.setTooltip(new Tooltip("安装进度"));
            // 最小化
            Text minText = (Text) root.lookup("#minText");
            // Uses FontType.themify rather than the themify field, so reassigning that field does
            // not affect this window.
            minText.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            minText.setText(WebFont.getCharacter(FontType.themify, "ti-minus"));
            // 关闭窗口
            Text closeText = (Text) root.lookup("#closeText");
            closeText.setFont(Font.font(WebFont.getWebFont(FontType.themify).getFamily(), 20));
            closeText.setText(WebFont.getCharacter(FontType.themify, "ti-close"));
            // 进度增加效果
            Rectangle fadeInShape = (Rectangle) root.lookup("#fadeInShape");
            fadeInShape.setArcHeight(15);
            fadeInShape.setArcWidth(15);

            // 最小化时间
            Pane minPane = (Pane) root.lookup("#minPane");
            minPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    Platform.setImplicitExit(false);
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            stage.hide();
                        }
                    });
                }
            });
            // 关闭时间
            Pane closePaneForProgress = (Pane) root.lookup("#closePaneForProgress");
            closePaneForProgress.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    SimpleConfirmModal simpleConfirmModal = new SimpleConfirmModal("关闭程序", "确认终止安装程序吗 ?");
                    // Takes two callbacks. The first sets #B32C6F on the dialog's title and cancel
                    // panes and returns true; the second removes the tray icon, closes both
                    // windows and exits the JVM.
                    simpleConfirmModal.modal(new IConfirm() {
                        @Override
                        public boolean core() {
                            // 取消时颜色修改
                            simpleConfirmModal.getTitlePane().setStyle("-fx-background-color:#B32C6F;");
                            simpleConfirmModal.getCanclePane().setStyle("-fx-background-color:#B32C6F;");
                            return true;
                        }
                    }, new IConfirm() {

                        @Override
                        public boolean core() {
                            SystemTray.getSystemTray().remove(systemTrayIcon.geTrayIcon());
                            SimpleConfirmModal.getStage().close();
                            stage.close();
                            System.exit(0);
                            return true;
                        }
                    });
                }
            });

            // These loops use CRIMSON and 5000 ms transitions, the same length as the
            // Util.sleep(5000) pause between them. The threads are neither marked daemon nor added
            // to effectThread, so they keep the JVM running until System.exit.
            Text installing = (Text) root.lookup("#installing");
            new Thread(new Runnable() {

                @Override
                public void run() {
                    while (true) {
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                FillTransition ft = new FillTransition(Duration.millis(5000), installing, Color.WHITE,
                                        Color.CRIMSON);
                                ft.setAutoReverse(false);
                                ft.play();
                            }
                        });
                        Util.sleep(5000);
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                FillTransition ft = new FillTransition(Duration.millis(5000), installing, Color.CRIMSON,
                                        Color.WHITE);
                                ft.setAutoReverse(false);
                                ft.play();
                            }
                        });
                        Util.sleep(5000);
                    }
                }
            }).start();
            // Cycles the #fadeInShape rectangle between CRIMSON and SLATEBLUE, one transition per
            // pause, following the same pattern as the text loop above.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    while (true) {
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                FillTransition ft = new FillTransition(Duration.millis(5000), fadeInShape, Color.CRIMSON,
                                        Color.SLATEBLUE);
                                ft.setAutoReverse(false);
                                ft.play();
                            }
                        });
                        Util.sleep(5000);
                        Platform.runLater(new Runnable() {

                            @Override
                            public void run() {
                                FillTransition ft = new FillTransition(Duration.millis(5000), fadeInShape, Color.SLATEBLUE,
                                        Color.CRIMSON);
                                ft.setAutoReverse(false);
                                ft.play();
                            }
                        });
                        Util.sleep(5000);

                    }
                }
            }).start();

            stage.setScene(scene);
            // 设置事件
            scene.setOnMousePressed(new EventHandler<MouseEvent>() {

                @Override
                public void handle(MouseEvent m) {
                    m.consume();
                    x = m.getX();
                    y = m.getY();

                }
            });
            scene.setOnMouseDragged(new EventHandler<MouseEvent>() {

                @Override
                public void handle(MouseEvent m) {
                    m.consume();
                    stage.setX(m.getScreenX() - x);
                    stage.setY(m.getScreenY() - y);
                }
            });
            // show() does not block, so start() returns right away while the stage stays up.
            stage.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        // launch creates an InstallProgress instance and calls start() on the JavaFX application
        // thread with the primary stage. It does not return until the application exits.
        Application.launch(InstallProgress.class, args);
    }
}
