// Stand-in for Google Play services Tasks (outside code): the executors that run continuations.
package executors;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
