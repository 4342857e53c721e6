/*
 * Adapts one target object to two callbacks: committing IME content into a View, and reloading a
 * RemoteConfigManager when a task finishes. Each entry point casts target to the type it needs, so
 * an instance works only through the callback that matches what it was built with.
 */
package input.content;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import com.google.android.gms.tasks.Task;

import app.config.RemoteConfigManager;

import checks.ArgChecks;

import common.TaggedValue;

import configdata.ConfigCodes;
import configdata.ConfigContainer;

import debug.DebugFlags;

import tasks.TaskCompleteListener;
import tasks.TaskImpl;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;

// Wraps a single target object and serves it to several listener interfaces.
public final class ContentCallback implements TaskCompleteListener {
    public final Object target;

    /**
     * The type argument is not stored; both constructors keep only target.
     */
    public ContentCallback(int type, Object target) {
        this.target = target;
    }

    public ContentCallback(Object target) {
        this.target = target;
    }

    /**
     * Returns true only when the View consumed all of the content. On API 25+ with bit 1 of flags
     * set (INPUT_CONTENT_GRANT_READ_URI_PERMISSION), read permission is requested first, and a
     * failed request ends with false.
     */
    public boolean commitContent(TaggedValue inputContent, int flags, Bundle bundle) {
        View view = (View) target;
        int i = Build.VERSION.SDK_INT;
        if (i >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfo) inputContent.value).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) ((ContentInfo) inputContent.value).getContentInfo();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // The caller's Bundle is copied, not changed, before the content info is added to
                // it.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData clipData = new ClipData(((ContentInfo) inputContent.value).getDescription(), new ClipData.Item(((ContentInfo) inputContent.value).getContentUri()));
        // Source 2 marks the content as coming from an input method; performReceiveContent returns
        // what the view did not consume, so null means all of it was taken.
        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clipData, 2);
        builder.setLinkUri(((ContentInfo) inputContent.value).getLinkUri());
        builder.setExtras(bundle);
        if (ViewCompat.performReceiveContent(view, builder.build()) == null) {
            return true;
        }
        return false;
    }

    @Override
    public void onTaskComplete(Task task) {
        RemoteConfigManager this$0 = (RemoteConfigManager) this.target;
        // getClass throws NullPointerException when target is null, before the task is read.
        this$0.getClass();
        // loadConfig runs only when task.isSuccessful() holds and task.getResult() is Boolean true.
        if (task.isSuccessful() && ((Boolean) task.getResult()).booleanValue()) {
            this$0.loadConfig();
        }
    }
}
