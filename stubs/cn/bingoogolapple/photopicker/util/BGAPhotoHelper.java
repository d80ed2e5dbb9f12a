// Stand-in for BGAPhotoPicker (cn.bingoogolapple.photopicker): builds the system gallery and crop intents, keeps the
// crop output file in the given directory and turns a picked image's Uri into a file path.
package cn.bingoogolapple.photopicker.util;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class BGAPhotoHelper {

    private final File mCameraFileDir;
    private String mCropFilePath;

    public BGAPhotoHelper(File cameraFileDir) {
        mCameraFileDir = cameraFileDir;
    }

    public Intent getChooseSystemGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    public Intent getCropIntent(String inputFilePath, int width, int height) throws IOException {
        if (inputFilePath == null || !new File(inputFilePath).isFile()) {
            throw new IOException("no image to crop: " + inputFilePath);
        }
        if (!mCameraFileDir.isDirectory() && !mCameraFileDir.mkdirs()) {
            throw new IOException("cannot create " + mCameraFileDir);
        }
        File cropFile = new File(mCameraFileDir, "crop_" + System.currentTimeMillis() + ".jpg");
        if (!cropFile.createNewFile()) throw new IOException("cannot create " + cropFile);
        mCropFilePath = cropFile.getAbsolutePath();

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(inputFilePath)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        return intent;
    }

    public String getCropFilePath() {
        return mCropFilePath;
    }

    public void deleteCropFile() {
        if (mCropFilePath != null) new File(mCropFilePath).delete();
        mCropFilePath = null;
    }

    /** Nothing to delete: this stand-in takes no photos with the camera, so it makes no camera file. */
    public void deleteCameraFile() {
    }

    /** The file path of a file: Uri, or of a content: Uri through the media store's data column. */
    public static String getFilePathFromUri(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if (uri.getScheme() == null) return uri.toString();
        Cursor cursor = BGAPhotoPickerUtil.getApp().getContentResolver()
                .query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
        } finally {
            cursor.close();
        }
    }
}
