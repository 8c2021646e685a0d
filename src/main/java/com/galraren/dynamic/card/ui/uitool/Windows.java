/*
 * Wires the window controls of an undecorated stage: edge resizing through Resize, and click
 * handlers on panes that minimize, maximize and close. The maximize toggle keeps its state in
 * isMax and swaps the button's icon through UITool. The close variants open a SimpleConfirmModal,
 * and its confirm action removes the tray icon and closes the modal and the window; one variant
 * also ends the JVM. Each binder sets the pane's single mouse-clicked handler, so binding two
 * actions to one pane keeps only the last one.
 */
package com.galraren.dynamic.card.ui.uitool;

import com.galraren.dynamic.card.common.SystemUtil;
import com.galraren.dynamic.card.ui.uitool.webfont.color.SimpleConfirmModal;

import java.awt.SystemTray;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

public class Windows {

    /**
     * Window that the minimize, maximize and close handlers act on; the resize methods use their
     * own stage argument instead.
     */
    private Stage stage;
    /**
     * True after the toggle in the sized maximize overload has maximized. It starts false, so the
     * first click maximizes, and drag resizing does not reset it.
     */
    private boolean isMax = false;

    public Windows(Stage stage) {
        this.stage = stage;
    }

    /**
     * Installs edge resizing on the scene of the given stage, which must already have one. When
     * exactly one extra argument is passed and it is a VBox, that box's preferred size follows the
     * window on every resize drag; other arguments are ignored.
     */
    public void resize(Stage stage, Integer rightDownSize, Integer minHeight, Integer minWidth, Object... parameters) {
        Scene scene = stage.getScene();
        Resize resize = new Resize(stage, rightDownSize, minHeight, minWidth);
        resize.resize(scene, new CallBack() {
            @Override
            public Object core(Object... objects) {
                if (parameters != null && parameters.length == 1) {
                    Object object = parameters[0];
                    if (object instanceof VBox) {
                        VBox superVBox = (javafx.scene.layout.VBox) object;
                        // Reads the size back from the Resize instance, which stores it before
                        // calling this callback, so the box gets the values just applied.
                        superVBox.setPrefWidth(resize.getNextWidth());
                        superVBox.setPrefHeight(resize.getNextHeight());
                    }
                }
                return true;
            }
        });
    }

    /**
     * Passing a CallBack picks this overload over the varargs one, since Java prefers a
     * fixed-arity match. The callback receives the new width and height.
     */
    public void resize(Stage stage, Integer rightDownSize, Integer minHeight, Integer minWidth, CallBack callback) {
        Scene scene = stage.getScene();
        Resize resize = new Resize(stage, rightDownSize, minHeight, minWidth);
        resize.resize(scene, callback);
    }

    public void minimize(Pane pane) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Hides the window rather than iconifying it, so it stays hidden until something
                // shows it again.
                stage.hide();
            }
        });
    }

    /**
     * Runs the callback on each click. A null callback makes clicks do nothing, and the boolean
     * result is ignored.
     */
    public void maximize(Pane pane, IConfirm callback) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (callback != null) callback.core();
            }
        });
    }

    /**
     * Binds pane clicks to a confirmation dialog whose confirm action ends the application. One
     * argument is the title, with an empty prompt; two arguments are the title and the prompt;
     * with none or more than two, both are empty.
     */
    public void close(Pane pane, SystemTrayIcon systemTrayIcon, String... parameters) {
        closes(pane, new IConfirm() {
            @Override
            public boolean core() {
                String title = "";
                String content = "";
                if (parameters != null && parameters.length == 1) title = parameters[0];
                if (parameters != null && parameters.length == 2) {
                    title = parameters[0];
                    content = parameters[1];
                }
                SimpleConfirmModal simpleConfirmModal = new SimpleConfirmModal(title, content);
                // The first callback styles the modal: a dark title and dark buttons, plus a drop
                // shadow on the modal pane.
                simpleConfirmModal.modal(new IConfirm() {
                    @Override
                    public boolean core() {
                        simpleConfirmModal.getModalPane().setStyle("-fx-effect:dropshadow(three-pass-box, black, 10, 0.5, 0, 0);");
                        Pane canclePane = simpleConfirmModal.getCanclePane();
                        Pane confirmPane = simpleConfirmModal.getConfirmPane();

                        simpleConfirmModal.getTitlePane().setStyle("-fx-background-color:#2C2D30");
                        canclePane.setStyle("-fx-background-color:#2C2D30");
                        confirmPane.setStyle("-fx-background-color:#2C2D30");

                        // Hover switches each button between two dark backgrounds. setStyle
                        // replaces the whole inline style, so any other inline rules on these
                        // panes are lost.
                        canclePane.hoverProperty().addListener(new InvalidationListener() {
                            @Override
                            public void invalidated(Observable observable) {
                                if (canclePane.isHover()) {
                                    canclePane.setStyle("-fx-background-color:#383C43;");
                                } else {
                                    canclePane.setStyle("-fx-background-color:#2C2D30;");
                                }
                            }
                        });
                        confirmPane.hoverProperty().addListener(new InvalidationListener() {
                            @Override
                            public void invalidated(Observable observable) {
                                if (confirmPane.isHover()) {
                                    confirmPane.setStyle("-fx-background-color:#383C43;");
                                } else {
                                    confirmPane.setStyle("-fx-background-color:#2C2D30;");
                                }
                            }
                        });
                        return true;
                    }
                }, new IConfirm() {
                    @Override
                    public boolean core() {
                        // The tray icon is removed only when one was passed in.
                        if (systemTrayIcon != null) {
                            SystemTray.getSystemTray().remove(systemTrayIcon.geTrayIcon());
                        }
                        // Closes the modal through its static stage accessor, then this window,
                        // and then ends the JVM with status 0, so nothing after this call runs.
                        SimpleConfirmModal.getStage().close();
                        stage.close();
                        System.exit(0);
                        return true;
                    }
                });
                return true;
            }
        });
    }

    /**
     * Shows the same dialog as close, but confirming only removes the tray icon and closes the
     * modal and the window, without System.exit. With no arguments, or more than two, it uses a
     * default Chinese title and a prompt asking to confirm closing the program.
     */
    public void closeNoExit(Pane pane, SystemTrayIcon systemTrayIcon, String... parameters) {
        closes(pane, new IConfirm() {
            @Override
            public boolean core() {
                String title = "关闭程序";
                String content = "确认退出当前程序吗 ?";
                if (parameters != null && parameters.length == 1) title = parameters[0];
                if (parameters != null && parameters.length == 2) {
                    title = parameters[0];
                    content = parameters[1];
                }
                SimpleConfirmModal simpleConfirmModal = new SimpleConfirmModal(title, content);
                simpleConfirmModal.modal(new IConfirm() {
                    @Override
                    public boolean core() {
                        simpleConfirmModal.getModalPane().setStyle("-fx-effect:dropshadow(three-pass-box, black, 10, 0.5, 0, 0);");

                        Pane canclePane = simpleConfirmModal.getCanclePane();
                        Pane confirmPane = simpleConfirmModal.getConfirmPane();

                        simpleConfirmModal.getTitlePane().setStyle("-fx-background-color:#2C2D30");
                        canclePane.setStyle("-fx-background-color:#2C2D30");
                        confirmPane.setStyle("-fx-background-color:#2C2D30");

                        canclePane.hoverProperty().addListener(new InvalidationListener() {
                            @Override
                            public void invalidated(Observable observable) {
                                if (canclePane.isHover()) {
                                    canclePane.setStyle("-fx-background-color:#383C43;");
                                } else {
                                    canclePane.setStyle("-fx-background-color:#2C2D30;");
                                }
                            }
                        });
                        confirmPane.hoverProperty().addListener(new InvalidationListener() {
                            @Override
                            public void invalidated(Observable observable) {
                                if (confirmPane.isHover()) {
                                    confirmPane.setStyle("-fx-background-color:#383C43;");
                                } else {
                                    confirmPane.setStyle("-fx-background-color:#2C2D30;");
                                }
                            }
                        });
                        return true;
                    }
                }, new IConfirm() {
                    @Override
                    public boolean core() {
                        if (systemTrayIcon != null) {
                            SystemTray.getSystemTray().remove(systemTrayIcon.geTrayIcon());
                        }
                        SimpleConfirmModal.getStage().close();
                        // Whether the process then ends depends on JavaFX's implicit-exit setting
                        // and on whether other windows are still open.
                        stage.close();
                        return true;
                    }
                });
                return true;
            }
        });
    }

    /**
     * Used by close and closeNoExit. It replaces the pane's previous mouse-clicked handler and
     * ignores the callback's result.
     */
    public void closes(Pane pane, IConfirm callback) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (callback != null) callback.core();
            }
        });
    }

    /**
     * Each click switches between maximized and restored size and swaps the button's icon;
     * minWidth and minHeight give the restored size. With one callback it runs only after
     * restoring. With two, the first runs after restoring and the second after maximizing.
     */
    public void maximize(Pane pane, Text text, Double minWidth, Double minHeight, IConfirm... callback) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                if (isMax) {
                    // The restored state shows the full-width icon at size 14. The maximized state
                    // shows the layers icon at the font's default size.
                    UITool.setFont(text, FontType.themify, "ti-layout-width-full", 14);
                    // Centers the window across and places it a third of the way down the free
                    // space. Example: on a 1920x1080 screen with 1000x600, x is 460 and y is 160.
                    stage.setX((SystemUtil.getScreenWidth() - minWidth) / 2d);
                    stage.setY((SystemUtil.getScreenHeight() - minHeight) / 3d);
                    stage.setWidth(minWidth);
                    stage.setHeight(minHeight);
                    // callback[0] runs for one or two callbacks, and none runs for zero, or for
                    // three or more.
                    if (callback != null && (callback.length == 1 || callback.length == 2))
                        callback[0].core();
                    isMax = false;
                } else if (!isMax) {
                    UITool.setFont(text, FontType.themify, "ti-layers");
                    stage.setX(0);
                    stage.setY(0);
                    stage.setWidth(SystemUtil.getScreenWidth());
                    // The maximized height uses a different SystemUtil measure from the one the
                    // restore centering uses.
                    stage.setHeight(SystemUtil.getScreenHeightNoTool());
                    // The second callback runs only when exactly two are given.
                    if (callback != null && callback.length == 2)
                        callback[1].core();
                    isMax = true;
                }
            }
        });
    }

    public Stage getStage() {
        return stage;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }
}
