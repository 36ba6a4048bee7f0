// Stand-in for the Fragmentation library (me.yokeyword.fragmentation): a fragment on a Fragmentation stack.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    int RESULT_OK = -1;
    int RESULT_CANCELED = 0;

    /** Launch modes of start(to, launchMode). */
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    /** Called instead of a new instance for SINGLETOP / SINGLETASK starts. */
    void onNewBundle(Bundle args);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** @return true when the fragment handled the back press. */
    boolean onBackPressedSupport();
}
