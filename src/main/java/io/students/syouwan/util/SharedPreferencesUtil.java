/*
 * Reads and writes the app's private preference file through one shared instance. Every value is
 * stored as a string.
 */
package io.students.syouwan.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private static SharedPreferencesUtil instance;
    private final SharedPreferences sp;

    private SharedPreferencesUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("syouwan", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        // The instance is rebuilt whenever the current application context returns a different
        // preferences object from the one it holds.
        if (instance == null || instance.sp != context.getApplicationContext().getSharedPreferences("syouwan", Context.MODE_PRIVATE)) {
            instance = new SharedPreferencesUtil(context);
        }
        return instance;
    }

    /** The stored value as text, "" when absent. */
    public String getSP(String key) {
        // getAll returns values of any stored type, so keys written elsewhere as numbers or
        // booleans still come back as text.
        Object value = sp.getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public void putSP(String key, Object value) {
        // A null value is stored as an empty string.
        sp.edit().putString(key, value == null ? "" : String.valueOf(value)).apply();
    }

    public void clear() {
        // Removes every key, the token included.
        sp.edit().clear().apply();
    }
}
