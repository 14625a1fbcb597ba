package app.call.core.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import app.call.core.util.transform.RoundedCornersTransformation;

/**
 * Image loading through Glide. The model may be a URL or path, a Uri, a File, a drawable
 * resource id, a Drawable or a Bitmap; animated GIFs play. Loads for a destroyed activity are
 * skipped.
 */
public class ImageLoader {

    public static void loadImage(Context context, Object model, ImageView view) {
        RequestBuilder<Drawable> builder = request(context, model);
        if (builder != null) {
            builder.into(view);
        }
    }

    /** placeholder (a drawable id, 0 or less for none) shows while loading and when the load fails. */
    public static void loadWithPlaceholder(Context context, Object model, ImageView view, int placeholder) {
        RequestBuilder<Drawable> builder = request(context, model);
        if (builder != null) {
            withPlaceholder(builder, placeholder).into(view);
        }
    }

    /** As above; callback gets the URL once the image is on screen. */
    public static void loadWithPlaceholder(Context context, final String url, ImageView view, int placeholder,
                                           final ValueCallback<String> callback) {
        RequestBuilder<Drawable> builder = request(context, url);
        if (builder == null) {
            return;
        }
        withPlaceholder(builder, placeholder).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target,
                                        boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target,
                                           @NonNull DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onReceiveValue(url);
                }
                return false;
            }
        }).into(view);
    }

    /** Center-cropped with corners rounded by radiusDp. */
    public static void loadRounded(Context context, Object model, ImageView view, int placeholder, int radiusDp) {
        RequestBuilder<Drawable> builder = request(context, model);
        if (builder != null) {
            withPlaceholder(builder, placeholder)
                    .transform(new CenterCrop(), new RoundedCornersTransformation(context, radiusDp))
                    .into(view);
        }
    }

    /** Loads the image as the background of any view (buttons of the call screen). */
    public static void loadIntoView(Context context, String url, View view) {
        RequestBuilder<Drawable> builder = request(context, url);
        if (builder == null) {
            return;
        }
        builder.into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                getView().setBackground(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                getView().setBackground(resource);
            }
        });
    }

    private static RequestBuilder<Drawable> withPlaceholder(RequestBuilder<Drawable> builder, int placeholder) {
        return placeholder > 0 ? builder.placeholder(placeholder).error(placeholder) : builder;
    }

    private static RequestBuilder<Drawable> request(Context context, Object model) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            return null;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).asDrawable();
        if (model instanceof Integer) {
            return builder.load((Integer) model);
        } else if (model instanceof Drawable) {
            return builder.load((Drawable) model);
        } else if (model instanceof Bitmap) {
            return builder.load((Bitmap) model);
        } else if (model instanceof Uri) {
            return builder.load((Uri) model);
        } else if (model instanceof File) {
            return builder.load((File) model);
        } else if (model instanceof String) {
            return builder.load((String) model);
        }
        return builder.load(model);
    }
}
