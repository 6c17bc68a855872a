/*
 * Creates and starts one Volley request queue with no response cache on first use and shares it
 * with every caller; synchronized, so concurrent first calls still create only one queue.
 */
package com.elrora.mmsdk;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

final class RequestQueueHolder {
    private static RequestQueue queue;

    // The one started request queue.
    static synchronized RequestQueue getInstance() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }
}
