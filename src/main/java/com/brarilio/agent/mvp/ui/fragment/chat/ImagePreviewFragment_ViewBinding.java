/*
 * Binds ImagePreviewFragment's photoView to the PhotoView in the given view and clears that field
 * on unbind.
 */
package com.brarilio.agent.mvp.ui.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarilio.agent.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Assigns photoView from R.id.photo_view. A missing view or a view of another type throws at bind
 * time.
 */
public class ImagePreviewFragment_ViewBinding implements Unbinder {
  private ImagePreviewFragment target;

  @UiThread
  public ImagePreviewFragment_ViewBinding(ImagePreviewFragment target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagePreviewFragment target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field drops the fragment's reference to the view, so the view can be collected
    // after unbind.
    target.photoView = null;
  }
}
