// Stand-in for the TakePhoto library (org.devio.takephoto): the runtime permissions that picking needs.
package org.devio.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Only the exact names onPickFromCapture, which needs camera and storage, and onPickFromGallery,
 * which needs storage, get a check here, and every other call passes as NOT_NEED. The TakePhoto
 * library also checks its crop, multiple-pick and document calls, and asks for the camera for
 * capture with crop.
 */
public final class PermissionManager {

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED, ONLY_CAMERA_DENIED, ONLY_STORAGE_DENIED
    }

    private static final int REQUEST_CODE = 2000;
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private PermissionManager() {
    }

    /**
     * Gallery picks need storage, captures need camera and storage, other calls need nothing. What is
     * missing is asked for through the fragment, and the answer is WAIT.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String name = method.getName();
        boolean camera = "onPickFromCapture".equals(name);
        if (!camera && !"onPickFromGallery".equals(name)) {
            return TPermissionType.NOT_NEED;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : camera ? new String[]{CAMERA, STORAGE} : new String[]{STORAGE}) {
            if (ContextCompat.checkSelfPermission(contextWrap.getFragment().requireContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        contextWrap.getFragment().requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        return TPermissionType.WAIT;
    }

    /** Reads the answer to checkPermission's request; WAIT for a request that is not ours. */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return TPermissionType.WAIT;
        }
        if (grantResults.length == 0) {
            // The request was interrupted.
            return TPermissionType.DENIED;
        }
        boolean cameraDenied = false;
        boolean storageDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (CAMERA.equals(permissions[i])) {
                    cameraDenied = true;
                } else {
                    storageDenied = true;
                }
            }
        }
        if (cameraDenied && storageDenied) {
            return TPermissionType.DENIED;
        }
        if (cameraDenied) {
            return TPermissionType.ONLY_CAMERA_DENIED;
        }
        return storageDenied ? TPermissionType.ONLY_STORAGE_DENIED : TPermissionType.GRANTED;
    }

    /** Granted: runs the call that waited. Denied: says so and reports takeFail. */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        String message;
        switch (type) {
            case GRANTED:
                if (invokeParam != null) {
                    try {
                        invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                        listener.takeFail(new TResult(null), String.valueOf(cause));
                    }
                }
                return;
            case DENIED:
                message = "没有相机和存储权限";
                break;
            case ONLY_CAMERA_DENIED:
                message = "没有相机权限";
                break;
            case ONLY_STORAGE_DENIED:
                message = "没有读写存储权限";
                break;
            default:
                return;
        }
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
        listener.takeFail(new TResult(null), message);
    }
}
