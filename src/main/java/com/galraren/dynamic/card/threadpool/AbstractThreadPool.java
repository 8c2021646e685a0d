/*
 * Supplies fixed pool sizes and a rejection policy that parks overflow tasks instead of dropping
 * them. One scheduler thread checks the queue once a second and, when the queue holds a task, runs
 * one task per tick. Tasks must be DefaultAccessThread instances passed to execute, because
 * rejected tasks are cast to that type.
 */
package com.galraren.dynamic.card.threadpool;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public abstract class AbstractThreadPool extends ThreadPool {
    private static Logger logger = Logger.getLogger(DefaultAccessThread.class);
    final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    final Runnable accessTaskBuffer = new Runnable() {
        @Override
        public void run() {
            if (hasMoreAcquire()) {
                DefaultAccessThread task = taskQueue.poll();
                // pool() builds a new executor on each call, so each retried task runs on a fresh
                // executor, which is shut down to end its threads once the task is done.
                ThreadPoolExecutor executor = AbstractThreadPool.this.pool();
                executor.execute(task);
                executor.shutdown();
            }
        }
    };
    final Queue<DefaultAccessThread> taskQueue = new ConcurrentLinkedQueue<>();
    /**
     * Declared after taskQueue so the queue already exists when the first tick runs, which happens
     * immediately because the delay is zero.
     */
    final ScheduledFuture<?> taskHandler = scheduler.scheduleAtFixedRate(accessTaskBuffer, 0, 1, TimeUnit.SECONDS);

    private boolean hasMoreAcquire() {
        return !taskQueue.isEmpty();
    }

    @Override
    public RejectedExecutionHandler hander() {
        return new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                logger.info("[" + r.getClass().getName() + "] have be put the queue and restarted later");
                taskQueue.offer((DefaultAccessThread) r);
            }
        };
    }

    @Override
    public int corePoolSize() {
        return 4;
    }

    @Override
    public int maxPoolSize() {
        return 10;
    }

    @Override
    public int keepAliveTime() {
        return 0;
    }

    @Override
    public int workQueueSize() {
        // With 10 threads and 10 queue slots, the 21st concurrent task is the first one to be
        // parked.
        return 10;
    }
}
