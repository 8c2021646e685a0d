/*
 * Makes an undecorated stage resizable from its right edge, bottom edge and bottom-right corner.
 * Mouse moves over the scene pick at most one of three modes from how near the pointer is to those
 * edges, and set a matching cursor. Drags then set the stage's width and/or height to the
 * pointer's scene position, clamped to the minimums. The geometry just applied is kept in the next
 * fields, and an optional single callback is told the new size.
 */
package com.galraren.dynamic.card.ui.uitool;

import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Resize
{
    /**
     * Thickness in pixels of the edge zones that start a resize.
     */
    private Integer resizeWidth;
    private Integer minHeight;
    private Integer minWidth;
    /**
     * Geometry applied by the last resizing drag; null until such a drag has happened.
     */
    private Double nextX;
    private Double nextY;
    private Double nextWidth;
    private Double nextHeight;
    /**
     * At most one of these three flags is true. The mouse-moved handler recomputes them and the
     * drag handler reads them.
     */
    private boolean isRight;
    private boolean isBottomRight;
    private boolean isBottom;
    private Stage stage;

    /**
     * Nothing is installed until resize(scene) is called.
     */
    public Resize(Stage stage, Integer resizeWidth, Integer minHeight, Integer minWidth)
    {
        this.resizeWidth = resizeWidth;
        this.minHeight = minHeight;
        this.minWidth = minWidth;
        this.stage = stage;
    }

    /**
     * Replaces the scene's mouse-moved and mouse-dragged handlers, so calling it again on the same
     * scene discards the earlier ones.
     */
    public void resize(Scene scene, CallBack... callBack)
    {
        // Pick the resize mode from which edge zone (right, bottom, bottom-right) the cursor is in
        scene.setOnMouseMoved(event -> {
            event.consume();
            double x = event.getSceneX();
            double y = event.getSceneY();
            double width = stage.getWidth();
            double height = stage.getHeight();
            Cursor cursorType = Cursor.DEFAULT;
            isBottom = false;
            isBottomRight = false;
            isRight = false;

            // Example with resizeWidth 5 on an 800x600 stage: (798, 597) gives corner mode, (400,
            // 597) bottom mode, (798, 300) right mode, and (400, 300) no mode.
            if (y >= height - resizeWidth)
            {
                if (x <= resizeWidth)
                {
                    // In the bottom-left corner the flags stay cleared, but the method returns
                    // before setCursor, so the cursor keeps its previous shape.
                    return;
                }
                else if (x >= width - resizeWidth) {
                    isBottomRight = true;
                    cursorType = Cursor.SE_RESIZE;
                } else {
                    isBottom = true;
                    cursorType = Cursor.S_RESIZE;
                }
            }
            else if (x >= width - resizeWidth)
            {
                isRight = true;
                cursorType = Cursor.E_RESIZE;
            }
            scene.setCursor(cursorType);
        });

        scene.setOnMouseDragged(event -> {
            // A drag that starts while no mode is set leaves the stage untouched.
            if (!isBottom && !isBottomRight && !isRight)
            {
                return;
            }

            double x = event.getSceneX();
            double y = event.getSceneY();
            double nextX = stage.getX();
            double nextY = stage.getY();
            double nextWidth = stage.getWidth();
            double nextHeight = stage.getHeight();
            if (isRight || isBottomRight)
            {
                // The pointer's distance from the scene's left edge becomes the new width. The
                // stage's left and top edges never move.
                nextWidth = x;
            }

            if (isBottomRight || isBottom)
            {
                nextHeight = y;
            }

            // Example: dragging to x 150 with minWidth 200 keeps the width at 200. The same clamp
            // applies to the height.
            if (nextWidth <= minWidth)
            {
                nextWidth = minWidth;
            }

            if (nextHeight <= minHeight)
            {
                nextHeight = minHeight;
            }

            // The position is written back unchanged. Each applied value is also stored before the
            // callback runs, so callers can read it through the getters.
            stage.setX(nextX);
            setNextX(nextX);
            stage.setY(nextY);
            setNextY(nextY);
            stage.setWidth(nextWidth);
            setNextWidth(nextWidth);
            stage.setHeight(nextHeight);
            setNextHeight(nextHeight);

            // The callback runs only when exactly one was passed; with none, or with two or more,
            // none runs. It receives the width and then the height.
            if (callBack != null && callBack.length == 1)
            {
                callBack[0].core(nextWidth, nextHeight);
            }
        });
    }

    public Integer getResizeWidth()
    {
        return resizeWidth;
    }

    public void setResizeWidth(Integer resizeWidth)
    {
        this.resizeWidth = resizeWidth;
    }

    public Integer getMinHeight()
    {
        return minHeight;
    }

    public void setMinHeight(Integer minHeight)
    {
        this.minHeight = minHeight;
    }

    public Integer getMinWidth()
    {
        return minWidth;
    }

    public void setMinWidth(Integer minWidth)
    {
        this.minWidth = minWidth;
    }

    public Double getNextX()
    {
        return nextX;
    }

    public void setNextX(Double nextX)
    {
        this.nextX = nextX;
    }

    public Double getNextY()
    {
        return nextY;
    }

    public void setNextY(Double nextY)
    {
        this.nextY = nextY;
    }

    public Double getNextWidth()
    {
        return nextWidth;
    }

    public void setNextWidth(Double nextWidth)
    {
        this.nextWidth = nextWidth;
    }

    public Double getNextHeight()
    {
        return nextHeight;
    }

    public void setNextHeight(Double nextHeight)
    {
        this.nextHeight = nextHeight;
    }
}
