package com.galraren.dynamic.card.util;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Timer execute !
 */
public abstract class TimerExecute extends Timer {

	protected static Logger logger = Logger.getLogger(TimerExecute.class);

	private Long delay = 0l;

	private Long unitTime = 5000l;

	/**
	 * This counts the ticks that ran core(). A maxCount of zero or less means there is no ceiling.
	 */
	private int count = 0;

	private int maxCount = 0;

	/**
	 * the core work to do !
	 */
	public abstract void core() throws InterruptedException;

	public abstract void maxCancel();

	/**
	 * TimerExecute with milliseconds
	 * ---------------------------------------------------------
	 * 
	 * @param delay
	 * @param unitTime
	 * @param maxCount
	 */
	public TimerExecute(Long delay, Long unitTime, int maxCount) {
		this.delay = delay;
		this.unitTime = unitTime;
		this.maxCount = maxCount;
	}

	/**
	 * Timer with only Max Count
	 * --------------------------------------------------------
	 * 
	 * @param maxCount
	 */
	public TimerExecute(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * Default Timer , 5 second run ~
	 */
	public TimerExecute() {
	}

	/**
	 * The way must use the timer execute stop or a new plan to bring the value to
	 * modified !
	 */
	public void stop() {
		// A cancelled Timer rejects any later execute() with IllegalStateException.
		this.cancel();
		logger.info("Force stop the timeExecute []");
	}

	/**
	 * Whether it reaches its ceiling !
	 */
	protected boolean isMaxTime() {
		// With maxCount 3, core() runs on ticks one to three and the fourth tick ends the task.
		if (count >= maxCount && maxCount > 0)
			return true;
		else
			return false;
	}

	public TimerExecute execute() {
		// The task repeats at a fixed delay on the Timer's single thread, first after delay ms and
		// then every unitTime ms (default 0 and 5000). Every task this schedules shares count.
		schedule(new TimerTask() {
			@Override
			public void run() {
				if (isMaxTime()) {
					maxCancel();
					// Inside the task this resolves to TimerTask.cancel, so only the task ends.
					// The Timer thread stays until stop().
					cancel();
				} else {
					// The tick is counted before core() runs, so a tick whose core() throws still
					// counts. A runtime exception from core() ends the Timer thread and all its
					// tasks.
					count++;
					try {
						core();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}, delay, unitTime);
		return this;
	}

	/**
	 * Get size of count !
	 * 
	 * @return
	 */
	public int getCount() {
		return this.count;
	}

}
