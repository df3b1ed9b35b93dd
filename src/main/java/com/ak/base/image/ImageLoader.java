/*
 * Loads an image URL into an ImageView: ImageDecoder runs on the TaskExecutor pool, and the result
 * is set on the main thread through post.
 */
package com.ak.base.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ak.base.task.TaskExecutor;

public final class ImageLoader {

    public static void init(Context context) {
        ImageDecoder.context = context.getApplicationContext();
    }

    public static void load(final String url, final ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        // The tag records the latest URL asked of this view, so a reused view ignores earlier,
        // slower results.
        view.setTag(url);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageDecoder.decode(url);
                if (bitmap == null) {
                    // A failed decode leaves the view's current image unchanged.
                    return;
                }
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the view has since been tagged with another URL.
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
