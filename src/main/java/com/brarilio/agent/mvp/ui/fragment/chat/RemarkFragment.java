/*
 * Screen for editing the note on a customer. initData runs ARouter injection to get identify. Once
 * the enter animation ends, the input filter goes on and the keyboard opens. A tap on save passes
 * the text to remark, which builds a RequestRemark from the digits in identify and the logged-in
 * agent's id, then sends it. On success it returns the note as the fragment result, stores it in
 * preferences under identify, and pops after a short delay.
 */
package com.brarilio.agent.mvp.ui.fragment.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brarilio.agent.R;
import com.brarilio.agent.app.utils.CharFilter;
import com.brarilio.agent.app.utils.RxUtils;
import com.brarilio.agent.mvp.model.api.Api;
import com.brarilio.agent.mvp.model.entity.BaseResponse;
import com.brarilio.agent.mvp.model.entity.RequestRemark;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.model.manager.UserInfoManager;
import com.brarilio.agent.mvp.ui.fragment.BaseSupportFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.utils.ArtUtils;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.yokeyword.fragmentation.SupportHelper;

import timber.log.Timber;

@Route(path = "/fragment/RemarkFragment")
public class RemarkFragment extends BaseSupportFragment {
    /**
     * Must match the key that RemarkFragment$$ARouter$$Autowired reads, because callers pass the
     * customer identity under this name.
     */
    public static final String EXTRA_IDENTIFY = "extra_identity";

    @BindView(R.id.ed_remark)
    EditText edRemark;
    @Autowired(name = EXTRA_IDENTIFY)
    String identify;

    /**
     * Installed on edRemark in onEnterAnimationEnd; every typed or pasted chunk goes through
     * filter before it reaches the field.
     */
    private InputFilter emojiFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Replaces the incoming text with whatever CharFilter.filterCharToNormal returns for
            // it, ignoring start, end and the destination span.
            return CharFilter.filterCharToNormal(source.toString());
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleBgColor(android.R.color.white);
        setTitleTextColor(R.color.color_222222);
        setTitle("修改备注");
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Fills identify from the arguments; remark reads it, so this must run before the first
        // save tap.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Filters and keyboard are applied only after the enter animation, so the field is fully
        // shown before focus and input start.
        edRemark.setFilters(new InputFilter[]{emojiFilter});
        showSoftInput(edRemark);
    }

    private void remark(final String remark) {
        // An empty note stops here with a snackbar, and no request is sent.
        if (TextUtils.isEmpty(remark)) {
            ArtUtils.snackbarText("备注不能为空");
            return;
        }

        // The class [^(0-9)] matches any character that is not a digit or a parenthesis. A request
        // is built only when identify has at least one such character, and replaceAll("") keeps
        // only digits and parentheses. For example, "abc123" gives customerId "123". An identify
        // made only of digits sends nothing.
        Matcher matcher = Pattern.compile("[^(0-9)]").matcher(identify);
        while (matcher.find()) {
            Timber.d("customer id --- " + matcher.replaceAll(""));
            RequestRemark requestRemark = new RequestRemark();
            requestRemark.name = remark;
            requestRemark.customerId = matcher.replaceAll("");
            requestRemark.agentId = UserInfoManager.getDefault().getUserInfoEntity().userId;
            mRepositoryManager.createRetrofitService(Api.class)
                    .remark(requestRemark)
                    .compose(RxUtils.ioMain())
                    .subscribe(new ErrorHandleSubscriber<BaseResponse>(mRxErrorHandler) {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // Hide the keyboard before leaving the screen.
                            SupportHelper.hideSoftInput(edRemark);
                            ArtUtils.snackbarText("修改成功");
                            Bundle b = new Bundle();
                            // The caller gets the new note under "extra_title" with RESULT_OK.
                            b.putString("extra_title", remark);
                            setFragmentResult(Activity.RESULT_OK, b);
                            // The preference key is the raw identify, not the stripped customerId,
                            // so reads must use the same raw string.
                            PreferenceManager.getDefault().putString(identify, remark);
                            // pop is delayed 70 ms and posted through edRemark, so it runs after
                            // the keyboard-hide and snackbar calls above have been queued.
                            edRemark.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pop();
                                }
                            }, 70);
                        }
                    });
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard whenever the fragment leaves the foreground, including on navigation
        // away.
        hideSoftInput();
    }

    @OnClick({R.id.tv_save})
    public void onClicks(View view) {
        // Sends the current field text as is, with no trimming, so a note of only spaces passes
        // the emptiness check.
        remark(edRemark.getText().toString());
    }

    @Nullable
    @Override
    public IPresenter obtainPresenter() {
        return null;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.fragment_remark;
    }


    @Override
    protected int getStatusBarView() {
        return R.id.statue_view;
    }

    @Override
    protected int getStatusViewBgColor() {
        return android.R.color.white;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean isDarkMode() {
        return true;
    }
}
