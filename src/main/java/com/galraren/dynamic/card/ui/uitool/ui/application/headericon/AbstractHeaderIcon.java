/*
 * Base for an icon placed in the window's header row: a Pane that stores the outer container, its
 * own header container and the logged-in account, adds the nodes from buildNode, then lets the
 * subclass wire hover and click handling. Hover changes are routed to hoverIn and hoverOut, while
 * opening and closing a DropDown are left to subclasses, which can record the open state through
 * setDropDown(boolean) and the panel through setDropDown(DropDown).
 */
package com.galraren.dynamic.card.ui.uitool.ui.application.headericon;

import com.galraren.dynamic.card.bean.LoginAccount;

import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

/**
 * 顶条布局器上的图标,持有以下引用:
 * 1.超级父容器:superNode;
 * 2.上一层容器：parentNode;所在的顶部HBox
 * 3.当前对象本身为一个Pane对象
 */
public abstract class AbstractHeaderIcon extends Pane {
    /**
     * 父容器的实例
     */
    private Node parentNode;
    /**
     * 是否拉开下拉droupdown
     */
    private boolean isDropDown;
    /**
     * 登陆的用户的登陆信息存在这里
     */
    protected LoginAccount loginAccount;
    /**
     * 爷爷容器
     */
    protected Node superNode;
    /**
     * 持有当前的下拉
     */
    protected DropDown dropDown;

    /**
     * 子类实现
     */
    public abstract List<Node> buildNode();

    /**
     * buildNode and click run inside this constructor, before the subclass's own field
     * initializers, so they can use superNode, parentNode and loginAccount but not fields the
     * subclass declares.
     */
    public AbstractHeaderIcon(Node superNode, Node parentNode, LoginAccount loginAccount) {
        this.superNode = superNode;
        this.parentNode = parentNode;
        this.loginAccount = loginAccount;
        List<Node> nodes = buildNode();
        if (nodes != null) {
            getChildren().addAll(nodes);
        }
        hover();
        click();
    }

    /**
     * 鼠标移动上去就看得到其他的属性
     */
    public void hover() {
        /*
         * 当前对象本身
         */
        Pane currentObject = this;

        // Reading isHover inside the listener both picks the branch and revalidates the property,
        // which an InvalidationListener needs in order to be notified of the next change.
        currentObject.hoverProperty().addListener(new InvalidationListener() {

            @Override
            public void invalidated(Observable observable) {
                if (currentObject.isHover()) {
                    /**
                     * 鼠标移动上去之后调用的函数
                     */
                    hoverIn();
                } else {
                    hoverOut();
                }
            }
        });
    }

    /**
     * 子类实现,鼠标hover上去
     */
    public abstract void hoverIn();

    /**
     * 子类实现,鼠标hover离开
     */
    public abstract void hoverOut();

    /**
     * 子类实现打开下拉
     */
    public abstract void openDropDown(Double pwidth, Double pheight);

    /**
     * 子类实现点击事件
     */
    public abstract void click();

    /**
     * 子类实现关闭下拉
     */
    public abstract void closeDropDown();

    public DropDown getDropDown() {
        return dropDown;
    }

    public void setDropDown(DropDown dropDown) {
        this.dropDown = dropDown;
    }

    public Node getParentNode() {
        return parentNode;
    }

    public boolean isDropDown() {
        return isDropDown;
    }

    /**
     * This overload sets only the open flag, while setDropDown(DropDown) sets the panel itself.
     */
    public void setDropDown(boolean isDropDown) {
        this.isDropDown = isDropDown;
    }

    public LoginAccount getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(LoginAccount loginAccount) {
        this.loginAccount = loginAccount;
    }

    public Node getSuperNode() {
        return superNode;
    }

    public void setSuperNode(Node superNode) {
        this.superNode = superNode;
    }

}
