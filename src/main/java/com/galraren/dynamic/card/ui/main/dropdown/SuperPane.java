/*
 * Keeps at most one dropdown pane open at a time. The static panes queue holds the open pane;
 * offer toggles a pane and hides any other open one, a click anywhere on the scene hides the open
 * pane, and moving the mouse off a pane hides it. Subclasses supply build, and handler wires a
 * trigger pane's click to build followed by offer.
 */
package com.galraren.dynamic.card.ui.main.dropdown;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

public abstract class SuperPane {
    /**
     * Capacity 1: offer on a full queue is refused, which is why the old pane is cleared before a
     * new one is added.
     */
    public static Queue<Pane> panes = new ArrayBlockingQueue<>(1);
    /**
     * Shared by all instances, so only the first constructed SuperPane installs the scene click
     * handler; later ones, even on other stages, do not.
     */
    private static boolean flag = false;
    private Scene scene;
    public SuperPane(Stage stage, Parent root, Pane rootPane) {
        this.scene = stage.getScene();
        if (!flag) {
            hideByScene();
        }
        hover(rootPane);
    }
    abstract public Pane build();

    public void hideByScene() {
        flag = true;
        scene.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                Platform.setImplicitExit(false);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        Pane pane = panes.peek();
                        if (pane != null) {
                            pane.setVisible(false);
                            panes.clear();
                        }
                    }
                });
            }
        });
    }


    public void hover(Pane pane) {
        pane.hoverProperty().addListener(new InvalidationListener() {
            public void invalidated(Observable observable) {
                // Fires on every hover change; only the change to not hovered hides the pane.
                if (!pane.isHover()) {
                    if (pane.isVisible())
                        pane.setVisible(false);
                }
            }
        });
    }

    public void handler(Pane pane) {
        pane.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Consuming stops the click from bubbling to the scene handler, which would
                // otherwise hide the pane just opened.
                event.consume();

                Platform.setImplicitExit(false);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        Pane targetPane = build();
                        offer(targetPane);
                    }
                });
            }
        });
    }

    public void offer(Pane pane) {
        if (!pane.isVisible()) {
            pane.setVisible(true);
            Pane oldPane = panes.peek();
            // Example: with A open and B clicked, B is shown, A is hidden, the queue is cleared
            // and B takes the single slot.
            if (oldPane != null && !pane.equals(oldPane)) {
                oldPane.setVisible(false);
                panes.clear();
            }
            panes.offer(pane);
        } else {
            // Clicking an already visible pane closes it and empties the slot.
            pane.setVisible(false);
            panes.clear();
        }
    }

}
