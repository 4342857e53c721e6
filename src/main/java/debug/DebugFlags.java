/*
 * Holds the published LazyData and an unlock switch as statics, plus two TaskImpl factories: one
 * returns a task already completed with its result, the other completes its task later on the
 * executor's thread.
 */
package debug;

import data.LazyData;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import tasks.TaskImpl;

/**
 * The published level packs, the switch that opens every level, and task helpers merged into this
 * class (Tasks.forResult and Tasks.call of Play services Tasks).
 */
public final class DebugFlags {

    /** Published by the startup thread before the splash gate opens. */
    public static volatile LazyData levelInfo;
    /** Opens every level (a debugging switch, off in the app). */
    public static boolean unlockAll;

    /** A task already complete with result. */
    public static TaskImpl completedTask(Object result) {
        TaskImpl task = new TaskImpl();
        task.setResult(result);
        return task;
    }

    /** Runs callable on executor; the task completes with its result or its exception. */
    public static TaskImpl runAsync(Callable<?> callable, Executor executor) {
        TaskImpl task = new TaskImpl();
        // The task is returned before the callable runs, and its result or Exception is set later
        // on the executor's thread; an Error is not caught here and leaves the task without a
        // result.
        executor.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }
}
