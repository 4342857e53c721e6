// Stand-in for Google Play services Tasks (outside code, under the short names the app's code calls):
// a result that completes once; tasks.TaskImpl is the one implementation.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

import tasks.TaskCompleteListener;
import tasks.TaskContinuation;

public abstract class Task {
    /** isSuccessful */
    public abstract boolean i();

    /** getResult; throws when the task failed */
    public abstract Object g();

    /** continueWithTask: the continuation gets this task once it is complete */
    public abstract Task e(Executor executor, TaskContinuation continuation);

    /** onSuccessTask: the continuation gets the result; a failure passes straight on */
    public abstract Task k(Executor executor, TaskContinuation continuation);

    /** addOnCompleteListener */
    public abstract Task j(TaskCompleteListener listener);
}
