/*
 * Supplies one lazily built object per thread for types that should not be shared between threads,
 * such as Cipher, Random, ByteBuffer and SimpleDateFormat. The kind fixed at construction picks
 * what initialValue builds on a thread's first get.
 */
package app.dynamite;

import com.google.android.gms.internal.ads.pH;

import app.http.HttpDate;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;

// Per-thread values stowed via ThreadLocal. The kind chosen at construction
// selects the object:
//
// 0 = Long zero; 1 = 32-byte ByteBuffer; 2..6 = AES ciphers;
// 7 = SecureRandom; 8 = Random; otherwise an HTTP date format.
public final class ThreadLocalProvider extends ThreadLocal {
    public final int kind;

    /**
     * The no-argument form means kind 1, a 32-byte buffer.
     */
    public ThreadLocalProvider() { this.kind = 1; }
    public ThreadLocalProvider(int kind) { this.kind = kind; }

    @Override public final Object initialValue() {
        switch (kind) {
            case 0:
                return 0L;
            case 1: // ByteBuffer.allocate(32)
                return ByteBuffer.allocate(32);
            // Cipher lookup failures are rethrown unchecked; because ThreadLocal stores no value
            // when initialValue throws, the next get on that thread tries again.
            case 2: try {
                return (Cipher) pH.e.a("AES/GCM/NoPadding");
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            case 3: try {
                return (Cipher) pH.e.a("AES/GCM-SIV/NoPadding");
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            case 4: try {
                return (Cipher) pH.e.a("AES/CTR/NoPadding");
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            case 5: try {
                return (Cipher) pH.e.a("AES/ECB/NOPADDING");
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            case 6: try {
                return (Cipher) pH.e.a("AES/CTR/NOPADDING");
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            case 7: {
                Random r = new SecureRandom();
                // Drawing one value right away makes the generator seed itself on creation instead
                // of on its first real use.
                r.nextLong();
                return r;
            }
            case 8: return new Random();
            // Any kind outside 0 to 8, negatives included, lands here.
            default: {
                DateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                // Strict parsing rejects out-of-range fields such as day 32 instead of rolling
                // them over; Locale.US fixes English day and month names, and the zone comes from
                // HttpDate.UTC, not the device default.
                df.setLenient(false);
                df.setTimeZone(HttpDate.UTC);
                return df;
            }
        }
    }
}
