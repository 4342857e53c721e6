// Stand-in for the Google Mobile Ads SDK's helper class Hi: the two static members the app calls.
package com.google.android.gms.internal.ads;

import android.os.Parcel;

import app.binder.AdapterWrapper;

public final class Hi {
    // Reads the adapter a remote creator returned. No adapter creator service exists here.
    public static AdapterWrapper E(Parcel parcel) {
        throw new UnsupportedOperationException("no remote adapter creator");
    }

    // The prefix followed by the number, e.g. x("No ", 3) is "No 3".
    public static String x(String prefix, int number) {
        return prefix + number;
    }
}
