/*
 * Feeds a ViewPager four tabs whose fragments are created by ARouter path lookups, with one route
 * per tab index. FragmentStatePagerAdapter calls getItem whenever a page needs a new fragment. The
 * tab count and the titles both come from the titles array, so its length must match the indexes
 * that getItem handles.
 */
package com.brarilio.agent.mvp.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private static final int TAB_WORKBENCH = 0;
    private static final int TAB_CUSTOMER = 1;
    private static final int TAB_MSG_CENTER = 2;
    private static final int TAB_ME = 3;
    /**
     * Titles by tab index, in the same order as the TAB_ constants; getCount returns its length,
     * 4.
     */
    private static final String[] titles = {"工作台","客户","消息","我"};

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case TAB_WORKBENCH:
                return (Fragment) ARouter.getInstance().build("/fragment/TabWorkbenchFragment").navigation();
            case TAB_CUSTOMER:
                return (Fragment) ARouter.getInstance().build("/fragment/WebFragment").navigation();
            case TAB_MSG_CENTER:
                return (Fragment) ARouter.getInstance().build("/fragment/TabMsgCenterFragment").navigation();
            case TAB_ME:
                return (Fragment) ARouter.getInstance().build("/fragment/TabMeFragment").navigation();
        }
        // Any index outside 0..3 falls back to the workbench fragment instead of returning null.
        return (Fragment) ARouter.getInstance().build("/fragment/TabWorkbenchFragment").navigation();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // There is no range check here: a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
