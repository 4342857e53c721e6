// Stand-in for the Google Mobile Ads SDK's crypto engine factory (pH): e makes ciphers by name.
package com.google.android.gms.internal.ads;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public final class pH {
    public interface Factory {
        Object a(String transformation) throws GeneralSecurityException;
    }

    public static final Factory e = Cipher::getInstance;
}
