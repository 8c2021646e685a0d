/*
 * Opens a 1000 by 500 canvas where dragging the mouse stamps filled circles and typed keys change
 * the brush. The key handler writes brushSize and color, and the drag handler reads both on every
 * event, so a change takes effect on the next stamp.
 */
package com.galraren.dynamic.card.bean;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

public class WaterInkMaster extends Application {
    private static final int WIDTH = 1000;
    private static final int HEIGHT = 500;
    private int brushSize = 30;
    private Color color = Color.BLACK;

    @Override
    public void start(Stage primaryStage) {
        Canvas canvas = new Canvas(WIDTH, HEIGHT);
        final GraphicsContext gc = canvas.getGraphicsContext2D();
        canvas.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent me) {
                // brushSize / 2 is integer division, so the circle is centred exactly only for
                // even sizes. At 31 the offset is 15, and the circle spans x-15 to x+16.
                double px = me.getX() - brushSize / 2;
                double py = me.getY() - brushSize / 2;
                double pw = brushSize;
                double ph = brushSize;
                // save and restore wrap the fill change, so the context's state after each stamp
                // matches its state before.
                gc.save();
                gc.setFill(color);
                gc.fillOval(px, py, pw, ph);    // ellipse
                gc.restore();
            }
        });
        StackPane root = new StackPane();
        root.getChildren().add(canvas);
        Scene scene = new Scene(root, WIDTH, HEIGHT);
        scene.setOnKeyTyped(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent ke) {
                System.out.println(ke.getCharacter());
                // Upper and lower case act the same. F grows the brush with no upper limit, and A
                // shrinks it but never below 0. Keys 1 to 6 pick lighter grays with falling
                // opacity, from opaque black to half-transparent near-white. Any other key changes
                // nothing.
                switch (ke.getCharacter()) {
                    case "F":
                    case "f": brushSize++; break;
                    case "A":
                    case "a": if (brushSize>0) brushSize--; break;
                    case "1": color = Color.rgb(0, 0, 0, 1); break;
                    case "2": color = Color.rgb(50, 50, 50, 1); break;
                    case "3": color = Color.rgb(100, 100, 100, .9); break;
                    case "4": color = Color.rgb(150, 150, 150, .8); break;
                    case "5": color = Color.rgb(200, 200, 200, .75); break;
                    case "6": color = Color.rgb(250, 250, 250, .5); break;
                }
            }
        });
        primaryStage.setTitle("水墨画师");
        primaryStage.setScene(scene);
        primaryStage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
