// Stand-in for the TakePhoto library (org.devio.takephoto): picking an image from the gallery or the camera.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

public interface TakePhoto {

    /** Opens the system picker for one image. */
    void onPickFromGallery();

    /** Opens the camera, which writes the photo to outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** Compresses each picked image with config; showCompressDialog is accepted and not used. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void setTakePhotoOptions(TakePhotoOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** Hands the picker's or camera's result on to the TakeResultListener. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
