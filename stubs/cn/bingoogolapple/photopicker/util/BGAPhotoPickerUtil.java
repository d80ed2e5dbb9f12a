// Stand-in for BGAPhotoPicker (cn.bingoogolapple.photopicker): small helpers of the picker.
package cn.bingoogolapple.photopicker.util;

import android.app.ActivityThread;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

public class BGAPhotoPickerUtil {

    static Context getApp() {
        return ActivityThread.currentApplication();
    }

    /** Shows the string resource as a short toast. */
    public static void show(int resId) {
        Toast.makeText(getApp(), resId, Toast.LENGTH_SHORT).show();
    }

    /** Decodes a local image file scaled down so its long side is about maxSide px; null if it is no image. */
    public static Bitmap decodeThumbnail(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
