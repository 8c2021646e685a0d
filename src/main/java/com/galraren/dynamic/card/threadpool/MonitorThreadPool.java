/*
 * Sizes a pool from one number: coreSize core threads, twice that as the maximum, and coreSize
 * queue slots, so 2 gives 4 threads plus 2 queued. When that is full, CallerRunsPolicy runs the
 * task in the submitting thread.
 */
package com.galraren.dynamic.card.threadpool;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class MonitorThreadPool extends ThreadPool {
    private Integer coreSize;

    public MonitorThreadPool(Integer coreSize) {
        this.coreSize = coreSize;
    }

    @Override
    public int corePoolSize() {
        return coreSize;
    }

    @Override
    public int maxPoolSize() {
        return coreSize * 2;
    }

    @Override
    public int workQueueSize() {
        return coreSize;
    }

    @Override
    protected int keepAliveTime() {
        return 0;
    }

    @Override
    protected RejectedExecutionHandler hander() {
        return new ThreadPoolExecutor.CallerRunsPolicy();
    }
}
