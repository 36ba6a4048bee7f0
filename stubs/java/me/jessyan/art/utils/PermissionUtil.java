// Stand-in for the MVPArt library (me.jessyan.art): runtime permission requests through RxPermissions.
package me.jessyan.art.utils;

import android.Manifest;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class PermissionUtil {

    private PermissionUtil() {
    }

    public interface RequestPermission {
        void onRequestPermissionSuccess();

        /** Denied; the user may still be asked again. */
        void onRequestPermissionFailure(List<String> permissions);

        /** Denied with "never ask again". */
        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
    }

    /** Asks for WRITE_EXTERNAL_STORAGE unless it is granted already; errors go to the error handler. */
    public static void externalStorage(RequestPermission request, RxPermissions rxPermissions, RxErrorHandler errorHandler) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (rxPermissions.isGranted(permission)) {
            request.onRequestPermissionSuccess();
            return;
        }
        rxPermissions.requestEach(permission)
                .toList()
                .toObservable()
                .subscribe(new ErrorHandleSubscriber<List<Permission>>(errorHandler) {
                    @Override
                    public void onNext(List<Permission> results) {
                        List<String> denied = new ArrayList<>();
                        List<String> neverAskAgain = new ArrayList<>();
                        for (Permission permission : results) {
                            if (permission.granted) {
                                continue;
                            }
                            if (permission.shouldShowRequestPermissionRationale) {
                                denied.add(permission.name);
                            } else {
                                neverAskAgain.add(permission.name);
                            }
                        }
                        if (!denied.isEmpty()) {
                            request.onRequestPermissionFailure(denied);
                        }
                        if (!neverAskAgain.isEmpty()) {
                            request.onRequestPermissionFailureWithAskNeverAgain(neverAskAgain);
                        }
                        if (denied.isEmpty() && neverAskAgain.isEmpty()) {
                            request.onRequestPermissionSuccess();
                        }
                    }
                });
    }
}
