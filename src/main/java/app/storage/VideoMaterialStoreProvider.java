/*
 * Builds the store lazily on the first call, using the application context. Later calls ignore
 * their context argument and return the same instance.
 */
package app.storage;

import android.content.Context;

/**
 * Hands out the one video store of the process.
 */
public class VideoMaterialStoreProvider {
    private static VideoMaterialStore store;

    public static synchronized VideoMaterialStore getInstance(Context context) {
        if (store == null) {
            store = new VideoMaterialStore(context.getApplicationContext());
        }
        return store;
    }
}
