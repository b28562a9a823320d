/*
 * Reads the installed app's version name from the package manager through one shared instance.
 */
package io.students.syouwan.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class UpdateUtil {
    private static final UpdateUtil INSTANCE = new UpdateUtil();

    public static UpdateUtil getInstance() {
        return INSTANCE;
    }

    /** The versionName of the manifest. */
    public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty name when the package cannot be found.
            return "";
        }
    }
}
