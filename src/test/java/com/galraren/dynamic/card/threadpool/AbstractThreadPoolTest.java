/*
 * Checks the pool's rejection handler: three tasks handed to it directly must all run within ten
 * seconds. After the periodic task is cancelled and the scheduler shut down, the JVM's active
 * thread count must equal its value before the pool was made.
 */
package com.galraren.dynamic.card.threadpool;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Tasks the pool turned away run later, one a second, and leave no threads behind.
 */
class AbstractThreadPoolTest {

	@Test
	void rejectedTasksRunLaterWithoutKeepingThreads() throws Exception {
		int before = Thread.activeCount();
		AbstractThreadPool pool = new AbstractThreadPool() {
		};
		CountDownLatch done = new CountDownLatch(3);
		for (int i = 0; i < 3; i++) {
			pool.hander().rejectedExecution((DefaultAccessThread) done::countDown, null);
		}
		assertEquals(true, done.await(10, TimeUnit.SECONDS));
		Thread.sleep(500);
		pool.taskHandler.cancel(false);
		pool.scheduler.shutdown();
		pool.scheduler.awaitTermination(5, TimeUnit.SECONDS);
		Thread.sleep(500);
		assertEquals(before, Thread.activeCount());
	}
}
