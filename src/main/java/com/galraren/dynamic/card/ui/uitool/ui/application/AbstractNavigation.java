/*
 * Base for a clickable navigation item: a pane holding an HBox with an icon text and a label,
 * whose style changes on hover and stays highlighted once clicked. A static field holds the single
 * active item shared by all instances; a click resets the previous item's click, loading and
 * style, empties the right pane and makes this item active before calling the subclass's click().
 * The constructor wires hover, callback and click handling.
 */
package com.galraren.dynamic.card.ui.uitool.ui.application;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

public abstract class AbstractNavigation  extends Pane {

    /**
     * One active item across every instance; the click handler replaces it, and check() resets the
     * item being replaced.
     */
    public static AbstractNavigation currentActiveNavigation;

    private Text webFontText=new Text();

    private Text text=new Text();
    //正常情况下的样式
    private String nstyle;
    private Integer nwidth;
    private Integer nheight;

    private String wtStyle;
    private String tStyle;
    private  boolean isClick ;
    private Pane rightPane;
    private boolean isLoading=false;

    private HBox hBox=new HBox();//直接的容器
    public AbstractNavigation(Integer width,Integer height,String style){
        this.setStyle(style);
        // The initial style is kept as the normal style that hoverOut restores.
        setNstyle(style);

        this.setPrefHeight(height);
        setNheight(height);
        setNwidth(width);
        this.setPrefWidth(width);

        this.getChildren().add(hBox);

        // Integer division: a width of 200 gives a spacing of 10.
        hBox.setSpacing(width/20);
        sethBox(hBox);
        // Centres the label vertically, less 2 pixels, from the Text's font size; height 40 with a
        // 12-point font gives a top padding of 12.0.
        Double topSpace= (height-text.getFont().getSize())/2-2 ;
        hBox.setStyle("-fx-padding:"+topSpace+" 0 0 20");
        hBox.getChildren().addAll(webFontText,text);

        // These run inside the constructor, so a subclass's callback() executes before that
        // subclass's own field initializers.
        hover();//悬停事件监听
        callback();
        clickEvent();

    }


     //鼠标点击事件：取消上一个选中条目，并把当前条目设为选中
    protected void clickEvent(){
        AbstractNavigation current=this;
        this.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                setClick(true);
                // When the active item is clicked again, check() acts on this same object,
                // resetting its loading to false and its style to normal, and
                // setCurrentActiveNavigation then marks it clicked again.
                current.setLoading(true);
                AbstractNavigation.this.check();

                // rightPane must be set through setRightPane before the first click, since it is
                // dereferenced here.
                getRightPane().getChildren().clear();

                AbstractNavigation.setCurrentActiveNavigation(current);
                click();//点击事件执行方法

            }
        });
    }

    private void check() {
        AbstractNavigation abstractNavigation=currentActiveNavigation();
        if(abstractNavigation==null)
            return;
        abstractNavigation.setClick(false);
        abstractNavigation.setLoading(false);
        abstractNavigation.hoverOut();
    }
    public abstract void  click();
    public abstract void  hoverIn();
    public abstract  void callback();

    /**
     * 鼠标移动出去后恢复
     */
    public  void  hoverOut(){
            this.setStyle(getNstyle());
    }
    /**
     * 悬停时切换样式，已点击的条目移出后保持当前样式
     */
    public  void hover(){
        AbstractNavigation currentObject = this;
        this.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                if(currentObject.isHover()){
                    hoverIn();
                }else {
                    // A clicked item keeps its hover style after the mouse leaves, until check()
                    // calls hoverOut on it when another item is clicked.
                    if(isClick())
                        return ;
                    hoverOut();
                }
            }
        });
    }

    public abstract void loadingRigntPane(Pane...panes);


    public Text getWebFontText() {
        return webFontText;
    }

    public void setWebFontText(Text webFontText) {
        this.webFontText = webFontText;
    }

    public Text getText() {
        return text;
    }

    public void setText(Text text) {
        this.text = text;
    }

    public String getNstyle() {
        return nstyle;
    }

    public void setNstyle(String nstyle) {
        this.nstyle = nstyle;
    }

    public Integer getNwidth() {
        return nwidth;
    }

    public void setNwidth(Integer nwidth) {
        this.nwidth = nwidth;
    }

    public Integer getNheight() {
        return nheight;
    }

    public void setNheight(Integer nheight) {
        this.nheight = nheight;
    }

    public HBox gethBox() {
        return hBox;
    }

    public void sethBox(HBox hBox) {
        this.hBox = hBox;
    }

    public String getWtStyle() {
        return wtStyle;
    }

    public void setWtStyle(String wtStyle) {
        this.wtStyle = wtStyle;
    }

    public String gettStyle() {
        return tStyle;
    }

    public void settStyle(String tStyle) {
        this.tStyle = tStyle;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public Pane getRightPane() {
        return rightPane;
    }

    public void setRightPane(Pane rightPane) {
        this.rightPane = rightPane;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public static AbstractNavigation currentActiveNavigation() {
        return currentActiveNavigation;
    }

    public static void setCurrentActiveNavigation(AbstractNavigation currentActiveNavigation) {
        AbstractNavigation.currentActiveNavigation = currentActiveNavigation;
        // Requires a non-null item; marking it clicked keeps its highlight when the mouse leaves.
        AbstractNavigation.currentActiveNavigation.setClick(true);
    }
}
