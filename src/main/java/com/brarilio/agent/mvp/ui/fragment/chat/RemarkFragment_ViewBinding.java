/*
 * Binds the note EditText and the save button into a RemarkFragment. Clicks on the save button go
 * through a debouncing listener to the fragment's onClicks, and unbind removes both the field
 * reference and the listener.
 */
package com.brarilio.agent.mvp.ui.fragment.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilio.agent.R;

public class RemarkFragment_ViewBinding implements Unbinder {
  private RemarkFragment target;

  /**
   * Kept so unbind can remove the click listener, since the fragment holds no field for this view.
   */
  private View tvSave;

  @UiThread
  public RemarkFragment_ViewBinding(final RemarkFragment target, View source) {
    this.target = target;

    View view;
    target.edRemark = Utils.findRequiredViewAsType(source, R.id.ed_remark, "field 'edRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClicks'");
    tvSave = view;
    // DebouncingOnClickListener ignores a click that comes right after another one, so a fast
    // double tap on save sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClicks(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemarkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edRemark = null;

    // Removing the listener drops the listener's reference to the fragment, so the view no longer
    // points back to it.
    tvSave.setOnClickListener(null);
    tvSave = null;
  }
}
