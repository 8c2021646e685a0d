/*
 * Runs a subclass's start(obj) on a shared executor and waits a bounded time for it, turning any
 * failure or overrun into a TimeoutException. Each constructor sets the wait, 20 seconds unless
 * given, and then lazily creates the static pool. Every instance in the JVM therefore shares one
 * MonitorThreadPool, sized by the first caller's coreSize. monitor publishes its outcome through
 * the result field, which getResult also reads, and it keeps the future so shutDown can interrupt
 * the last submitted task.
 */
package com.galraren.dynamic.card.threadpool;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.log4j.Logger;

/**
 * 对某个方法是否超时进行监控
 */
public abstract class AbstractTaskMonitor<T> {
    private static Logger logger = Logger.getLogger("AbstractTaskMonitor");
    private Thread thread;
    private Future<?> future;
    public static ThreadPoolExecutor threadPoolExecutor;
    private Integer timeOut = 20;
    private String errorMsg = "Failed to execute the task ,cause by timeout";
    private TimeUnit timeUnit;

    /**
     * Holds an empty list until a run of start assigns its return value in place of it.
     */
    private List<? extends T> resut;

    {
        timeUnit = TimeUnit.SECONDS;
        resut = new ArrayList<>();
    }


    public AbstractTaskMonitor(Integer coreSize) {
        initPool(coreSize);
    }

    public AbstractTaskMonitor(Integer timeOut, TimeUnit timeUnit, Integer coreSize) {
        this.timeOut = timeOut;
        this.timeUnit = timeUnit;
        initPool(coreSize);
    }


    public AbstractTaskMonitor(Integer timeOut, TimeUnit timeUnit, Integer coreSize, String errorMsg) {
        this.timeOut = timeOut;
        this.errorMsg = errorMsg;
        this.timeUnit = timeUnit;
        initPool(coreSize);
    }

    /**
     * Synchronized on the class, so concurrent constructors create at most one pool; once the pool
     * exists, a later coreSize is ignored.
     */
    private static synchronized void initPool(Integer coreSize) {
        if (threadPoolExecutor == null) {
            threadPoolExecutor = new MonitorThreadPool(coreSize).pool();
        }
    }


    /**
     * 这里面的执行与当前主线程没有关系
     */
    protected Object monitor(final Object obj) throws TimeoutException {
        // The Thread is never started; the pool calls its run method on a worker, so start runs
        // off the caller's thread unless the pool is saturated.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                resut = start(obj);
            }
        });
        future = threadPoolExecutor.submit(thread);
        try {
            // The task stores the list from start in the result field before get returns.
            future.get(timeOut, timeUnit);
            return resut;
        } catch (Exception e) {
            future.cancel(true);
            logger.info("Timer outer ");
            throw new TimeoutException(errorMsg);
        }
    }

    public void shutDown() {
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * Its returned list becomes the value that monitor returns and getResult exposes.
     */
    public abstract List<? extends T> start(Object obj);

    public List<? extends T> getResult() {
        return resut;
    }

    public Integer getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Integer timeOut) {
        this.timeOut = timeOut;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }


    /**
     * The demo task sleeps 500 seconds per pass, so get gives up after 5 seconds and the timeout
     * trace is printed.
     */
    public static void main(String[] args) throws InterruptedException {
        if (threadPoolExecutor == null) {
            threadPoolExecutor = new MonitorThreadPool(2).pool();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Integer count = 0;
                while (true) {
                    System.out.println("---------------Future-----------------" + count);
                    if ((count += 1) >= 100) break;
                    try {
                        Thread.sleep(500000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        try {
            Future<?> future = threadPoolExecutor.submit(thread);
            future.get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
