/*
 * Strategy contract that resolves a named module to a DynamiteSelection using a version source.
 */
package app.dynamite;

import android.content.Context;

// Module loader strategy.
public interface ModuleLoader {
    DynamiteSelection loadModule(Context context, String name, ModuleVersionSource versionSource);
}
