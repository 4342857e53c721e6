/*
 * Read-only view of content committed by an IME, with a permission request, as consumed by
 * ContentCallback.
 */
package input.content;

import android.content.ClipDescription;
import android.net.Uri;

public interface ContentInfo {
    ClipDescription getDescription();

    Object getContentInfo();

    Uri getContentUri();

    Uri getLinkUri();

    void requestPermission();
}
