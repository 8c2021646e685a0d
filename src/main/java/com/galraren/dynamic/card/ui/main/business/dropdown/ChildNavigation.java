/*
 * Sets how a navigation node looks under the pointer. Hover in paints a #328DD2 background inset
 * 10 px from the left, turns both texts white and shows a hand cursor. Hover out restores #676C77
 * text, and callback pads the node's box. Subclasses supply click and loadingRigntPane.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import com.galraren.dynamic.card.ui.uitool.ui.application.AbstractNavigation;

import javafx.scene.Cursor;
import javafx.scene.layout.Pane;

public abstract class ChildNavigation extends AbstractNavigation{
    
    public ChildNavigation(Integer paneWidth,Integer paneHeight,String url) {
        super(paneWidth, paneHeight, url);
    }
    
    @Override
    public void hoverIn() {
        //模拟CSS3的语法
        setStyle("-fx-background-color:#328DD2;" +
                "-fx-background-insets: 0 0 0 10;");
        setCursor(Cursor.HAND);
        
        getText().setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-size:14");
        getWebFontText().setStyle("-fx-fill:white");
    }
    
    @Override
    public void hoverOut() {
        //模拟CSS3的语法
        setStyle("-fx-background-insets: 0 0 0 10;");
        getText().setStyle("-fx-fill:#676C77;-fx-font-family: 'Microsoft YaHei';-fx-font-size:14");
        getWebFontText().setStyle("-fx-fill:#676C77");
    }
    
    @Override
    public void callback() {
        gethBox().setStyle("-fx-padding: 10 0 0 30");
    }
    
    /**
     * 点击该节点执行的操作
     */
    @Override
    public abstract void click();
    
    /**
     * 面板加入子节点
     */
    @Override
    public abstract void loadingRigntPane(Pane... panes);
}
