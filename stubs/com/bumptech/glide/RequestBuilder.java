// Stand-in for Glide 4 (com.github.bumptech.glide): RequestBuilder.
// into(ImageView) shows the placeholder, fetches the image (http/https URL or file) on a background
// thread, decodes it with BitmapFactory and sets it on the ImageView on the main thread; on failure
// it shows the error drawable. A drawable resource id is set directly.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestBuilder {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The latest request per ImageView, so that an older load finishing late does not overwrite a newer one. */
    private static final Map<ImageView, RequestBuilder> CURRENT = new WeakHashMap<>();

    private final Context mContext;
    private final Object mModel;
    private RequestOptions mOptions = new RequestOptions();

    RequestBuilder(Context context, Object model) {
        mContext = context;
        mModel = model;
    }

    public RequestBuilder apply(RequestOptions options) {
        // Replaces any earlier options, whereas Glide's apply merges the given options into those
        // already set.
        mOptions = options;
        return this;
    }

    public void into(final ImageView view) {
        CURRENT.put(view, this);
        if (mOptions.isCenterCrop()) {
            // Only the ImageView's scale type changes here; Glide's centerCrop crops the decoded
            // bitmap itself.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (mModel instanceof Integer) {
            // The resource is set as is, without the circle crop that Glide would also apply to a
            // resource.
            view.setImageResource((Integer) mModel);
            return;
        }
        final String source = mModel == null ? "" : mModel.toString();
        if (source.isEmpty()) {
            showError(view);
            return;
        }
        if (mOptions.getPlaceholderId() != 0) {
            view.setImageResource(mOptions.getPlaceholderId());
        } else {
            view.setImageDrawable(null);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    byte[] data = fetch(source);
                    // Decodes at full size with no memory or disk cache, unlike Glide, which
                    // caches results and downsamples to the view's size.
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap != null && mOptions.isCircleCrop()) {
                        bitmap = circle(bitmap);
                    }
                } catch (IOException | RuntimeException e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (CURRENT.get(view) != RequestBuilder.this) {
                            return;
                        }
                        CURRENT.remove(view);
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else {
                            showError(view);
                        }
                    }
                });
            }
        });
    }

    private void showError(ImageView view) {
        if (mOptions.getErrorId() != 0) {
            view.setImageResource(mOptions.getErrorId());
        } else if (mOptions.getPlaceholderId() != 0) {
            view.setImageResource(mOptions.getPlaceholderId());
        }
    }

    private static byte[] fetch(String source) throws IOException {
        InputStream in;
        HttpURLConnection connection = null;
        if (source.startsWith("http://") || source.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + source);
            }
            in = connection.getInputStream();
        } else if (source.startsWith("file://")) {
            in = new FileInputStream(Uri.parse(source).getPath());
        } else {
            in = new FileInputStream(source);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Bitmap circle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
