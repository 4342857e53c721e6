package app.binder;

import android.os.IInterface;

// An object passed across a binder call.
public interface ObjectWrapper extends IInterface {
}
