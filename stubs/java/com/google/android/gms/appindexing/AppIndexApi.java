// Stand-in for Google Play services' AppIndexApi: logs the start and end of indexed actions.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndexApi {
    static final String TAG = "AppIndex";

    public void start(GoogleApiClient client, Action action) {
        Log.i(TAG, "start " + action + " connected=" + client.isConnected());
    }

    public void end(GoogleApiClient client, Action action) {
        Log.i(TAG, "end " + action + " connected=" + client.isConnected());
    }
}
