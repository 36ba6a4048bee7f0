// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): a fragment that runs a stack on the support
// FragmentManager. Transactions run at once (commit, then executePendingTransactions); there are no animations.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected SupportActivity _mActivity;

    private boolean lazyInitDone;
    private boolean supportVisible;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SupportActivity) {
            _mActivity = (SupportActivity) context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!lazyInitDone && isShown()) {
            lazyInitDone = true;
            onLazyInitView(savedInstanceState);
        }
        // Without animations the "enter animation" ends as soon as the main looper gets to it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isAdded() && getView() != null) {
                onEnterAnimationEnd(savedInstanceState);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isShown()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchSupportVisible(isShown());
        } else if (!hidden && !lazyInitDone && isShown() && getView() != null) {
            lazyInitDone = true;
            onLazyInitView(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Popped (removed, not torn down with the activity): the fragment that started it for a result gets it.
        Fragment starter = getTargetFragment();
        if (isRemoving() && starter instanceof ISupportFragment) {
            ((ISupportFragment) starter).onFragmentResult(getTargetRequestCode(), resultCode, resultData);
        }
    }

    /** Not hidden itself and none of its parents hidden. */
    private boolean isShown() {
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden()) {
                return false;
            }
        }
        return true;
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible && !lazyInitDone) {
            lazyInitDone = true;
            onLazyInitView(null);
        }
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && !child.isHidden() && (!visible || child.isResumed())) {
                ((SupportFragment) child).dispatchSupportVisible(visible);
            }
        }
    }

    /** Called once, the first time the fragment is on screen (not hidden, its parents not hidden). */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** Called once after onActivityCreated, from the main looper. */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    @Override
    public void onNewBundle(Bundle args) {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Adds all to the child manager (no back stack) and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... tos) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < tos.length; i++) {
            Fragment fragment = (Fragment) tos[i];
            ft.add(containerId, fragment, SupportHelper.tag(fragment));
            if (i != showPosition) {
                ft.hide(fragment);
            }
        }
        SupportHelper.commitNow(fm, ft);
    }

    /** Shows one child and hides another, both of this fragment's child manager. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment != null) {
            ft.hide((Fragment) hideFragment);
        }
        SupportHelper.commitNow(fm, ft);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        SupportHelper.start(this, toFragment, launchMode, -1);
    }

    /** The result set by toFragment's setFragmentResult reaches onFragmentResult when it is popped. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportHelper.start(this, toFragment, STANDARD, requestCode);
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** Pops the top entry of the stack this fragment is on. */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) { // null once the fragment is gone, e.g. for a delayed pop
            fm.popBackStackImmediate();
        }
    }

    /** Pops the child stack back to the newest fragment of class target (and that one too if asked). */
    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        getChildFragmentManager().popBackStackImmediate(targetFragmentClass.getName(),
                includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return (T) getChildFragmentManager().findFragmentByTag(fragmentClass.getName());
    }

    /** The fragment on screen in the manager this fragment belongs to. */
    public ISupportFragment getTopFragment() {
        return (ISupportFragment) SupportHelper.topFragment(getFragmentManager());
    }

    /** The fragment on screen in this fragment's child manager. */
    public ISupportFragment getTopChildFragment() {
        return (ISupportFragment) SupportHelper.topFragment(getChildFragmentManager());
    }

    public void hideSoftInput() {
        View focus = _mActivity != null ? _mActivity.getCurrentFocus() : null;
        SupportHelper.hideSoftInput(focus != null ? focus : getView());
    }

    public void showSoftInput(View view) {
        SupportHelper.showSoftInput(view);
    }
}
