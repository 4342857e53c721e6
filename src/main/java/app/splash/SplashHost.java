package app.splash;

import androidx.appcompat.app.AppCompatActivity;

// Interface that the splash helper classes need from their host. Each
// implementation exposes its backing activity so the helpers can look up
// views and post work to the UI thread.
public interface SplashHost {
    /**
     * Helpers call findViewById and runOnUiThread on the returned activity.
     */
    AppCompatActivity getActivity();
    int getLayoutResId();
    void setUpContent();
}
