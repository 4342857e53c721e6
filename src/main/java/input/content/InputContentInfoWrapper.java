/*
 * Implements ContentInfo by forwarding each call to a platform InputContentInfo, which is either
 * passed in or built from a content URI, a description and a link URI.
 */
package input.content;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements ContentInfo {
    public final InputContentInfo contentInfo;

    /**
     * The argument is cast, so anything other than an InputContentInfo fails here with
     * ClassCastException.
     */
    public InputContentInfoWrapper(Object obj) {
        this.contentInfo = (InputContentInfo) obj;
    }

    @Override // input.content.ContentInfo
    public Object getContentInfo() {
        return this.contentInfo;
    }

    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentInfo = new InputContentInfo(contentUri, description, linkUri);
    }

    @Override // input.content.ContentInfo
    public Uri getContentUri() {
        return this.contentInfo.getContentUri();
    }

    @Override // input.content.ContentInfo
    public void requestPermission() {
        this.contentInfo.requestPermission();
    }

    @Override // input.content.ContentInfo
    public Uri getLinkUri() {
        return this.contentInfo.getLinkUri();
    }

    @Override // input.content.ContentInfo
    public ClipDescription getDescription() {
        return this.contentInfo.getDescription();
    }
}
