// Stand-in for Google Play services Tasks (outside code): OnCompleteListener.
package tasks;

import com.google.android.gms.tasks.Task;

public interface TaskCompleteListener {
    void onTaskComplete(Task task);
}
