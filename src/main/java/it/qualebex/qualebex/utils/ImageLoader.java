/*
 * Wraps Glide requests for the app's image views so that callers pass only a URL, a view and
 * optional callbacks. Every request is tied to the view it fills through Glide.with(imageView).
 * The variants that take callbacks all end in one RequestListener, which turns Glide's success or
 * failure into a single boolean. The masked variants set the view's mask before the request and
 * use the same drawable as placeholder. The file variant runs a second, bitmap request beside the
 * view's request and writes its result to the cache directory. The SVG variant fetches the raw
 * file and renders it itself.
 */
package it.qualebex.qualebex.utils;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import it.qualebex.qualebex.core.models.content.multimedia.ContentImage;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.views.ImageViewWithMask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads images from URLs into image views with Glide: plain, through an ImageViewWithMask's mask,
 * as a tinted SVG, or also into a file.
 */
public final class ImageLoader {

    /**
     * Log tag for write and render failures, which are only logged and never reach a caller.
     */
    public static final String TAG = "ImageLoader";

    /**
     * Two-way outcome for the masked loader; it is mapped onto OnImageLoadedListener, so it
     * carries no exception.
     */
    public interface ImageLoadListener {
        void onSuccess();

        void onError();
    }

    /**
     * onLoad is called when the load starts, then onSuccess or onError.
     */
    public interface ImageLoaderCallbacks {
        void onLoad();

        void onSuccess();

        void onError();
    }

    /**
     * The single callback that every listener-taking load ends in; the exception is passed only on
     * failure and is always null on success.
     */
    public interface OnImageLoadedListener {
        /**
         * @param exception why the load failed, or null
         */
        void onImageLoaded(boolean loaded, @Nullable Exception exception);
    }

    private ImageLoader() {
    }

    public static void load(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Loads the image's mid-quality landscape variant.
     */
    public static void load(ContentImage image, ImageView imageView) {
        load(image.getLandscape(ContentImage.Quality.MID), imageView);
    }

    public static void load(String url, ImageView imageView, DiskCacheStrategy diskCacheStrategy) {
        Glide.with(imageView).load(url).diskCacheStrategy(diskCacheStrategy).into(imageView);
    }

    public static void load(String url, ImageView imageView, ImageLoaderCallbacks callbacks) {
        // Runs on the caller's thread before the request is queued, so a progress view can appear
        // before either outcome arrives.
        callbacks.onLoad();
        Glide.with(imageView).load(url).listener(listener((loaded, exception) -> {
            if (loaded) {
                callbacks.onSuccess();
            } else {
                callbacks.onError();
            }
        })).into(imageView);
    }

    /**
     * Shows the mask drawable while loading and the error drawable if the load fails.
     */
    public static void loadUrlWithMask(String url, @DrawableRes int mask, @DrawableRes int error, ImageViewWithMask imageView) {
        masked(url, mask, imageView).error(error).into(imageView);
    }

    public static void loadUrlWithMask(String url, @DrawableRes int mask, ImageViewWithMask imageView, ImageLoadListener listener) {
        // Maps the boolean onto the two methods and drops the exception.
        loadUrlWithMask(url, mask, imageView, (loaded, exception) -> {
            if (loaded) {
                listener.onSuccess();
            } else {
                listener.onError();
            }
        });
    }

    public static void loadUrlWithMask(String url, @DrawableRes int mask, ImageViewWithMask imageView, OnImageLoadedListener listener) {
        masked(url, mask, imageView).listener(listener(listener)).into(imageView);
    }

    /**
     * Loads the image as loadUrlWithMask does and also writes it, as a JPEG, to the returned file
     * in the cache directory once it has arrived. The file does not exist before then, nor if the
     * load fails. The file is sent to the API, so its address goes where the API's do
     * (APICtrl.getBaseUrlProtocol).
     */
    public static File loadUrlToFileWithMask(String url, @DrawableRes int mask, @DrawableRes int error, ImageViewWithMask imageView) {
        // Rewritten once, so the view's request and the bitmap request below both fetch the same
        // address.
        url = APICtrl.getBaseUrlProtocol(url);
        loadUrlWithMask(url, mask, error, imageView);
        // The name comes from the clock at call time, and the file is returned at once, before any
        // bytes arrive; a caller that reads it early finds no file.
        File file = new File(imageView.getContext().getCacheDir(), "image_" + System.currentTimeMillis() + ".jpg");
        // A separate request: the view's request yields a Drawable for display, and this one
        // yields a Bitmap that can be compressed.
        Glide.with(imageView).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                try (OutputStream out = new FileOutputStream(file)) {
                    // Always encoded as JPEG at quality 90 of 100, whatever the source format; a
                    // failed write is only logged.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    Log.w(TAG, "cannot write " + file, e);
                }
            }

            // The bitmap is not kept past onResourceReady, so nothing needs releasing here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return file;
    }

    /**
     * Shows the SVG at the URL in one colour (ARGB).
     */
    public static void loadSvg(String url, int color, ImageView imageView) {
        // Asks Glide for the downloaded file itself rather than a decoded image, and AndroidSVG
        // then parses that file.
        Glide.with(imageView).asFile().load(url).into(new CustomViewTarget<ImageView, File>(imageView) {
            @Override
            public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                try (InputStream in = new FileInputStream(file)) {
                    PictureDrawable drawable = new PictureDrawable(SVG.getFromInputStream(in).renderToPicture());
                    // a Picture is drawn only in software
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    view.setImageDrawable(drawable);
                    // SRC_IN keeps the SVG's alpha and paints every visible pixel in color, so a
                    // multicoloured icon becomes a one-colour silhouette.
                    view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                } catch (IOException | SVGParseException e) {
                    // A bad or unreadable SVG is only logged, and the view keeps whatever it
                    // showed before.
                    Log.w(TAG, "cannot show " + url, e);
                }
            }

            // Left empty, so after a failure the view keeps its current drawable.
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Removes the rendered picture when Glide clears this request.
                view.setImageDrawable(placeholder);
            }
        });
    }

    private static RequestBuilder<Drawable> masked(String url, @DrawableRes int mask, ImageViewWithMask imageView) {
        // The mask goes on the view first, and the same drawable then serves as the placeholder
        // while loading.
        imageView.setMask(mask);
        return Glide.with(imageView).load(url).placeholder(mask);
    }

    private static RequestListener<Drawable> listener(OnImageLoadedListener listener) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                listener.onImageLoaded(false, e);
                // Returning false lets Glide still apply the error drawable to the view; true
                // would leave the view untouched.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                listener.onImageLoaded(true, null);
                // False here too, so Glide still puts the drawable into the view after the
                // callback.
                return false;
            }
        };
    }
}
