// Stand-in for Google Play services Tasks (outside code): a continuation that gives the next task.
package tasks;

public interface TaskContinuation {
    /**
     * toTask declares no checked exception, unlike Play services continuations, whose then
     * declares throws Exception.
     */
    TaskImpl toTask(Object obj);
}
