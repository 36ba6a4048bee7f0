/*
 * Base fragment hosting an X5 WebView with a title bar. onViewCreated sets the title colors, and
 * onLazyInitView configures the page: toolbar visibility, a client that keeps links in the same
 * view, the web settings, a window layout listener that hides a browser title view, a JavaScript
 * bridge and a chrome client that can fill the title. Back presses step through page history
 * first, then pop this fragment unless its parent is HomeRootFragment. Subclasses show content by
 * calling loadUrl.
 */
package com.brarilio.agent.mvp.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;

import butterknife.BindView;

import com.brarilio.agent.R;
import com.brarilio.agent.mvp.ui.fragment.home.HomeRootFragment;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import me.jessyan.art.mvp.IPresenter;

import timber.log.Timber;

public abstract class BaseFragmentWithWeb<P extends IPresenter> extends BaseSupportFragment<P> {

    @BindView(R.id.webview)
    WebView x5WebView;

    /**
     * Loads every clicked link in this same web view, and returning true marks the navigation as
     * handled.
     */
    private final WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }
    };

    /**
     * Hides the browser's own title bar; added in onLazyInitView, removed when the fragment is destroyed.
     */
    private View.OnLayoutChangeListener qqTitleHider;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleBgColor(android.R.color.white);
        setTitleTextColor(R.color.color_222222);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // mToolbar comes from the base fragment, and isShowTitle() lets subclasses hide it.
        mToolbar.setVisibility(isShowTitle() ? View.VISIBLE : View.GONE);
        x5WebView.setWebViewClient(client);
        initWebViewSettings();

        /**
         * 禁止显示标题栏
         */
        _mActivity.getWindow().getDecorView().addOnLayoutChangeListener(qqTitleHider = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Runs on each layout change of the window, searches the whole decor view for views
            // showing the given label and hides the first match.
            ArrayList<View> outViews = new ArrayList<>();
            _mActivity.getWindow().getDecorView().findViewsWithText(outViews, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
            if (outViews.size() > 0) {
                View qqTitle = outViews.get(0);
                qqTitle.setVisibility(View.GONE);
            }
        });

        /**
         * 注册JS交互
         */
        x5WebView.addJavascriptInterface(new BrarilioJS(), "androidJs");

        /**
         * 设置title
         */
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                Timber.d("webview title --- " + title + " " + getTitle());
                // The page title is used only while the fragment has no title, so a title set by a
                // subclass is kept.
                if (TextUtils.isEmpty(getTitle())) {
                    setTitle(title);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onLazyInitView never ran, in which case no listener was added.
        if (qqTitleHider != null) {
            _mActivity.getWindow().getDecorView().removeOnLayoutChangeListener(qqTitleHider);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressedSupport();
        }

        // Returns true for every item, so all menu selections are consumed here.
        return true;
    }

    protected void loadUrl(String url){
        x5WebView.loadUrl(url);
    }

    private void initWebViewSettings() {
        // JavaScript is enabled here, which the androidJs bridge needs.
        WebSettings webSetting = x5WebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public boolean onBackPressedSupport() {
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
            return true;
        }
        // Inside HomeRootFragment, false is returned so the back press passes on to the caller.
        if (!(getParentFragment() instanceof HomeRootFragment)){
            pop();
            return true;
        }

        return false;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.fragment_with_web;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected int getStatusBarView() {
        return R.id.statue_view;
    }

    @Override
    protected boolean isDarkMode() {
        return true;
    }

    @Override
    protected int getStatusViewBgColor() {
        return android.R.color.white;
    }

    /**
     * 是否显示Title
     */
    protected boolean isShowTitle(){
        return true;
    }

    public class BrarilioJS {
        @JavascriptInterface
        public void goBack() {
            // Posting to the web view's queue runs the back handling on the UI thread rather than
            // the thread the bridge call arrived on.
            x5WebView.post(new Runnable() {
                @Override
                public void run() {
                    onBackPressedSupport();
                    Timber.d("goBack---");
                }

            });
        }
    }
}
