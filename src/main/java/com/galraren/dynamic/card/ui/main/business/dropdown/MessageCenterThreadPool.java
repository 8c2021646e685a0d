/*
 * Fixes a ThreadPool's sizing to one number parsed from a string: corePoolSize, maxPoolSize and
 * workQueueSize all return it. keepAliveTime returns 0, and rejected tasks run on the submitting
 * thread through CallerRunsPolicy.
 */
package com.galraren.dynamic.card.ui.main.business.dropdown;

import com.galraren.dynamic.card.threadpool.ThreadPool;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class MessageCenterThreadPool extends ThreadPool {
    
    private Integer coreSize;
    
    public MessageCenterThreadPool(String coreSize) {
        // Integer.valueOf throws NumberFormatException on null or non-numeric input.
        this.coreSize = Integer.valueOf(coreSize);
    }
    
    /**
     * @return the coreSize
     */
    @Override
    public int corePoolSize() {
        return coreSize;
    }

    /**
     * @return the maxPoolSize
     */
    @Override
    public int maxPoolSize() {
        return coreSize;
    }

    /**
     * @return the workQueueSize
     */
    @Override
    public int workQueueSize() {
        return coreSize;
    }
    
    @Override
    protected int keepAliveTime(){
        return 0;
    }

    @Override
    protected RejectedExecutionHandler hander(){
        return new ThreadPoolExecutor.CallerRunsPolicy();
    }
}
