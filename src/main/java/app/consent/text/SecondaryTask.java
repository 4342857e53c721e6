/*
 * Reads the bundled vendor list asset fully into memory, decodes it as UTF-8 and hands the text to
 * a new ConsentTextBuilder, which becomes cachedResult. Reads and writes of cachedResult go
 * through this object's monitor, so getResult returns either the previous form or a fully loaded
 * new one, never one still being built. Every attempt ends by setting finished and telling the
 * shared McpManager to run pending work, so waiters are released even when the asset or its JSON
 * fails.
 */
package app.consent.text;

import app.support.McpManager;

import com.solmevel.crossword.GlobalApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * Loads the consent form from the vendor list the app ships (assets/vendor-list.json) and keeps
 * it in cachedResult until McpManager drops it.
 */
public final class SecondaryTask {
    public static final String VENDOR_LIST = "vendor-list.json";

    public final GlobalApp app;
    public final McpManager mcp;
    public ConsentTextBuilder cachedResult;
    public volatile boolean finished = false;

    public SecondaryTask(GlobalApp app, McpManager mcp) {
        this.app = app;
        this.mcp = mcp;
    }

    public final ConsentTextBuilder getResult() {
        synchronized (this) {
            return cachedResult;
        }
    }

    /** Loads the form unless one is held; forced, it loads a fresh one. A failed load keeps the old. */
    public final void start(boolean force) {
        // Without force, a held form short-circuits the whole method, so finished and runPending
        // are not touched again.
        if (getResult() != null && !force) {
            return;
        }
        try (InputStream in = app.getAssets().open(VENDOR_LIST)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            // The asset is copied in 8 KB chunks, and the loop ends once read stops returning a
            // positive count, as it does at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            final ConsentTextBuilder form = new ConsentTextBuilder();
            // Decoding the whole byte array at once keeps multi-byte UTF-8 characters from being
            // split across buffer boundaries.
            form.loadConfig(app, new String(out.toByteArray(), StandardCharsets.UTF_8));
            // Publishing under the same lock that getResult takes lets readers on other threads
            // see the fully loaded form.
            synchronized (this) {
                cachedResult = form;
            }
        } catch (IOException | JSONException e) {
            // No form this time; the next refresh tries again.
        }
        // This runs after success and failure alike, so finished means an attempt has ended, not
        // that a form is held.
        finished = true;
        mcp.runPending();
    }

    public final boolean isFinished() {
        return finished;
    }
}
