// Stand-in for the Google Mobile Ads SDK's ad size parcel (zzq): only the fields the app reads.
package com.google.android.gms.ads.internal.client;

public class zzq {
    public boolean zzd;
    public boolean zzi;
    public boolean zzh;
    public int zzf;
    public int zzc;
}
