/*
 * A navigation item drawn as a Pane that holds an icon Text and a label Text in a padded HBox,
 * with hover and click behaviour left to subclasses. All instances share one static currently
 * active item: clicking an item resets the previously active one, clears the right pane, makes
 * itself active and then calls the subclass click. The clicked flag keeps an active item styled
 * after the mouse leaves, because hover-out restores the normal style only when the item is not
 * clicked. Subclasses supply the hover-in style, the click action and a callback that runs during
 * construction.
 */
package com.galraren.dynamic.card.ui.uitool.ui.popup;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

public abstract class AbstractNavigation extends Pane {
    /**
     * Shared by every instance, and null until the first click.
     */
    public static  AbstractNavigation currentActiveNavigation = null;
    private Text webFontText = new Text();
    private Text text = new Text();
    private HBox hBox = new HBox();
    private String nstyle;
    private Integer nwidth;
    private Integer nheight;

    private String wtStyle;
    private String tStyle;

    private boolean isClick;

    private Pane rightPane;

    private boolean  isLoading = false;

    /**
     * The constructor calls hover, callback and clickEvent, so a subclass's callback runs before
     * that subclass's own field initializers and constructor body.
     */
    public AbstractNavigation(Integer width , Integer height,String  style){
        super();
        this.setStyle(style);
        this.setNstyle(style);
        this.setPrefHeight(height);
        this.setNheight(height);
        this.setNwidth(width);
        this.setPrefWidth(width);
        this.getChildren().add(hBox);
        // Integer division applies here, so a width of 200 gives a spacing of 200 / 14 = 14.
        hBox.setSpacing(width / 14);
        this.sethBox(hBox);
        // vertically centre the text inside the item
        Double topPadding = (height - this.text.getFont().getSize()) / 2.0 - 2;
        hBox.setStyle("-fx-padding:"+topPadding+" 0 0 20");
        hBox.getChildren().addAll(new Node[]{webFontText , text});
        this.hover();
        this.callback();
        this.clickEvent();
    }

    protected void clickEvent(){
        AbstractNavigation current = this;
        this.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                AbstractNavigation.this.setClick(true);
                current.setLoading(true);
                // check runs before this item becomes active, so it resets the previous one;
                // clicking the already active item resets that item first, and
                // setCurrentActiveNavigation then marks it clicked again while its loading flag
                // stays false.
                AbstractNavigation.this.check();
                // The right pane must be set through setRightPane before any click, or this line
                // throws a NullPointerException.
                AbstractNavigation.this.getRightPane().getChildren().clear();
                AbstractNavigation.setCurrentActiveNavigation(current);
                AbstractNavigation.this.click();
            }
        });
    }

    // resets the previously active item to its normal state
    private void check(){
        AbstractNavigation abstractNavigation = AbstractNavigation.currentActiveNavigation();
        // With no active item yet, as on the first click, there is nothing to reset.
        if(abstractNavigation == null){
            return ;
        }
        abstractNavigation.setClick(false);
        abstractNavigation.setLoading(false);
        abstractNavigation.hoverOut();
    }

    public abstract void click();
    public abstract void hoverIn();
    public abstract void callback();
    public void hoverOut(){
        this.setStyle(this.getNstyle());
    }
    public void hover(){
        Pane currentObject = this;
        currentObject.hoverProperty().addListener(new InvalidationListener() {
            @Override
            public void invalidated(Observable observable) {
                // When the mouse leaves a clicked item, the handler returns early so the active
                // item keeps its highlighted style.
                if(currentObject.isHover()){
                    AbstractNavigation.this.hoverIn();
                }else {
                    if(AbstractNavigation.this.isClick()){
                        return ;
                    }
                    AbstractNavigation.this.hoverOut();
                }
            }
        });
    }

    public abstract void loadingRigntPane(Pane... panes);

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

    /**
     * The argument must not be null, since it is marked clicked straight away.
     */
    public static void  setCurrentActiveNavigation(AbstractNavigation abstractNavigation) {
        currentActiveNavigation = abstractNavigation;
        currentActiveNavigation.setClick(true);
    }
}
