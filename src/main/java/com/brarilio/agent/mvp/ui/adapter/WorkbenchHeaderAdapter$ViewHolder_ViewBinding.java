/*
 * Wires the four header views of WorkbenchHeaderAdapter.ViewHolder for ButterKnife. The
 * constructor looks up each id in the item view, stores the cast view in the holder's field and
 * routes the view's clicks to the holder's single onViewClicked method. It also keeps its own
 * reference to every view, so that unbind, which may run only once, can detach the listeners and
 * null both sets of references.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarilio.agent.R;

public class WorkbenchHeaderAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
     */
    private WorkbenchHeaderAdapter.ViewHolder target;

    /**
     * Kept apart from the holder's fields so the click listeners can still be removed after those
     * fields are nulled.
     */
    private View ivAvrView;
    private View tvLoginView;
    private View tvNameView;
    private View tvPhoneView;

    @UiThread
    public WorkbenchHeaderAdapter$ViewHolder_ViewBinding(final WorkbenchHeaderAdapter.ViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_avr, "field 'ivAvr' and method 'onViewClicked'");
        target.ivAvr = Utils.castView(view, R.id.iv_avr, "field 'ivAvr'", ImageView.class);
        ivAvrView = view;
        // The debouncing listener suppresses rapid repeat taps; all four views share one handler,
        // which tells them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
        target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
        tvNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
        target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        tvPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkbenchHeaderAdapter.ViewHolder target = this.target;
        // A second call finds the target already null and throws here, before it could reach the
        // nulled view references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvr = null;
        target.tvName = null;
        target.tvPhone = null;
        target.tvLogin = null;

        ivAvrView.setOnClickListener(null);
        ivAvrView = null;
        tvNameView.setOnClickListener(null);
        tvNameView = null;
        tvPhoneView.setOnClickListener(null);
        tvPhoneView = null;
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
    }
}
