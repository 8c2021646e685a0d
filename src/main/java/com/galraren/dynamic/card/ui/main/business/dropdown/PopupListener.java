/*
 * Opens user popups on the JavaFX thread and closes them after a time limit, by two routes.
 * addPopup caps the count at maximumSize, shows a PopupThread and queues it under its creation
 * time in LogFileMonitor.queues; startMonitor polls that queue each second, dropping popups closed
 * by hand and, when isAuto is set, hiding expired ones. The second route is a Guava LoadingCache:
 * commonCache must run first so that put can load through it, and its removal listener closes
 * evicted popups.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.galraren.dynamic.card.db.User;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

import org.apache.log4j.Logger;

public class PopupListener {
    private static Logger logger = Logger.getLogger(PopupListener.class);
    /**
     * Upper bound on open popups, checked by addPopup against the queue size and also used as the
     * cache's maximum size.
     */
    private Integer maximumSize;
    /**
     * Lifetime of a popup in milliseconds, converted from seconds in the constructor.
     */
    private Long expireTime;
    private boolean isAuto;
    /**
     * Read by the cache loader; put sets it just before triggering a load, so it carries the user
     * between the two calls.
     */
    private User user;
    private LoadingCache<String, PopupThread> caches;
    public void addPopup(User user) {
        // The limit is checked before anything is shown, so with maximumSize 3 and three queued
        // popups a fourth user is dropped with only a warning.
        if (LogFileMonitor.queues.size() >= maximumSize) {
            logger.warn("The number of popup have been the max number,ignor the message");
            return;
        }
        PopupThread defaultAccessThread = new PopupThread(user);
        // Keeps the JavaFX runtime alive after its last window closes, so later popups can still
        // be shown.
        Platform.setImplicitExit(false);
        // runLater calls run() of the PopupThread on the JavaFX thread instead of starting it as a
        // thread, which Stage creation requires.
        Platform.runLater(defaultAccessThread);
        Map<Long, PopupThread> popup = new HashMap<>();
        // The key is the creation time that startMonitor compares against expireTime.
        popup.put(System.currentTimeMillis(), defaultAccessThread);
        LogFileMonitor.queues.offer(popup);
    }

    public void startMonitor() {
        // A single thread runs every pass, so passes never overlap each other.
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        Runnable accessTaskBuffer;
        accessTaskBuffer = new Runnable() {
            public void run() {
                try {
                    // While nothing is queued, this pass closes nothing.
                    if (LogFileMonitor.queues.size() == 0) {
                        return;
                    }
                    for (Map<Long, PopupThread> queue : LogFileMonitor.queues) {
                        for (Map.Entry<Long, PopupThread> value : queue.entrySet()) {
                            Long key = value.getKey();
                            // A popup closed by hand gives its place back, whatever isAuto is.
                            if (value.getValue().stage() != null && !value.getValue().stage().isShowing()) {
                                LogFileMonitor.queues.remove(queue);
                                continue;
                            }
                            // Example: with expireTime 5000, a popup queued at t=1000 ms counts as
                            // expired from t=6000 ms on.
                            if ((System.currentTimeMillis() - key) >= expireTime) {
                                PopupThread thread = value.getValue();
                                // Expired popups are closed only when isAuto is set; otherwise
                                // they stay queued until closed by hand.
                                if (thread != null && isAuto != false) {
                                    Thread removeThread = new Thread(new Runnable() {
                                    
                                        @Override
                                        public void run() {
                                            thread.stage().hide();
                                            thread.stop();
                                        }
                                    });
                                    // Hiding must happen on the JavaFX thread, so the work is
                                    // handed to runLater.
                                    Platform.runLater(removeThread);
                                    removeThread.stop();
                                    // The queue entry is removed at once, before the hide has run
                                    // on the JavaFX thread.
                                    LogFileMonitor.queues.remove(queue);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catching here matters: an exception escaping a scheduleAtFixedRate task
                    // would cancel all later passes.
                    logger.error("Failed to close the popup", e);
                }
            }
        };
        // The first pass runs immediately, then once per second.
        scheduler.scheduleAtFixedRate(accessTaskBuffer, 0, 1, TimeUnit.SECONDS);
    }


    public PopupListener(Integer maximumSize, Integer expireTime, boolean isAuto) {
        // Initializes the JavaFX toolkit
        new JFXPanel();
        this.maximumSize = maximumSize;
        // Seconds to milliseconds: an expireTime of 10 becomes 10000.
        this.expireTime = (long) (expireTime * 1000);
        this.isAuto = isAuto;
    }
    public LoadingCache<String, PopupThread> cached(CacheLoader<String, PopupThread> cacheLoader) {
        // Evicts beyond maximumSize entries or expireTime ms after each write; weakKeys makes keys
        // compare by identity, so only the same String instance finds an entry.
        LoadingCache<String, PopupThread> cache = CacheBuilder
                .newBuilder()
                .maximumSize(maximumSize)
                .weakKeys()
                .softValues()
                .expireAfterWrite(expireTime, TimeUnit.MILLISECONDS)
                .removalListener(new RemovalListener<String, PopupThread>() {
                    public void onRemoval(RemovalNotification<String, PopupThread> rn) {
                        System.out.println(rn.getKey() + "被移除");
                        System.out.println(rn.getCause());
                        PopupThread value = rn.getValue();
                        // Whatever the removal cause (expiry, size or explicit), the popup is
                        // closed only when isAuto is set.
                        if (value != null && isAuto != false) {
                            Thread removeThread = new Thread(new Runnable() {
                                public void run() {
                                    value.stage().close();
                                    value.stop();
                                }
                            });
                            // Closing runs on the JavaFX thread via runLater.
                            Platform.runLater(removeThread);
                            removeThread.stop();
                        }
                    }
                })
                .build(cacheLoader);
        return cache;
    }
    public void put(String key, User user) {
        // The user must be set before apply, because the loader reads this field instead of
        // receiving the user as an argument.
        this.user = user;
        //cache.apply 调用 CacheLoader的 load
        if (caches != null) {
            // apply loads only on a miss, so a key already present shows no new popup for the new
            // user.
            caches.apply(key);
        }
    }


    /**
     * Builds a cache whose loader opens a popup for the current user.
     */
    public LoadingCache<String, PopupThread> commonCache(String key) throws Exception{
      LoadingCache<String, PopupThread> commonCache = cached(new CacheLoader<String, PopupThread>() {
          @Override
          public PopupThread load(String key) throws Exception{
              System.out.println(key + " was loaded : " + user);
              PopupThread defaultAccessThread = new PopupThread(user);
              // The popup is shown asynchronously; the returned PopupThread's stage stays null
              // until that run completes.
              Platform.runLater(defaultAccessThread);
              return defaultAccessThread;
          }
      });
      // Stored so later put calls load through this cache; each call replaces the previous cache.
      caches = commonCache;
      return commonCache;
    }

}
