// Stand-in for Google Play services Tasks (outside code): the direct executor, which runs a
// continuation at once on the thread that completes the task.
package tasks;

import executors.TaskExecutor;

public final class ExecutorHolder {
    public static final TaskExecutor defaultExecutor = Runnable::run;
}
