// Stand-in for Google Play services Tasks (outside code): waits in a task's listener queue and, once the
// task is complete, runs its continuation (or complete listener) on the executor and pipes the outcome
// into target.
package tasks;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class ContinuationListener {
    public final Executor executor;
    public final Object continuation;
    public final TaskImpl target;
    /** true: the continuation gets the whole task (continueWithTask) rather than its result */
    public boolean wholeTask;

    public ContinuationListener(Executor executor, Object continuation, TaskImpl target) {
        this.executor = executor;
        this.continuation = continuation;
        this.target = target;
    }

    public void onComplete(TaskImpl source) {
        executor.execute(() -> {
            if (continuation instanceof TaskCompleteListener) {
                ((TaskCompleteListener) continuation).onTaskComplete(source);
                return;
            }
            if (!wholeTask && !source.isSuccessful()) {
                target.setException(source.getException());
                return;
            }
            Task next;
            try {
                next = ((TaskContinuation) continuation).toTask(wholeTask ? source : source.getResult());
            } catch (RuntimeException e) {
                target.setException(e);
                return;
            }
            // A null task from the continuation throws here and target never completes, unlike
            // Play services, which fails target with a NullPointerException.
            next.addOnCompleteListener(done -> {
                if (done.isSuccessful()) {
                    target.setResult(done.getResult());
                } else {
                    target.setException(((TaskImpl) done).getException());
                }
            });
        });
    }
}
