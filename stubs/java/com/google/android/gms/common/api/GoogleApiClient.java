// Stand-in for Google Play services' GoogleApiClient: tracks the connected state and logs calls.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    static final String TAG = "GoogleApiClient";

    private final List<Api> apis;
    private boolean connected;

    private GoogleApiClient(List<Api> apis) {
        this.apis = apis;
    }

    /**
     * Connects at once here; the real client connects asynchronously and isConnected turns true
     * later.
     */
    public void connect() {
        connected = true;
        Log.i(TAG, "connect " + apis);
    }

    public void disconnect() {
        connected = false;
        Log.i(TAG, "disconnect " + apis);
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private final List<Api> apis = new ArrayList<Api>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
