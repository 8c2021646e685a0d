/*
 * Shows two styled modal dialogs through SimpleAlertModal: alert in red tones and success in
 * green. Each method builds a new modal and passes it an IConfirm whose core styles the shadow,
 * the title bar, the content text and the confirm button, then fills in the caller's title and
 * description. A hover listener on the confirm pane darkens its background while the pointer is
 * over it. Apart from their colors the two methods are line for line the same.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import com.galraren.dynamic.card.ui.uitool.IConfirm;
import com.galraren.dynamic.card.ui.uitool.webfont.color.SimpleAlertModal;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;
import javafx.scene.Cursor;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

/**
 * Holds no state, and nothing is shared between calls: each call creates its own SimpleAlertModal.
 */
public class FXAlert {
    
    /**
     * 确定模态框
     * @param title
     * @param desc
     */
    public static void alert(String title,String desc){
        SimpleAlertModal simpleAlertModal = new SimpleAlertModal();
        // The styling lives in the IConfirm handed to modal. It reaches the dialog's parts through
        // the captured simpleAlertModal and also captures title and desc, so it takes effect
        // whenever modal calls core.
        simpleAlertModal.modal(new IConfirm() {
            @Override
            public boolean core() {
                
                // dropshadow arguments are blur type, color, radius 10, spread 0.5 and x/y offsets
                // 0, so the shadow surrounds the modal evenly.
                simpleAlertModal.getModalPane().setStyle("-fx-effect:dropshadow(three-pass-box, black, 10, 0.5, 0, 0);");
                
                Text titleTxt = simpleAlertModal.getTitleText();
                titleTxt.setText(title);
                titleTxt.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
                
                Text confirmTxt = simpleAlertModal.getConfirmText();
                confirmTxt.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
                confirmTxt.setText("确认");
                Pane confirmPane = simpleAlertModal.getConfirmPane();
                confirmPane.setStyle("-fx-background-color:#FF6565");
                Pane titlePane = simpleAlertModal.getTitlePane();
                titlePane.setStyle("-fx-background-color:#FF6565");
                
                Text contentText = simpleAlertModal.getContentText();
                contentText.setStyle("-fx-fill:#D88E21;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
                contentText.setText(desc);
                
                // Fires on every hover change, and isHover picks the style: #F70808 while hovered,
                // back to #FF6565 when the pointer leaves. The hand cursor is set on the first
                // hover and left in place afterwards.
                confirmPane.hoverProperty().addListener(new InvalidationListener() {
                    @Override
                    public void invalidated(Observable observable) {
                        if(confirmPane.isHover()){
                            confirmPane.setStyle("-fx-background-color:#F70808");
                            confirmPane.setCursor(Cursor.HAND);
                        }else{
                            confirmPane.setStyle("-fx-background-color:#FF6565");
                        }
                    }
                });
                
                return false;
            }
        });
    }
    
    /**
     * Same steps as alert, with #409840 for the title bar, confirm pane and content text, and the
     * named color green while the confirm pane is hovered.
     */
    public static void success(String title,String desc){
        SimpleAlertModal simpleAlertModal = new SimpleAlertModal();
        simpleAlertModal.modal(new IConfirm() {
            @Override
            public boolean core() {
    
                simpleAlertModal.getModalPane().setStyle("-fx-effect:dropshadow(three-pass-box, black, 10, 0.5, 0, 0);");
    
                Text titleTxt = simpleAlertModal.getTitleText();
                titleTxt.setText(title);
                titleTxt.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
    
                Text confirmTxt = simpleAlertModal.getConfirmText();
                confirmTxt.setStyle("-fx-fill:white;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
                confirmTxt.setText("确认");
                Pane confirmPane = simpleAlertModal.getConfirmPane();
                confirmPane.setStyle("-fx-background-color:#409840");
                Pane titlePane = simpleAlertModal.getTitlePane();
                titlePane.setStyle("-fx-background-color:#409840");
    
                Text contentText = simpleAlertModal.getContentText();
                contentText.setStyle("-fx-fill:#409840;-fx-font-family: 'Microsoft YaHei';-fx-font-weight:bold");
                contentText.setText(desc);
    
                confirmPane.hoverProperty().addListener(new InvalidationListener() {
                    @Override
                    public void invalidated(Observable observable) {
                        if(confirmPane.isHover()){
                            confirmPane.setStyle("-fx-background-color:green");
                            confirmPane.setCursor(Cursor.HAND);
                        }else{
                            confirmPane.setStyle("-fx-background-color:#409840");
                        }
                    }
                });
    
                return false;
            }
        });
    }
}
