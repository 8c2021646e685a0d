/*
 * Gives DropDown a triangular marker: a polygon with its apex at (15,0) and a base from (30,15) to
 * (0,15), moved by tx and ty and kept in triangle for later access.
 */
package com.galraren.dynamic.card.ui.uitool.ui.application.headericon;

import javafx.scene.Node;
import javafx.scene.shape.Polygon;

/**
 * 一个三角形开头的下拉框基类
 */
public abstract class TriangleDropDown extends DropDown {
    /*	三个角的坐标
     * 	顶点在(15,0)，底边宽30、高15的等腰三角形
     */

    private Polygon triangle;

    public TriangleDropDown(Integer width, Integer height, Integer tx, Integer ty) {
        super(width, height, tx, ty);
    }

    @Override
    public Node buildTriangle(Integer tx, Integer ty) {
        // Runs from the DropDown constructor during super(...), and triangle has no initializer,
        // so the polygon assigned here is kept; tx and ty are unboxed and must not be null.
        triangle = new Polygon();
        triangle.getPoints().addAll(new Double[]{15.0, 0.0, 30.0, 15.0, 0.0, 15.0});
        triangle.setLayoutX(tx);
        triangle.setLayoutY(ty);
        return triangle;
    }

    public Polygon getTriangle() {
        return triangle;
    }

    public void setTriangle(Polygon triangle) {
        this.triangle = triangle;
    }

}
