// Stand-in for BGAPhotoPicker (cn.bingoogolapple.photopicker): a preview screen that shows one of the given photos
// (local paths or http(s) URLs) at a time, starting at currentPosition; a tap on the right or left half moves to
// the next or previous photo.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

/**
 * onCreate reads the list and the start index from the extras that IntentBuilder writes. show
 * clamps every index into range, so a tap past either end stays on the first or last photo. Local
 * paths are decoded at once, while URLs load on a new thread. The view tag lets a late download be
 * dropped once another photo is showing.
 */
public class BGAPhotoPreviewActivity extends Activity {

    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    private ArrayList<String> mPhotos;
    private int mCurrent;
    private ImageView mImage;
    private TextView mTitle;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotos = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        if (mPhotos == null) mPhotos = new ArrayList<>();
        FrameLayout root = new FrameLayout(this);
        mImage = new ImageView(this);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(mImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitle = new TextView(this);
        root.addView(mTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        mImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP && !mPhotos.isEmpty()) {
                    show(event.getX() > v.getWidth() / 2f ? mCurrent + 1 : mCurrent - 1);
                }
                return true;
            }
        });
        setContentView(root);
        show(getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0));
    }

    private void show(int position) {
        if (mPhotos.isEmpty()) return;
        mCurrent = Math.max(0, Math.min(position, mPhotos.size() - 1));
        mTitle.setText((mCurrent + 1) + "/" + mPhotos.size());
        final String photo = mPhotos.get(mCurrent);
        mImage.setTag(photo);
        mImage.setImageDrawable(null);
        if (!photo.startsWith("http://") && !photo.startsWith("https://")) {
            mImage.setImageBitmap(BGAPhotoPickerUtil.decodeThumbnail(photo, getResources().getDisplayMetrics().widthPixels));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(photo).openConnection();
                    InputStream in = connection.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                mImage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (photo.equals(mImage.getTag())) mImage.setImageBitmap(loaded);
                    }
                });
            }
        }).start();
    }
}
