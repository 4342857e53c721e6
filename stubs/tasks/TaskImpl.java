// Stand-in for Google Play services Tasks (outside code): the one Task implementation. Listeners wait in
// the queue until the task completes; dispatchIfComplete hands them the task once it has.
package tasks;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskImpl extends Task {
    public final List<ContinuationListener> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public void setResult(Object value) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
        dispatchIfComplete();
    }

    public void setException(Exception e) {
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            exception = e;
        }
        dispatchIfComplete();
    }

    public synchronized Exception getException() {
        return exception;
    }

    public void dispatchIfComplete() {
        while (true) {
            ContinuationListener listener;
            synchronized (this) {
                if (!complete || listeners.isEmpty()) {
                    return;
                }
                listener = listeners.remove(0);
            }
            listener.onComplete(this);
        }
    }

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public synchronized Object getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // The failure is wrapped in a plain RuntimeException, where Play services throws
            // RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    @Override
    public Task continueWithTask(Executor executor, TaskContinuation continuation) {
        TaskImpl next = new TaskImpl();
        ContinuationListener listener = new ContinuationListener(executor, continuation, next);
        listener.wholeTask = true;
        synchronized (this) {
            listeners.add(listener);
        }
        dispatchIfComplete();
        return next;
    }

    @Override
    public Task onSuccessTask(Executor executor, TaskContinuation continuation) {
        TaskImpl next = new TaskImpl();
        synchronized (this) {
            listeners.add(new ContinuationListener(executor, continuation, next));
        }
        dispatchIfComplete();
        return next;
    }

    @Override
    public Task addOnCompleteListener(TaskCompleteListener listener) {
        synchronized (this) {
            // The listener runs at once on the thread that completes the task, where Play services
            // runs this overload on the main thread.
            listeners.add(new ContinuationListener(ExecutorHolder.defaultExecutor, listener, null));
        }
        dispatchIfComplete();
        return this;
    }
}
