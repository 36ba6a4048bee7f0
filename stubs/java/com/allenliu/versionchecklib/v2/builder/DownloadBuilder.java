// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib): sends the version request,
// shows the app's update dialog for a newer version and downloads the package when the user agrees.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class DownloadBuilder {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final RequestVersionBuilder requestBuilder;
    private final RequestVersionListener requestListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ForceUpdateListener forceUpdateListener;
    private OnCancelListener onCancelListener;
    private CustomVersionDialogListener customVersionDialogListener;
    private boolean showDownloadingDialog = true;
    private boolean forceRedownload;

    DownloadBuilder(RequestVersionBuilder requestBuilder, RequestVersionListener requestListener) {
        this.requestBuilder = requestBuilder;
        this.requestListener = requestListener;
    }

    /** Told when the user agrees to the update. */
    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    /** The stand-in never shows a download notification (the app turns it off). */
    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    /** Whether a progress dialog shows while the package downloads. */
    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        showDownloadingDialog = show;
        return this;
    }

    /** false keeps a package already downloaded to the same file. */
    public DownloadBuilder setForceRedownload(boolean force) {
        forceRedownload = force;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    /**
     * Sends the version request on a background thread and hands the answer to the
     * RequestVersionListener on the main thread.
     */
    public void excuteMission(Context context) {
        new Thread(() -> {
            String body = null;
            String failure;
            try (Response response = CLIENT.newCall(requestBuilder.toRequest()).execute()) {
                failure = response.isSuccessful() ? null : response.code() + " " + response.message();
                body = response.body().string();
            } catch (IOException | IllegalArgumentException e) {
                failure = String.valueOf(e.getMessage());
            }
            String result = body;
            String error = failure;
            mainHandler.post(() -> {
                if (error != null) {
                    requestListener.onRequestVersionFailure(error);
                    return;
                }
                UIData uiData = requestListener.onRequestVersionSuccess(result);
                if (uiData != null) {
                    showVersionDialog(context, uiData);
                }
            });
        }, "versionchecklib-request").start();
    }

    /** Shows the app's dialog and wires its commit and cancel buttons, found by id name. */
    private void showVersionDialog(Context context, UIData uiData) {
        // The stand-in has no dialog of its own; the app always supplies one.
        if (customVersionDialogListener == null
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        View commit = dialog.findViewById(idNamed(context, "versionchecklib_version_dialog_commit"));
        View cancel = dialog.findViewById(idNamed(context, "versionchecklib_version_dialog_cancel"));
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                if (forceUpdateListener != null) {
                    forceUpdateListener.onShouldForceUpdate();
                }
                download(context, uiData.getDownloadUrl());
            });
        }
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                notifyCancel();
            });
        }
        // Back or an outside touch, where the dialog allows them, counts as cancel too.
        dialog.setOnCancelListener(d -> notifyCancel());
        dialog.show();
    }

    private static int idNamed(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private void notifyCancel() {
        if (onCancelListener != null) {
            onCancelListener.onCancel(true);
        }
    }

    /** Downloads url on a background thread into the external cache dir (else the cache dir). */
    private void download(Context context, String url) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        String name = Uri.parse(url).getLastPathSegment();
        File target = new File(dir, name == null ? "update.apk" : name);
        if (target.isFile() && !forceRedownload) {
            return;
        }
        ProgressDialog progress = null;
        if (showDownloadingDialog) {
            progress = new ProgressDialog(context);
            progress.setMessage("正在下载...");
            progress.setCancelable(false);
            progress.show();
        }
        ProgressDialog shown = progress;
        new Thread(() -> {
            boolean done = false;
            // A partial file never takes the target's name.
            File part = new File(dir, target.getName() + ".part");
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                        sink.writeAll(response.body().source());
                    }
                    done = part.renameTo(target);
                }
            } catch (IOException | IllegalArgumentException e) {
                part.delete();
            }
            boolean ok = done;
            mainHandler.post(() -> {
                if (shown != null) {
                    shown.dismiss();
                }
                Toast.makeText(context, ok ? "下载完成" : "下载失败", Toast.LENGTH_SHORT).show();
            });
        }, "versionchecklib-download").start();
    }
}
