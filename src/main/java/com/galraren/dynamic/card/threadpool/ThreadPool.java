/*
 * Template for executors: each call to pool() builds a new ThreadPoolExecutor from the subclass's
 * hooks, with keep-alive in seconds and a bounded array queue.
 */
package com.galraren.dynamic.card.threadpool;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池的实现
 * corePoolSize: 核心线程数
 * maxPoolSize : 最大线程数
 * keepAliveTime : 空闲线程保留时间，单位秒
 * workQueue : 任务队列长度
 * RejectedExecutionHandler: 拒绝策略
 */

public abstract class ThreadPool {
    protected abstract int corePoolSize();

    protected abstract int maxPoolSize();

    protected abstract int keepAliveTime();

    protected abstract int workQueueSize();

    protected abstract RejectedExecutionHandler hander();

    public ThreadPoolExecutor pool() {
        // A negative core size, a maximum below the core size or below 1, or a queue size below 1
        // throws IllegalArgumentException.
        return new ThreadPoolExecutor(corePoolSize(), maxPoolSize(),
                keepAliveTime(), TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(workQueueSize()), hander());
    }
}
