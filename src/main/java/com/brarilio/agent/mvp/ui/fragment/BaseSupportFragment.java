/*
 * Gives each fragment one lifecycle scheme: services and the presenter come in onCreate and last
 * until onDestroy, while the layout, bindings, title bar, status bar and event bus registration
 * come with the view and are undone in onDestroyView, so they follow each view rather than the
 * fragment. Subclasses supply the layout, data hooks and presenter and may override the title and
 * status bar hooks. Each callback also pushes a FragmentEvent into one subject that Rx streams use
 * to end themselves.
 */
package com.brarilio.agent.mvp.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brarilio.agent.R;
import com.brarilio.agent.app.lifecycle.FragmentLifecycleable;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import me.jessyan.art.di.component.AppComponent;
import me.jessyan.art.integration.IRepositoryManager;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.utils.ArtUtils;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.yokeyword.fragmentation.SupportFragment;

import org.simple.eventbus.EventBus;

/**
 * Base of the app's fragments: the layout from getResLayoutId, ButterKnife, the title bar
 * (toolbar and tv_title of the layout, when it has them), the status bar, the app component's
 * services, the event bus while the view lives and lifecycle events for Rx.
 */
public abstract class BaseSupportFragment<P extends IPresenter> extends SupportFragment implements IView, FragmentLifecycleable {
    /**
     * Name of the concrete subclass, such as "JPushChatFragment", not of this base class.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Replays the latest event to late subscribers, so streams bound mid-life still see the
     * current state.
     */
    private final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    protected AppComponent mAppComponent;
    protected IRepositoryManager mRepositoryManager;
    protected RxErrorHandler mRxErrorHandler;
    protected P mPresenter;
    protected ImmersionBar mImmersionBar;
    protected Toolbar mToolbar;
    protected TextView tvTitle;
    /**
     * Kept apart from tvTitle so that a title set before the view exists is applied once it does,
     * in onViewCreated.
     */
    private String mTitle;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mLifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE);
        mAppComponent = ArtUtils.obtainAppComponentFromContext(getActivity());
        mRepositoryManager = mAppComponent.repositoryManager();
        mRxErrorHandler = mAppComponent.rxErrorHandler();
        // Created before any view exists, so the presenter outlives view re-creation and is
        // destroyed only in onDestroy.
        mPresenter = obtainPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getResLayoutId must name a real layout; the view is inflated without attaching, since
        // the fragment manager attaches it.
        View view = inflater.inflate(getResLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // Both views are optional; a layout without them leaves the fields null and the title and
        // colour setters do nothing.
        mToolbar = view.findViewById(R.id.toolbar);
        tvTitle = view.findViewById(R.id.tv_title);
        // A nav icon of 0 leaves the toolbar without a back button. Back goes first to
        // onBackPressedSupport, which can consume it; only otherwise does the fragment pop.
        if (mToolbar != null && getNavIcon() != 0) {
            mToolbar.setNavigationIcon(getNavIcon());
            mToolbar.setNavigationOnClickListener(v -> {
                if (!onBackPressedSupport()) {
                    pop();
                }
            });
        }
        setTitle(mTitle);
        if (isImmersionBarEnabled()) {
            mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(isDarkMode());
            // The status bar view is looked up only for a non-zero id; if it is absent, the bar is
            // set up without one.
            View statusBar = getStatusBarView() == 0 ? null : view.findViewById(getStatusBarView());
            if (statusBar != null) {
                statusBar.setBackgroundColor(ContextCompat.getColor(_mActivity, getStatusViewBgColor()));
                mImmersionBar.statusBarView(statusBar);
            }
            mImmersionBar.init();
        }
        // Registered per view; onDestroyView unregisters, so a fragment whose view is re-created
        // registers again each time.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initData runs before the first lazy init, which may come with super.onActivityCreated.
        initData(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract int getResLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public abstract void setData(@Nullable Object data);

    @Nullable
    public abstract P obtainPresenter();

    public void setTitle(String title) {
        mTitle = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    protected void setTitleTextColor(int colorRes) {
        if (tvTitle != null) {
            tvTitle.setTextColor(ContextCompat.getColor(_mActivity, colorRes));
        }
    }

    protected void setTitleBgColor(int colorRes) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(_mActivity, colorRes));
        }
    }

    /**
     * @return the title bar's back icon, or 0 for none
     */
    protected int getNavIcon() {
        // Override to return 0 to drop the back button.
        return R.drawable.ic_back;
    }

    protected boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * @return the id of the view that stands under the status bar, or 0 for none
     */
    protected int getStatusBarView() {
        return 0;
    }

    /**
     * Feeds statusBarDarkFont, giving dark status bar text when true; read only when
     * isImmersionBarEnabled returns true.
     */
    protected boolean isDarkMode() {
        return false;
    }

    /**
     * A colour resource id for the status bar view, used only when getStatusBarView's view is
     * found.
     */
    protected int getStatusViewBgColor() {
        return android.R.color.transparent;
    }

    @Override
    public void showMessage(@NonNull String message) {
        ArtUtils.snackbarText(message);
    }

    @NonNull
    @Override
    public Subject<FragmentEvent> provideLifecycleSubject() {
        return mLifecycleSubject;
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Pause, stop and the destroy events go out before super, so bound streams end while the
        // fragment is still in its earlier state.
        mLifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        // Undoes what onViewCreated set up; unregistering first keeps bus events away from views
        // about to be unbound.
        EventBus.getDefault().unregister(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        // The presenter survives onDestroyView and ends here, with the fragment.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mLifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
