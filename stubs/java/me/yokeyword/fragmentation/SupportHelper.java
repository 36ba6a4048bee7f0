// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): soft input and fragment stack helpers.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public final class SupportHelper {

    private SupportHelper() {
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        // Posted so that the view is attached to its window when the keyboard is asked for.
        view.post(() -> {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /** The newest Fragmentation fragment of the manager that is not hidden (the one on screen). */
    @Nullable
    static Fragment topFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    static String tag(Object fragment) {
        return fragment.getClass().getName();
    }

    /** Commits and runs the transaction at once. */
    static void commitNow(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /** Adds {@code to} as the bottom entry of the manager's back stack. */
    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to) {
        Fragment fragment = (Fragment) to;
        commitNow(fm, fm.beginTransaction()
                .add(containerId, fragment, tag(fragment))
                .addToBackStack(tag(fragment)));
    }

    /**
     * Puts {@code to} on top of {@code from}'s stack in from's container, hiding the fragment on screen there.
     * requestCode &lt; 0 means no result is wanted.
     */
    static void start(Fragment from, ISupportFragment to, int launchMode, int requestCode) {
        FragmentManager fm = from.getFragmentManager();
        Fragment fragment = (Fragment) to;
        String tag = tag(fragment);
        Bundle args = fragment.getArguments();
        Fragment top = topFragment(fm);
        if (launchMode == ISupportFragment.SINGLETOP && top != null && top.getClass() == fragment.getClass()) {
            ((ISupportFragment) top).onNewBundle(args);
            return;
        }
        if (launchMode == ISupportFragment.SINGLETASK) {
            Fragment existing = fm.findFragmentByTag(tag);
            if (existing instanceof ISupportFragment && inBackStack(fm, tag)) {
                fm.popBackStackImmediate(tag, 0);
                ((ISupportFragment) existing).onNewBundle(args);
                return;
            }
        }
        if (requestCode >= 0) {
            fragment.setTargetFragment(from, requestCode);
        }
        FragmentTransaction ft = fm.beginTransaction().add(from.getId(), fragment, tag);
        if (top != null) {
            ft.hide(top);
        }
        commitNow(fm, ft.addToBackStack(tag));
    }

    private static boolean inBackStack(FragmentManager fm, String name) {
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (name.equals(fm.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }
}
