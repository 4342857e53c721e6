/*
 * A package-private holder that boxes the device's SDK_INT once, when the class is first loaded.
 */
package exceptions;

import android.os.Build;

// The platform's SDK version.
final class SdkVersionHolder {
    static final Integer sdkVersion = Build.VERSION.SDK_INT;
}
