/*
 * Measures how long a stretch of code takes on the calling thread. start() pushes a nanosecond
 * timestamp onto a per-thread ring of DEPTH slots, and end() pops the newest one, so nested
 * start/end pairs match innermost first. A call that took SLOW_MS or longer is recorded as a
 * warning through LogSaveManager, naming the class and method passed to end().
 */
package com.sellatia.logsave.monitor;

import android.util.Log;

import com.sellatia.logsave.LogSaveManager;

/**
 * 方法耗时监控：start() 记下当前线程的开始时间，end() 取出最近一次开始时间，
 * 超过 SLOW_MS 的调用写入 LogSaveManager。
 */
public class MonitorTime {

    private static final long SLOW_MS = 200;
    // 每个线程最多记住的未结束 start 数，未配对的 start 超出后覆盖最旧的
    private static final int DEPTH = 64;

    private static final ThreadLocal<Stack> STACKS = new ThreadLocal<Stack>() {
        @Override
        protected Stack initialValue() {
            return new Stack();
        }
    };

    public static void start() {
        STACKS.get().push(System.nanoTime());
    }

    public static void end(String cls, String method) {
        long begin = STACKS.get().pop();
        // An end() with no pending start gets -1 from pop and returns without logging.
        if (begin < 0) {
            return;
        }
        // Converts nanoseconds to whole milliseconds, truncating: 199999999 ns gives 199, which is
        // below SLOW_MS and is not logged.
        long used = (System.nanoTime() - begin) / 1000000;
        if (used >= SLOW_MS) {
            LogSaveManager.getInstance().record(Log.WARN, "/MonitorTime", cls + " " + method + " used " + used + "ms");
        }
    }

    private static class Stack {
        private final long[] times = new long[DEPTH];
        private int top = -1;
        private int count;

        void push(long time) {
            top = (top + 1) % DEPTH;
            times[top] = time;
            if (count < DEPTH) count++;
        }

        long pop() {
            if (count == 0) return -1;
            long time = times[top];
            top = (top - 1 + DEPTH) % DEPTH;
            count--;
            return time;
        }
    }
}
