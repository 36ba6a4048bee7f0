/*
 * Gives each subclass one setup sequence in onCreate: services from the app component, then the
 * layout and view binding, the status bar, event bus registration, the presenter and finally
 * initData, so each step can rely on those before it. onDestroy undoes them. Every lifecycle
 * callback also pushes an ActivityEvent into one subject that Rx streams use to end themselves.
 */
package com.brarilio.agent.mvp.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brarilio.agent.app.lifecycle.ActivityLifecycleable;
import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import me.jessyan.art.di.component.AppComponent;
import me.jessyan.art.integration.IRepositoryManager;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.utils.ArtUtils;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.yokeyword.fragmentation.SupportActivity;

import org.simple.eventbus.EventBus;

/**
 * Base of the app's activities: the layout from initView, ButterKnife, the app component's
 * services, the status bar, the event bus while alive and lifecycle events for Rx.
 */
public abstract class BaseSupportActivity<P extends IPresenter> extends SupportActivity implements IView, ActivityLifecycleable {
    /**
     * A BehaviorSubject replays the latest event to a late subscriber, so a stream bound mid-life
     * still learns the current lifecycle state.
     */
    private final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();

    protected AppComponent mAppComponent;
    protected IRepositoryManager mRepositoryManager;
    protected RxErrorHandler mRxErrorHandler;
    protected P mPresenter;
    protected ImmersionBar mImmersionBar;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(ActivityEvent.CREATE);
        mAppComponent = ArtUtils.obtainAppComponentFromContext(this);
        mRepositoryManager = mAppComponent.repositoryManager();
        mRxErrorHandler = mAppComponent.rxErrorHandler();
        // Services are already set here, so initView may use them; returning 0 skips
        // setContentView and binding, leaving mUnbinder null.
        int layoutResID = initView(savedInstanceState);
        if (layoutResID != 0) {
            setContentView(layoutResID);
            mUnbinder = ButterKnife.bind(this);
        }
        // Only subclasses that override isImmersionBarEnabled get an ImmersionBar; otherwise
        // mImmersionBar stays null and onDestroy skips it.
        if (isImmersionBarEnabled()) {
            mImmersionBar = ImmersionBar.with(this);
            mImmersionBar.init();
        }
        EventBus.getDefault().register(this);
        // The presenter is created after the views are bound and initData runs last, so both can
        // use the views and initData can use the presenter.
        mPresenter = obtainPresenter();
        initData(savedInstanceState);
    }

    /**
     * @return the layout of this activity, or 0 for none
     */
    public abstract int initView(@Nullable Bundle savedInstanceState);

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Nullable
    public abstract P obtainPresenter();

    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void showMessage(@NonNull String message) {
        ArtUtils.snackbarText(message);
    }

    @NonNull
    @Override
    public Subject<ActivityEvent> provideLifecycleSubject() {
        return mLifecycleSubject;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy events go out before super, so streams bound to them end while
        // the activity is still in its earlier state.
        mLifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mLifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mLifecycleSubject.onNext(ActivityEvent.DESTROY);
        // Unregistering before unbinding keeps bus events from reaching views that are about to be
        // cleared.
        EventBus.getDefault().unregister(this);
        // ButterKnife.bind returns Unbinder.EMPTY when there is nothing to bind, and that has
        // nothing to undo.
        if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
            mUnbinder.unbind();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }
}
