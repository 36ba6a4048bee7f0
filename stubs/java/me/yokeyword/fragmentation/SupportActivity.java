// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): the activity that hosts a fragment stack and
// hands the back key to the fragment on screen first.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    /** The root fragment counts as one back stack entry. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportHelper.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    /** Starts toFragment from the fragment on screen, in that fragment's container. */
    public void start(ISupportFragment toFragment) {
        Fragment top = SupportHelper.topFragment(getSupportFragmentManager());
        if (top == null) {
            throw new IllegalStateException("start() needs a root fragment: call loadRootFragment first");
        }
        SupportHelper.start(top, toFragment, ISupportFragment.STANDARD, -1);
    }

    public void pop() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /** The deepest fragment on screen is asked first, then its parents, then onBackPressedSupport(). */
    @Override
    public void onBackPressed() {
        Fragment deepest = null;
        for (Fragment f = SupportHelper.topFragment(getSupportFragmentManager()); f != null;
             f = SupportHelper.topFragment(f.getChildFragmentManager())) {
            deepest = f;
        }
        for (Fragment f = deepest; f != null; f = f.getParentFragment()) {
            if (f instanceof ISupportFragment && ((ISupportFragment) f).onBackPressedSupport()) {
                return;
            }
        }
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    /** No transition animations are played here; MainActivity overrides this. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }
}
