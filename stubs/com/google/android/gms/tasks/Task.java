// Stand-in for Google Play services Tasks (outside code, with the members the app's code calls):
// a result that completes once; tasks.TaskImpl is the one implementation.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

import tasks.TaskCompleteListener;
import tasks.TaskContinuation;

/**
 * Not generic, so results are plain Object, unlike the Play services Task<TResult>.
 */
public abstract class Task {
    public abstract boolean isSuccessful();

    /** Throws when the task failed. */
    public abstract Object getResult();

    /** The continuation gets this task once it is complete */
    public abstract Task continueWithTask(Executor executor, TaskContinuation continuation);

    /** The continuation gets the result; a failure passes straight on */
    public abstract Task onSuccessTask(Executor executor, TaskContinuation continuation);

    public abstract Task addOnCompleteListener(TaskCompleteListener listener);
}
