/*
 * A Timer that, once init accepts the argument, calls core on its own background thread after
 * delay milliseconds and then every unitTime milliseconds. count tracks runs, and isMaxTime
 * compares it against maxCount. Reaching the limit calls maxCancel and ends the task, while
 * shutdown cancels the whole Timer.
 */
package com.galraren.dynamic.card.threadpool;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public abstract class TimerExecute extends Timer {
    protected static Logger logger = Logger.getLogger(TimerExecute.class);
    private Long delay = 0L;
    private Long unitTime = 5000L;
    private int count = 0;
    private int maxCount = 0;

    /**
     * @param delay    delay to execute,unit ms
     * @param unitTime execute interval,unit ms
     * @param maxCount execute max times
     */
    public TimerExecute(Number delay, Number unitTime, int maxCount) {
        this.delay = delay.longValue();
        this.unitTime = unitTime.longValue();
        this.maxCount = maxCount;
    }

    public abstract void maxCancel();

    public abstract boolean init(Object obj);

    public TimerExecute(int maxCount) {
        this.maxCount = maxCount;
    }

    public TimerExecute() {
    }

    public void shutdown() {
        cancel();
        logger.info("Force stop the timeExecute []");
    }

    /**
     * @return check whethter the times if max.
     */
    protected boolean isMaxTime() {
        // A maxCount of zero or less means no limit; with 3, runs one to three call core and the
        // fourth run cancels the task.
        if (count >= maxCount && maxCount > 0) {
            return true;
        }
        return false;
    }

    public TimerExecute execute(final Object object) {
        if (!init(object)) {
            return this;
        }
        schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (!isMaxTime()) {
                        count++;
                        core(object);
                    } else {
                        maxCancel();
                        // Inside the TimerTask, this cancel ends only this task, not the Timer.
                        cancel();
                    }
                } catch (Exception e) {
                    // An exception from core is printed and the schedule continues, with the
                    // failed run already counted.
                    e.printStackTrace();
                }
            }
        }, delay, unitTime);
        return this;
    }

    public int getCount() {
        return count;
    }

    public abstract void core(Object obj) throws Exception;
}
