/*
 * Stores string preferences encrypted through AppUtils.encrypt in a private SharedPreferences file
 * named by the app_name resource, and decrypts them on read. The file is opened when the class
 * loads, so MainActivity.appContext must be set before first use.
 */
package bme.aright.blastingguide.utility;

import android.content.Context;
import android.content.SharedPreferences;

import bme.aright.blastingguide.R;
import bme.aright.blastingguide.activities.MainActivity;

public class EncryptedPrefs {
    private static SharedPreferences prefs = MainActivity.appContext.getSharedPreferences(MainActivity.appContext
            .getResources().getString(R.string.app_name), Context.MODE_PRIVATE);

    public static String readDecrypted(String key) {
        String encrypted = prefs.getString(key, "");
        return encrypted != "" ? AppUtils.decrypt(encrypted) : "";
    }

    public static void putEncrypted(String key, String value) {
        if (value != null && value != "") {
            // commit() writes synchronously; null or empty values are not stored, which leaves any
            // earlier value under key in place.
            prefs.edit().putString(key, AppUtils.encrypt(value)).commit();
        }
    }
}
