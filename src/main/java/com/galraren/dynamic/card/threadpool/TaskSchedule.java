package com.galraren.dynamic.card.threadpool;

/**
 * 实现一个定时指定循环任务
 */
public abstract class TaskSchedule extends TimerExecute {

    /**
     * @param delay    延迟执行
     * @param timer    间隔时间
     * @param maxtimes 执行最大次数
     */
    public TaskSchedule(Number delay, Number timer, Integer maxtimes) {
        // delay is converted to long here; timer and maxtimes are passed unchanged.
        super(delay.longValue(), timer, maxtimes);
    }

    @Override
    public void maxCancel() {
        // Called once the run count reaches its maximum.
        stop();
    }

    public abstract void stop();

}
