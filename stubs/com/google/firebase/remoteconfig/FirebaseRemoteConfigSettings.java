// Stand-in for Firebase Remote Config (outside code, with the members the app's code uses): the fetch
// settings, both in seconds.
package com.google.firebase.remoteconfig;

/**
 * Any value is accepted here, while the library's builder rejects negative seconds.
 */
public final class FirebaseRemoteConfigSettings {
    public long fetchTimeoutInSeconds = 60L;
    public long minimumFetchIntervalInSeconds = 43200L;
}
