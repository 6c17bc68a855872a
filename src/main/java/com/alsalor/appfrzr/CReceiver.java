/*
 * Starts FrService for any broadcast delivered to this receiver; an exception from starting it is
 * caught and dropped.
 */
package com.alsalor.appfrzr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, FrService.class));

        } catch (Exception e) {
        }
    }

}
