package com.batch.android.a;

import android.content.Context;
import android.content.SharedPreferences;

// saved parameters of the SDK
public final class v
{
    private static v a;

    private final SharedPreferences b;

    private v(Context context)
    {
        this.b = context.getSharedPreferences("com.batch.android.parameters", Context.MODE_PRIVATE);
    }

    // the one instance for the app
    public static synchronized v a(Context context)
    {
        if (a == null)
            a = new v(context.getApplicationContext());
        return a;
    }

    // the saved value, or null when none
    public String a(String key)
    {
        return this.b.getString(key, null);
    }
}
