package com.batch.android.a;

import android.content.Context;
import android.content.SharedPreferences;

// saved parameters of the SDK
public final class v
{
    private static v instance;

    private final SharedPreferences preferences;

    private v(Context context)
    {
        this.preferences = context.getSharedPreferences("com.batch.android.parameters", Context.MODE_PRIVATE);
    }

    // the one instance for the app
    public static synchronized v a(Context context)
    {
        // Synchronized so two threads cannot build two instances. The application context keeps
        // the instance from holding on to an activity.
        if (instance == null)
            instance = new v(context.getApplicationContext());
        return instance;
    }

    // the saved value, or null when none
    public String a(String key)
    {
        return this.preferences.getString(key, null);
    }
}
