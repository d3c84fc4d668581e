package com.page.eventmanagement.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the chosen language code in the "language" preference file and applies it to a context's
 * configuration. Codes are those of BaseActivity.getLanguageCode ("en", "sr", "al", "bs", "mk",
 * "cnr").
 */
public class LocaleHelper {

    private static final String PREF_NAME = "language";
    private static final String SELECTED_LANGUAGE = "selectedLanguage";

    /**
     * Applies the last chosen language ("en" if none was chosen) to a context being attached.
     */
    public static Context onAttach(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return setLocale(context, preferences.getString(SELECTED_LANGUAGE, "en"));
    }

    /**
     * Stores the code for later onAttach calls and updates the given context's resources in place,
     * so an already created activity also loads its next strings in that language. The returned
     * context carries the same configuration.
     */
    public static Context setLocale(Context context, String language) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(SELECTED_LANGUAGE, language).apply();

        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
