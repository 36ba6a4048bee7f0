/*
 * Root home screen with four bottom tabs: workbench, messages, customers (a web page) and me. It
 * shows one child fragment at a time. onActivityCreated either finds the restored children or
 * creates them through ARouter and loads them with messages visible. onEnterAnimationEnd builds
 * the tab bar, and tab selection swaps the visible child. The fragment also listens on the
 * activity-scoped event bus to start fragments posted by its children, such as TabMeFragment, and
 * updates the message tab badge from unread-count events.
 */
package com.brarilio.agent.mvp.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.brarilio.agent.R;
import com.brarilio.agent.mvp.model.entity.TabEntity;
import com.brarilio.agent.mvp.model.event.StartFragmentEvent;
import com.brarilio.agent.mvp.model.event.UpdateUnReadMsgEvent;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.ui.fragment.BaseSupportFragment;

import java.util.ArrayList;

import me.jessyan.art.mvp.IPresenter;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.simple.eventbus.Subscriber;

import timber.log.Timber;

@Route(path = "/fragment/HomeRootFragment")
public class HomeRootFragment extends BaseSupportFragment implements OnTabSelectListener {
    /**
     * These indexes are shared by the fragments array, the tab order in initTabs and the badge
     * calls, so all three must keep the same order.
     */
    private static final int TAB_WORKBENCH = 0;
    private static final int TAB_MSG = 1;
    private static final int TAB_CUSTOMER = 2;
    private static final int TAB_ME = 3;

    @BindView(R.id.sliding_tabs)
    CommonTabLayout tabLayout;

    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private ISupportFragment[] fragments = new ISupportFragment[4];
    /**
     * Starts at TAB_MSG because both the initial load and setCurrentTab show the message tab
     * first, so the first switch hides the right fragment.
     */
    private int prePosition = TAB_MSG;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView; startFragmentEvent receives events
        // only between those two calls.
        EventBusActivityScope.getDefault(_mActivity).register(this);
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After a restore the child fragments already exist in the child manager, so they are
        // looked up instead of created, which avoids adding a second copy of each.
        if (savedInstanceState != null) {
            fragments[TAB_WORKBENCH] = findChildFragment(TabWorkbenchFragment.class);
            fragments[TAB_MSG] = findChildFragment(TabMsgCenterFragment.class);
            fragments[TAB_CUSTOMER] = findChildFragment(WebFragment.class);
            fragments[TAB_ME] = findChildFragment(TabMeFragment.class);
        } else {
            fragments[TAB_WORKBENCH] = (ISupportFragment) ARouter.getInstance().build("/fragment/TabWorkbenchFragment").navigation();
            // The customer tab is a WebFragment whose URL ends with the stored login token, read
            // once here, and an empty string if none is stored.
            fragments[TAB_CUSTOMER] = (ISupportFragment) ARouter.getInstance().build("/fragment/WebFragment")
                    .withBoolean("extra_show_title", true)
                    .withBoolean("extra_is_show_nav", false)
                    .withString("extra_title", "客户")
                    .withString("extra_url", "https://crm.agency.example/m/kehu/my_kehu/?_t=" + PreferenceManager.getDefault().getString("token", ""))
                    .navigation();
            fragments[TAB_MSG] = (ISupportFragment) ARouter.getInstance().build("/fragment/TabMsgCenterFragment").navigation();
            fragments[TAB_ME] = (ISupportFragment) ARouter.getInstance().build("/fragment/TabMeFragment").navigation();

            // Adds all four children to R.id.container with TAB_MSG shown and the rest hidden;
            // onTabSelect depends on all four being present.
            loadMultipleRootFragment(R.id.container, TAB_MSG, fragments);
        }
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        Timber.d("onNewBundle ----");
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // initTabs clears any previous entries first, so running this again after another enter
        // animation does not duplicate tabs.
        initTabs();
        tabLayout.setCurrentTab(TAB_MSG);
    }

    private void initTabs() {
        // clear() on an empty list does nothing, so this check only skips the call.
        if (tabEntities.size() > 0) {
            tabEntities.clear();
        }
        tabEntities.add(new TabEntity("工作台", R.mipmap.ic_workbench_selected, R.mipmap.ic_workbench_normal));
        tabEntities.add(new TabEntity("消息", R.mipmap.ic_msg_selected, R.mipmap.ic_msg_normal));
        tabEntities.add(new TabEntity("客户", R.mipmap.ic_customer_selected, R.mipmap.ic_customer_normal));
        tabEntities.add(new TabEntity("我", R.mipmap.ic_me_selected, R.mipmap.ic_me_normal));

        tabLayout.setTabData(tabEntities);
        // The listener is attached after setTabData, so the tab data is set before any selection
        // callback can reach onTabSelect.
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelect(int position) {
        // Shows the newly chosen child and hides the one from prePosition. With prePosition 1 and
        // position 3, messages is hidden and me is shown.
        showHideFragment(fragments[position], fragments[prePosition]);
        prePosition = position;
    }

    @Override
    public void onTabReselect(int position) {
        // On a second tap of the current tab, if its fragment has more than one entry on its child
        // back stack, it is popped back to its own root entry. This happens only while
        // HomeRootFragment itself is on top.
        if (getTopFragment() instanceof HomeRootFragment) {
            ISupportFragment topChildFragment = ((HomeRootFragment) getTopFragment()).getTopChildFragment();
            if (topChildFragment instanceof TabWorkbenchFragment) {
                TabWorkbenchFragment fragment = (TabWorkbenchFragment) topChildFragment;
                if (fragment.getChildFragmentManager().getBackStackEntryCount() > 1) {
                    fragment.popToChild(TabWorkbenchFragment.class, false);
                }
            } else if (topChildFragment instanceof TabMsgCenterFragment) {
                TabMsgCenterFragment fragment = (TabMsgCenterFragment) topChildFragment;
                if (fragment.getChildFragmentManager().getBackStackEntryCount() > 1) {
                    fragment.popToChild(TabMsgCenterFragment.class, false);
                }
            } else if (topChildFragment instanceof TabMeFragment) {
                TabMeFragment fragment = (TabMeFragment) topChildFragment;
                if (fragment.getChildFragmentManager().getBackStackEntryCount() > 1) {
                    fragment.popToChild(TabMeFragment.class, false);
                }
            } else if (topChildFragment instanceof WebFragment) {
                WebFragment fragment = (WebFragment) topChildFragment;
                if (fragment.getChildFragmentManager().getBackStackEntryCount() > 1) {
                    fragment.popToChild(WebFragment.class, false);
                }
            }
        }
    }

    /**
     * Sets the status bar text colour for a tab: light text on a transparent bar for workbench,
     * dark text for the others.
     */
    private void updateSelectUI(int position) {
        Timber.d("update selected ui --- " + position);
        switch (position) {
            case TAB_WORKBENCH:
                mImmersionBar.statusBarDarkFont(false).barAlpha(0.0F).init();
                break;
            case TAB_MSG:
                mImmersionBar.statusBarDarkFont(true).init();
                break;
            case TAB_CUSTOMER:
                mImmersionBar.statusBarDarkFont(true).init();
                break;
            case TAB_ME:
                mImmersionBar.statusBarDarkFont(true).init();
                break;
        }

    }

    @Subscribe
    public void startFragmentEvent(StartFragmentEvent event) {
        // Starts the posted fragment from this root, so children such as TabMeFragment open full
        // screens above the whole tab host.
        start(event.toFragment, event.launchMode);
    }

    @Subscriber(tag = "unread_msg")
    public void unReadMsg(UpdateUnReadMsgEvent event) {
        // The badge event can arrive when no tab bar is bound, and then it is dropped.
        if (tabLayout == null) {
            return;
        }

        // A count of zero or less removes the badge from the message tab; any positive count shows
        // that number.
        if (event.amount <= 0) {
            tabLayout.hideMsg(TAB_MSG);
        } else {
            tabLayout.showMsg(TAB_MSG, event.amount);
        }
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.fragment_home;
    }

    @Nullable
    @Override
    public IPresenter obtainPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must match the register call in initData, or the bus keeps delivering events to a
        // destroyed view.
        EventBusActivityScope.getDefault(_mActivity).unregister(this);
    }

}
