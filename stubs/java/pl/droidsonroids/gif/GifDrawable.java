/*
 * Stand-in for the GIF library's drawable (pl.droidsonroids.gif.GifDrawable); the library's native
 * decoder cannot load on the JVM, so this shows the first frame, decoded by BitmapFactory.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    /**
     * Unlike the library's constructor, no IOException is declared.
     */
    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }
}
