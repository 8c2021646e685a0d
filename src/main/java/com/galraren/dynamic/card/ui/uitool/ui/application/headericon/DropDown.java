/*
 * Base pane for a dropdown panel: the constructor records and applies the preferred size, then
 * adds the marker node from buildTriangle, placed using tx and ty, followed by the content from
 * buildContent. Either node is skipped when its builder returns null, and because the content is
 * added second it is drawn above the marker.
 */
package com.galraren.dynamic.card.ui.uitool.ui.application.headericon;

import javafx.scene.Node;
import javafx.scene.layout.Pane;

/**
 * 下拉框的基础属性
 * 	默认就是一个pane不带任何色彩和样式
 * 		triangle代表下拉的三角形图标
 */
public abstract class DropDown extends Pane {
    private Integer pheight;
    private Integer pwidth;
    private Integer tx;
    private Integer ty;

    /**
     * Both abstract builders run inside this constructor, before subclass field initializers;
     * changing pwidth or pheight later through the setters does not resize the pane.
     */
    public DropDown(Integer width, Integer height, Integer tx, Integer ty) {
        pwidth = width;
        pheight = height;
        this.tx = tx;
        this.ty = ty;
        setPrefHeight(height);
        setPrefWidth(width);
        Node node = buildTriangle(tx, ty);
        if (node != null) {
            getChildren().add(node);
        }
        Node content = buildContent();
        if (content != null) {
            getChildren().addAll(content);
        }
    }

    public abstract Node buildTriangle(Integer tx, Integer ty);

    public abstract Node buildContent();

    public Integer getPheight() {
        return pheight;
    }

    public void setPheight(Integer pheight) {
        this.pheight = pheight;
    }

    public Integer getPwidth() {
        return pwidth;
    }

    public void setPwidth(Integer pwidth) {
        this.pwidth = pwidth;
    }

    public Integer getTx() {
        return tx;
    }

    public void setTx(Integer tx) {
        this.tx = tx;
    }

    public Integer getTy() {
        return ty;
    }

    public void setTy(Integer ty) {
        this.ty = ty;
    }
}
