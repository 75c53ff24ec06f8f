/*
 * Fluent wrapper over Glide that gathers a model and RequestOptions, then applies them when into()
 * is called. with() ties the request to a Context or Fragment through Glide's RequestManager, and
 * load() sets the model. placeholder, error and circleCrop each store extended options, and into()
 * starts the load. Option calls may come before or after load, because options are applied only at
 * into().
 */
package sdk.core.base.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads an image (URL or drawable id) into an ImageView through Glide:
 * ImageLoader.with(ctx).load(model).placeholder(id).error(id).into(view).
 */
public class ImageLoader {

    private final RequestManager manager;
    private final Context context;
    private RequestBuilder<Drawable> request;
    /**
     * Each option call stores the returned options back here, so the chain holds whether Glide
     * returns the same or a new object.
     */
    private RequestOptions options = new RequestOptions();

    private ImageLoader(RequestManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context), context);
    }

    public static ImageLoader with(Fragment fragment) {
        // placeholder and error resolve drawables with the fragment's context, which is null while
        // the fragment is not attached.
        return new ImageLoader(Glide.with(fragment), fragment.getContext());
    }

    public ImageLoader load(Object model) {
        // A second load replaces the earlier model, and the options gathered so far are kept.
        request = manager.load(model);
        return this;
    }

    public ImageLoader placeholder(int resId) {
        // Given as a drawable: Glide's own lookup of a resource id needs the appcompat library.
        options = options.placeholder(ContextCompat.getDrawable(context, resId));
        return this;
    }

    public ImageLoader error(int resId) {
        // The drawable is fetched now with this loader's context, not when the image loads.
        options = options.error(ContextCompat.getDrawable(context, resId));
        return this;
    }

    public ImageLoader circleCrop() {
        options = options.circleCrop();
        return this;
    }

    /**
     * Loads asynchronously; without a load call the view is left as it is.
     */
    public void into(ImageView view) {
        if (request != null) {
            // Returns at once; the image arrives later on the view.
            request.apply(options).into(view);
        }
    }
}
