// Stand-in for the TakePhoto library (org.devio.takephoto): gallery pick and camera capture through the
// system's intents, the picked image copied into the cache dir and compressed there.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_PICK = 1001;
    private static final int REQUEST_CAPTURE = 1002;
    private static final String KEY_OUT_URI = "takephoto_out_uri";

    private final Fragment fragment;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private TakePhotoOptions options;
    /** Where the camera writes the photo that is being taken. */
    private Uri outPutUri;

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUT_URI);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_URI, outPutUri);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.options = options;
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app gets a content Uri of the app's FileProvider: a file Uri may not leave the app.
        Uri shared = FileProvider.getUriForFile(fragment.requireContext(),
                fragment.requireContext().getPackageName() + ".fileprovider", new File(outPutUri.getPath()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shared).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri uri = requestCode == REQUEST_CAPTURE ? outPutUri : data == null ? null : data.getData();
        File original;
        try {
            original = uri == null ? null : toFile(fragment.requireContext(), uri);
        } catch (IOException e) {
            original = null;
        }
        if (original == null || !original.isFile() || original.length() == 0) {
            listener.takeFail(new TResult(null), "没有找到图片");
            return;
        }
        if (compressConfig == null) {
            // The image's path is null here, while the library's TImage for an uncompressed pick
            // carries the picked file's path as its original path.
            listener.takeSuccess(new TResult(new TImage(null)));
            return;
        }
        // This stub compresses by itself, with power-of-two downsampling and then lower JPEG
        // quality, whereas the library hands the LubanOptions to the Luban compressor.
        File compressed = compress(fragment.requireContext(), original);
        if (compressed == null) {
            listener.takeFail(new TResult(new TImage(null)), "图片压缩失败");
            return;
        }
        if (!compressConfig.isEnableReserveRaw()) {
            original.delete();
        }
        // Only the compressed file's path is handed on, whereas the library's TImage also keeps
        // the original path.
        listener.takeSuccess(new TResult(new TImage(compressed.getPath())));
    }

    /** A file:// Uri names the file itself; any other is copied into the cache dir. */
    private static File toFile(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        InputStream source = context.getContentResolver().openInputStream(uri);
        if (source == null) {
            return null;
        }
        File file = newCacheFile(context, "pick_");
        try (InputStream in = source; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private static File newCacheFile(Context context, String prefix) {
        File dir = new File(context.getCacheDir(), "takephoto");
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Decodes at the smallest power-of-two sample that fits the maximum width and height, turns the
     * image upright when asked, then lowers JPEG quality until the file fits the maximum size (or the
     * quality reaches 10). Null when the file does not decode or cannot be written.
     */
    private File compress(Context context, File original) {
        LubanOptions limits = compressConfig.getLubanOptions();
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), decode);
        if (decode.outWidth <= 0 || decode.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while ((limits.getMaxWidth() > 0 && decode.outWidth / sample > limits.getMaxWidth())
                || (limits.getMaxHeight() > 0 && decode.outHeight / sample > limits.getMaxHeight())) {
            sample *= 2;
        }
        decode.inJustDecodeBounds = false;
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), decode);
        if (bitmap == null) {
            return null;
        }
        if (options != null && options.isCorrectImage()) {
            bitmap = upright(original, bitmap);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (limits.getMaxSize() > 0 && bytes.size() > limits.getMaxSize() * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File file = newCacheFile(context, "compress_");
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    private static Bitmap upright(File file, Bitmap bitmap) {
        int degrees;
        try {
            int orientation = new ExifInterface(file.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
