// Stand-in for Firebase Remote Config (outside code): the continuation that drops a result, giving a
// completed task with no value (onSuccessTask(unused -> Tasks.forResult(null))). The int tag
// changes nothing.
package callbacks;

import tasks.TaskContinuation;
import tasks.TaskImpl;

public final class ContinuationDispatcher implements TaskContinuation {
    public ContinuationDispatcher(int tag) {
    }

    @Override
    public TaskImpl toTask(Object obj) {
        TaskImpl task = new TaskImpl();
        task.setResult(null);
        return task;
    }
}
