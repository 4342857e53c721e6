/*
 * Picks MUTABLE_FLAG once, at class load, from the running SDK level and codename.
 */
package flags;

import android.os.Build;

public abstract class MutabilityFlags {
    public static final int MUTABLE_FLAG;

    static {
        int sdk = Build.VERSION.SDK_INT;
        int flag = 0;
        if (sdk >= 31) {
            flag = 33554432;
        } else if (sdk >= 30 && Build.VERSION.CODENAME.length() == 1 && Build.VERSION.CODENAME.charAt(0) >= 'S' && Build.VERSION.CODENAME.charAt(0) <= 'Z') {
            flag = 33554432;
        }
        MUTABLE_FLAG = flag;
    }
}
