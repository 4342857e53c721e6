/*
 * Holds a loading decision: a mode code plus minimum and maximum versions, built directly or from
 * an ad request's flags.
 */
package app.dynamite;

import com.google.android.gms.ads.internal.client.zzq;

// Selection result: a mode plus two version numbers.
public final class DynamiteSelection {
    public int mode;
    public int maxVersion;
    public int minVersion;

    public DynamiteSelection() {
        this.mode = 0;
        this.maxVersion = 0;
        this.minVersion = 0;
    }

    /**
     * Argument order here is mode, minimum, maximum; the four-argument constructor takes maximum
     * before minimum.
     */
    public DynamiteSelection(int mode, int minVersion, int maxVersion) {
        this.mode = mode;
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
    }

    public final boolean isLoadingMode() {
        return mode == 3;
    }

    /**
     * The first set flag decides: zzd gives mode 3, zzi mode 2, zzh mode 0; otherwise mode 1, with
     * zzf as minimum and zzc as maximum version.
     */
    public static DynamiteSelection fromAdRequest(zzq req) {
        if (req.zzd) return new DynamiteSelection(3, 0, 0);
        if (req.zzi) return new DynamiteSelection(2, 0, 0);
        if (req.zzh) return new DynamiteSelection(0, 0, 0);
        return new DynamiteSelection(1, req.zzf, req.zzc);
    }

    public DynamiteSelection(int mode, int maxVersion, int minVersion, int tag) {
        this.mode = mode;
        this.maxVersion = maxVersion;
        this.minVersion = minVersion;
    }

    public DynamiteSelection(int tag) {
    }
}
