/*
 * Wraps an InputConnection so that committed content goes to a ContentCallback first, and to the
 * wrapped connection when the callback declines it.
 */
package input.content;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import common.TaggedValue;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final ContentCallback handler;

    public ContentInputConnection(InputConnection inputConnection, ContentCallback callback) {
        // With false the wrapper is immutable, so setTarget cannot swap the wrapped connection.
        super(inputConnection, false);
        this.handler = callback;
    }

    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle b) {
        TaggedValue inputContent = null;
        // InputContentInfo exists only from API 25, so on older levels or with null info the
        // handler receives null.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            InputContentInfoWrapper inputContentInfoWrapper = new InputContentInfoWrapper(inputContentInfo);
            inputContent = new TaggedValue(10, inputContentInfoWrapper);
        }
        if (this.handler.commitContent(inputContent, flags, b)) {
            return true;
        }
        return super.commitContent(inputContentInfo, flags, b);
    }
}
