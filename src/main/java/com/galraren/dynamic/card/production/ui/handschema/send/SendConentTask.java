/*
 * Runs a manual send and reports the outcome as a Double code. call() reads the form controls by
 * id from root, then validates the card, the content and the area ID. It then either sends the
 * whole content to one area, or, when there is no usable area ID, sends each separator-delimited
 * piece to consecutive areas. The target is one host or every active unused host. exception()
 * exposes the message behind code 104.
 */
package com.galraren.dynamic.card.production.ui.handschema.send;

import com.galraren.dynamic.card.production.CardUtil;
import com.galraren.dynamic.card.production.Host;
import com.galraren.dynamic.card.production.spi.AbstractTask;
import com.galraren.dynamic.card.production.ui.aischema.PluginUtil;
import com.galraren.dynamic.card.production.ui.handschema.HandNavigation;
import com.galraren.dynamic.card.util.Util;

import java.util.List;
import java.util.StringTokenizer;

import javafx.concurrent.Task;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.apache.log4j.Logger;

/**
 * Runs off the FX thread and returns a status code instead of throwing: 99, 100, 101, 102, 103,
 * 104 or 200. SendContentTaskListener turns each code into a popup.
 */
public class SendConentTask extends Task<Double> {

    private static Logger logger = Logger.getLogger(SendConentTask.class);

    private Parent root;

    /**
     * Set only on the catch path, so it is null unless call() returned from there.
     */
    private String exception;

    public SendConentTask(Parent root) {
        this.root = root;
    }

    @Override
    protected Double call() throws Exception {
        try {
            // Each lookup depends on the ids set by HandNavigation. A control that is not found
            // gives null, and the exception that follows ends as 104.
            String sendAreaID = ((TextField) root.lookup("#sendAreaID")).getText();
            String contentSplitSign = ((TextField) root.lookup("#contentSplitSign")).getText();
            String sendContent = ((TextArea) root.lookup("#sendContent")).getText();
            String cardName = ((ComboBox<String>) root.lookup("#targetCard")).getValue();
            logger.info("sendAreaID [" + sendAreaID + "]; contentSplitSign [" + contentSplitSign + "];" +
                    " sendContent [" + sendContent + "]; cardName [" + cardName + "]");
            // The checks run in order: the placeholder card gives 99, empty content gives 100, and
            // an area ID that Util.match accepts but that is above 30 gives 101.
            if (HandNavigation.selectCard.equals(cardName)) {
                return 99D;
            }
            if (Util.isEmpty(sendContent)) {
                return 100D;
            }
            if (Util.match(sendAreaID) && Integer.valueOf(sendAreaID) > 30) {
                return 101D;
            }
            //区域ID为空或不合法
            if (Util.isEmpty(sendAreaID) || !Util.match(sendAreaID) || Integer.valueOf(sendAreaID) > 30) {
                if (Util.isEmpty(contentSplitSign)) {
                    return 103D;
                }
                //没有可用的区域ID，则需要进行内容拆分
                if (HandNavigation.allCard.equals(cardName)) {
                    List<Host> activeHosts = CardUtil.activeAndUnuseHost();
                    for (Host h : activeHosts) {
                        // StringTokenizer treats every character of contentSplitSign as a
                        // delimiter and skips empty pieces, and area IDs restart at 0 for each
                        // host. For example, content "a,,b" with separator "," sends a to area 0
                        // and b to area 1 on every host.
                        StringTokenizer stringTokenizer = new StringTokenizer(sendContent, contentSplitSign);
                        Integer araid = 0;
                        while (stringTokenizer.hasMoreTokens()){
                            String value = stringTokenizer.nextToken();
                            AbstractTask.handSendDatums(h, value, String.valueOf(araid));
                            araid++;
                        }
                        Util.sleep(100);
                    }
                } else {
                    // A null result becomes 102.
                    Host host = PluginUtil.hostUnuse(cardName);
                    if (null == host) {
                        return 102D;
                    } else {
                        Integer araid = 0;
                        StringTokenizer stringTokenizer = new StringTokenizer(sendContent, contentSplitSign);
                        while (stringTokenizer.hasMoreTokens()){
                            String value = stringTokenizer.nextToken();
                            AbstractTask.handSendDatums(host, value, String.valueOf(araid));
                            araid++;
                        }
                    }
                }
            }else{
                //所有的卡
                if (HandNavigation.allCard.equals(cardName)) {
                    // A usable area ID sends the whole content, unsplit, to that area on each
                    // host, with Util.sleep(100) between hosts.
                    List<Host> activeHosts = CardUtil.activeAndUnuseHost();
                    for (Host h : activeHosts) {
                        AbstractTask.handSendDatums(h, sendContent, sendAreaID);
                        Util.sleep(100);
                    }
                } else {
                    Host host = PluginUtil.hostUnuse(cardName);
                    if (null == host) {
                        return 102D;
                    } else {
                        AbstractTask.handSendDatums(host, sendContent, sendAreaID);
                    }
                }
            }



        } catch (Exception e) {
            // An area ID too large for Integer is reported as over 30; any other failure gives 104
            // with its message.
            e.printStackTrace();
            exception = e.toString();
            return e instanceof NumberFormatException ? 101D : 104D;
        }

        return 200D;
    }

    public String exception() {
        return exception;
    }
}
