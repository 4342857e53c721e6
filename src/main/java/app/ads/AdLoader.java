package app.ads;

/**
 * One step of AdManager's waterfall; androidx.activity.result.e_2 is the implementation.
 */
public interface AdLoader {
}
