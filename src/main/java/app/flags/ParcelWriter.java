/*
 * Static helper that puts an ObjectWrapper into a Parcel as a strong binder.
 */
package app.flags;

import android.os.Parcel;

import app.binder.ObjectWrapper;

public final class ParcelWriter {
    // Writes the wrapper's binder, or null for no wrapper.
    public static void writeWrapper(Parcel parcel, ObjectWrapper wrapper) {
        parcel.writeStrongBinder(wrapper == null ? null : wrapper.asBinder());
    }
}
