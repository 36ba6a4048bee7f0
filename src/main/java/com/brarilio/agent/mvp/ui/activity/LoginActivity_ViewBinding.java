/*
 * Connects a LoginActivity to its layout: the constructor finds the name field, password field and
 * state button under a source view, stores the two fields on the activity, forwards each finished
 * text edit to the activity's matching handler and sends debounced button clicks to onClicks.
 * unbind undoes every listener and reference the constructor set up, and it may run only once per
 * binding.
 */
package com.brarilio.agent.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilio.agent.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private LoginActivity target;

  private View viewEdName;

  /**
   * Kept so unbind removes exactly the watcher that was added to the name field.
   */
  private TextWatcher viewEdNameTextWatcher;

  private View viewEdPwd;

  private TextWatcher viewEdPwdTextWatcher;

  private View viewStateButton;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the activity's whole window decor view, so the ids must be somewhere in its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.ed_name, "field 'edName' and method 'onPhoneTextChagned'");
    target.edName = Utils.castView(view, R.id.ed_name, "field 'edName'", EditText.class);
    viewEdName = view;
    viewEdNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Only afterTextChanged forwards; the Editable is handed to the activity as a
        // CharSequence.
        target.onPhoneTextChagned(Utils.castParam(s, "afterTextChanged", 0, "onPhoneTextChagned", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewEdNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.ed_pwd, "field 'edPwd' and method 'onPwdTextChagned'");
    target.edPwd = Utils.castView(view, R.id.ed_pwd, "field 'edPwd'", EditText.class);
    viewEdPwd = view;
    viewEdPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onPwdTextChagned(Utils.castParam(s, "afterTextChanged", 0, "onPwdTextChagned", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(viewEdPwdTextWatcher);
    view = Utils.findRequiredView(source, R.id.stateButton, "method 'onClicks'");
    viewStateButton = view;
    // The debouncing listener drops rapid repeat clicks, so onClicks runs once per burst.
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a repeated unbind hits the exception above.
    this.target = null;

    target.edName = null;
    target.edPwd = null;

    ((TextView) viewEdName).removeTextChangedListener(viewEdNameTextWatcher);
    viewEdNameTextWatcher = null;
    viewEdName = null;
    ((TextView) viewEdPwd).removeTextChangedListener(viewEdPwdTextWatcher);
    viewEdPwdTextWatcher = null;
    viewEdPwd = null;

    viewStateButton.setOnClickListener(null);
    viewStateButton = null;
  }
}
