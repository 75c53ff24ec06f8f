/*
 * Stand-in for the GIF library's view (pl.droidsonroids.gif.GifImageView): an ImageView that
 * shows the GifDrawable it is given (its first frame).
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    /**
     * Unlike the library's view, a GIF src is not animated.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
