/*
 * Wraps a Caches of String keys and JavaFX Panes, built once in the constructor from a count limit
 * and a time limit. put, get and remove pass straight through to it, and cache registers a
 * callback that reacts to Guava removal notices.
 */
package com.galraren.dynamic.card.bean;

import com.google.common.cache.RemovalNotification;
import com.galraren.dynamic.card.frame.caches.Caches;
import com.galraren.dynamic.card.frame.caches.ICallBack;

import java.util.concurrent.ExecutionException;

import javafx.scene.layout.Pane;

/**
 * pane缓存
 *
 */
public class PaneCaches {

    private Integer maxTime; // cache存在时间

    private Integer maxNumber; // cache最多可以存在的数量

    private Caches<String, Pane> caches;

    public PaneCaches(Integer maxNumber, Integer maxTime) {
        this.maxNumber = maxNumber;
        this.maxTime = maxTime;
        caches = new Caches<>(maxNumber, maxTime);
    }

    public void put(String key, Pane pane) {
        caches.apply(key, pane);
    }

    public void remove(String key) {
        caches.remove(key);
    }

    /**
     * An ExecutionException from the lookup is printed and turned into a null result, so callers
     * must handle null.
     */
    public Pane get(String key) {
        try {
            return caches.get(key);
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void cache(Pane cache) throws Exception {
        caches.caches(cache, new ICallBack() {
            @Override
            public void callBack(final Object... t) {
                // Only the first argument is checked, and anything other than a
                // RemovalNotification is ignored. For a notice, the key is printed and the value
                // is cast to Pane and hidden, but it is not detached from its parent.
                final Object object = t[0];
                if (object instanceof RemovalNotification) {
                    final RemovalNotification<?, ?> rn = (RemovalNotification<?, ?>) object;
                    System.out.println(rn.getKey());
                    final Pane pane = (Pane) rn.getValue();
                    pane.setVisible(false);
                }
            }
        });
    }

    public Integer getMaxTime() {
        return maxTime;
    }

    /**
     * Only this field changes; the value is never passed on to the Caches built in the
     * constructor.
     */
    public void setMaxTime(Integer maxTime) {
        this.maxTime = maxTime;
    }

    public Integer getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(Integer maxNumber) {
        this.maxNumber = maxNumber;
    }
}
