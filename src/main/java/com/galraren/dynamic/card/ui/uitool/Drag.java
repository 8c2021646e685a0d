/*
 * Lets a borderless window be moved by dragging a pane. A press records where the pointer sits
 * inside the pane, and each drag places the stage so that this offset stays under the pointer.
 */
package com.galraren.dynamic.card.ui.uitool;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

public class Drag
{
    private double x;
    private double y;
    private Stage stage;

    public Drag(Stage stage)
    {
        this.stage = stage;
    }

    public void drag(Pane node)
    {
        node.setOnMousePressed(new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(MouseEvent m)
            {
                m.consume();
                // These offsets are relative to the pane, so the window follows the pointer
                // exactly only when the pane's origin is the window's origin.
                x = m.getX();
                y = m.getY();
            }
        });

        node.setOnMouseDragged(new EventHandler<MouseEvent>()
        {
            @Override
            public void handle(MouseEvent m)
            {
                m.consume();
                // Example: pressed at (20, 10) inside the pane, then dragged to screen point (500,
                // 300), the stage moves to (480, 290).
                stage.setX(m.getScreenX() - x);
                stage.setY(m.getScreenY() - y);
            }
        });
    }
}
