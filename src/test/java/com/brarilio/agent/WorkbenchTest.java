package com.brarilio.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.brarilio.agent.mvp.ui.activity.LoginActivity;
import com.brarilio.agent.mvp.ui.activity.MainActivity;
import com.brarilio.agent.mvp.ui.fragment.BaseFragmentWithWeb;
import com.brarilio.agent.mvp.ui.fragment.accout.AccountInfoFragment;
import com.brarilio.agent.mvp.ui.fragment.home.HomeRootFragment;
import com.brarilio.agent.mvp.ui.fragment.home.WebFragment;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import standin.ApiServer;

/** The 工作台 tab and the web pages. */
public class WorkbenchTest extends AppTest {

    /** The fragment on screen in the activity's stack. */
    static Fragment top(MainActivity main) {
        // Fragments come in the manager's order, so the last visible support fragment wins; null
        // if none is visible. Child fragments are not searched, which is why the customers page is
        // fetched through findChildFragment.
        Fragment top = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ISupportFragment && !f.isHidden()) top = f;
        }
        return top;
    }

    static WebView web(Fragment page) {
        return page.getView().findViewById(R.id.webview);
    }

    /** The user whose login token the url carries. */
    static Long tokenUser(String url) {
        // Takes everything after the first _t=, e.g. ".../list/?_t=abc" gives "abc"; a url without
        // _t= yields the url minus its first two characters.
        return ApiServer.userOfToken(url.substring(url.indexOf("_t=") + 3));
    }

    private static ShadowWebView shadow(Fragment page) {
        return shadowOf((android.webkit.WebView) web(page).getView());
    }

    private static List<View> openWorkbench(MainActivity main) {
        // The tab strip is filled only once 工作台 shows, so tapping child 0 earlier could miss it.
        waitUntil(() -> shows(main, "工作台"));
        tap(((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(0));
        settle();
        List<View> cells = new ArrayList<>();
        ViewGroup list = main.findViewById(R.id.recycler_view);
        // Only direct children with id item_layout count, i.e. the entry cells laid out, not any
        // other view in the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getId() == R.id.item_layout) cells.add(list.getChildAt(i));
        }
        return cells;
    }

    /** How many layout listeners the window's decor view holds. */
    private static int layoutListeners(MainActivity main) throws Exception {
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listenerInfo = info.get(main.getWindow().getDecorView());
        // mListenerInfo stays null until a listener of any kind is set on the view, and
        // mOnLayoutChangeListeners stays null until a layout listener is added; both mean zero.
        if (listenerInfo == null) return 0;
        Field listeners = listenerInfo.getClass().getDeclaredField("mOnLayoutChangeListeners");
        listeners.setAccessible(true);
        List<?> list = (List<?>) listeners.get(listenerInfo);
        return list == null ? 0 : list.size();
    }

    @Test
    public void entryOpensItsPageWithTheTokenAndHeaderOpensAccount() {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        List<View> cells = openWorkbench(main);
        assertTrue(shows(main, "张经纪") && shows(main, "13800000001"));
        // Five entries: the last row is padded with a blank cell that takes no taps.
        assertEquals(6, cells.size());
        // The padding cell carries empty text, and tapping it must leave the home fragment on top.
        assertNotNull(findText(cells.get(5), ""));
        tap(cells.get(5));
        assertTrue(top(main) instanceof HomeRootFragment);
        tap(cells.get(0));
        String url = web(top(main)).getUrl();
        assertTrue(url, url.startsWith("https://crm.agent-portal.example/m/fangyuan/list/?_t="));
        assertEquals(Long.valueOf(1001), tokenUser(url));
        assertNotNull(findText(top(main).getView(), "房源"));
        // Back closes the web page, so the header's tv_name is on screen again for the next tap.
        main.onBackPressed();
        tap(main.findViewById(R.id.tv_name));
        assertTrue(top(main) instanceof AccountInfoFragment);
    }

    @Test
    public void withoutLoginTheEntriesAndHeaderOpenLogin() {
        // Removing entries 3 and 4 leaves three, which fill their row without a blank cell, hence
        // exactly three cells.
        ApiServer.data.desk.subList(3, 5).clear();
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        List<View> cells = openWorkbench(main);
        assertEquals(3, cells.size());
        assertTrue(shows(main, "登录"));
        while (nextStarted() != null) ;
        for (View v : new View[]{cells.get(0), main.findViewById(R.id.tv_login), main.findViewById(R.id.iv_avr)}) {
            tap(v);
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // The login starts happen without replacing the home fragment.
        assertTrue(top(main) instanceof HomeRootFragment);
    }

    @Test
    public void emptyListShowsTheEmptyState() {
        // With no desk entries the list has no cells and only the empty state shows.
        ApiServer.data.desk.clear();
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        assertTrue(openWorkbench(main).isEmpty());
        assertTrue(shows(main, "空空如也~"));
    }

    @Test
    public void backWalksThePageHistoryBeforeClosingExceptOnTheCustomersTab() throws Exception {
        MainActivity main = start(MainActivity.class, login("13800000001", "Agent2024"));
        List<View> cells = openWorkbench(main);
        // Baseline taken before any page opens, compared after the page closes.
        int listeners = layoutListeners(main);
        tap(cells.get(0));
        Fragment page = top(main);
        android.webkit.WebView view = (android.webkit.WebView) web(page).getView();
        assertNotNull(((Toolbar) page.getView().findViewById(R.id.toolbar)).getNavigationIcon());
        // The page's own title does not replace the given one. It follows two links (the host records the visits).
        shadow(page).getWebChromeClient().onReceivedTitle(view, "房源列表");
        assertTrue(shows(main, "房源"));
        // The shadow keeps no history of its own, so each visit is pushed by hand: list, then
        // /m/1/, then /m/2/.
        shadow(page).pushEntryToHistory(web(page).getUrl());
        for (String link : new String[]{"https://crm.agent-portal.example/m/1/", "https://crm.agent-portal.example/m/2/"}) {
            shadow(page).getWebViewClient().shouldOverrideUrlLoading(view, link);
            assertEquals(link, web(page).getUrl());
            shadow(page).pushEntryToHistory(link);
        }
        // Back steps from /m/2/ to /m/1/ rather than closing the page.
        main.onBackPressed();
        assertEquals("https://crm.agent-portal.example/m/1/", web(page).getUrl());
        // The page's androidJs.goBack() walks back too; at the first page back closes it.
        ((BaseFragmentWithWeb.BrarilioJS) shadow(page).getJavascriptInterface("androidJs")).goBack();
        settle();
        // The JS goBack reached the list page, the first entry, so the page is still added.
        assertTrue(page.isAdded() && web(page).getUrl().contains("fangyuan/list"));
        main.onBackPressed();
        assertFalse(page.isAdded());
        // The closed page leaves no layout listener on the window.
        assertEquals(listeners, layoutListeners(main));
        // The 客户 tab: the customers url with the token, no back icon, and back leaves it open.
        tap(((ViewGroup) main.findViewById(R.id.sliding_tabs)).getChildAt(2));
        // The customers page is a child of HomeRootFragment, not a fragment of the activity's
        // manager.
        Fragment customers = ((HomeRootFragment) top(main)).findChildFragment(WebFragment.class);
        assertEquals(Long.valueOf(1001), tokenUser(web(customers).getUrl()));
        assertTrue(web(customers).getUrl().startsWith("https://crm.agency.example/m/kehu/my_kehu/?_t="));
        assertNull(((Toolbar) customers.getView().findViewById(R.id.toolbar)).getNavigationIcon());
        main.onBackPressed();
        // On this tab back asks for a second press through the snackbar instead of closing the
        // page.
        waitForSnackbar(main, "再点击一次退出");
        assertTrue(customers.isAdded());
    }
}
