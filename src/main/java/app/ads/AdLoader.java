package app.ads;

/**
 * One step of AdManager's waterfall; androidx.activity.result.AppLoader is the implementation.
 */
public interface AdLoader {
}
