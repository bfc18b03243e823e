// Stand-in for the Facebook SDK's CallbackManager: routes activity results to the callback
// registered for the request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    // 把 RESULT_OK 的 Intent 转成结果; 数据不对时抛 FacebookException
    interface Reader<T> {
        /**
         * Reader has no counterpart in the Facebook SDK; each stub dialog supplies one to turn its
         * RESULT_OK Intent into a result.
         */
        T read(Intent data);
    }

    class Impl implements CallbackManager {
        private final Map<Integer, Entry<?>> entries = new HashMap<Integer, Entry<?>>();

        public <T> void register(int requestCode, FacebookCallback<T> callback, Reader<T> reader) {
            entries.put(requestCode, new Entry<T>(callback, reader));
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Entry<?> e = entries.get(requestCode);
            if (e == null) {
                return false;
            }
            e.deliver(resultCode, data);
            return true;
        }
    }

    class Entry<T> {
        private final FacebookCallback<T> callback;
        private final Reader<T> reader;

        Entry(FacebookCallback<T> callback, Reader<T> reader) {
            this.callback = callback;
            this.reader = reader;
        }

        void deliver(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
                return;
            }
            if (resultCode != Activity.RESULT_OK) {
                callback.onError(new FacebookException("unexpected result code " + resultCode));
                return;
            }
            T result;
            try {
                result = reader.read(data);
            } catch (FacebookException ex) {
                callback.onError(ex);
                return;
            }
            callback.onSuccess(result);
        }
    }
}
