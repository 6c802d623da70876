/*
 * Switches the app language in two independent steps. One step changes the JVM default locale and
 * the other changes the resource configuration. Callers need both if formatted text and loaded
 * resources are to agree on one language.
 */
package bme.aright.blastingguide.utility;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies a stored language code ("en" metric, "fr" imperial) for LocaleActivity.
 */
public class LocaleHelper {

    /**
     * Makes the language the process default, so formatting through Locale.getDefault() follows it.
     */
    public static void setLocale(Context context, String language) {
        Locale.setDefault(new Locale(language));
    }

    /**
     * Updates the context's resource configuration, so resources looked up afterwards load in the
     * language.
     */
    public static void applyLocale(Context context, String language) {
        Configuration config = context.getResources().getConfiguration();
        // The new locale is built from the bare language code, with no country part.
        config.locale = new Locale(language);
        // updateConfiguration applies the changed locale while keeping the current display metrics
        // unchanged.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}
