package app.dynamite;

import android.content.Context;

// Source of module versions handed to ModuleLoader implementations.
public interface ModuleVersionSource {
    int getModuleVersion(Context context, String name);
    /**
     * Same lookup as getModuleVersion, with an added debug switch.
     */
    int getModuleVersionWithFallback(Context context, String name, boolean debug);
}
