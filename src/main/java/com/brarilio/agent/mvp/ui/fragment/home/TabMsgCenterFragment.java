/*
 * Shows the message-centre tab: an optional CRM notice row at the top, followed by the
 * instant-messaging conversations from the IM SDK. It also reports the combined unread count to
 * the rest of the app. On first display and on each refresh it fetches the CRM notice over the
 * network and reads the conversation list, then asks for the newest message of each conversation
 * so rows can be updated and re-sorted as those answers arrive. The conversation list and the CRM
 * unread count are shared by both paths, and each path posts their sum under the unread_msg tag.
 * Taps on rows open a chat, a web page, customer creation or a delete prompt.
 */
package com.brarilio.agent.mvp.ui.fragment.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.brarilio.agent.R;
import com.brarilio.agent.app.im.model.Conversation;
import com.brarilio.agent.app.im.model.MessageFactory;
import com.brarilio.agent.app.im.model.NormalConversation;
import com.brarilio.agent.app.utils.RxUtils;
import com.brarilio.agent.mvp.model.api.Api;
import com.brarilio.agent.mvp.model.entity.BaseResponse;
import com.brarilio.agent.mvp.model.entity.CRMMsgEntity;
import com.brarilio.agent.mvp.model.entity.CustomerSourceEntity;
import com.brarilio.agent.mvp.model.entity.PushEntity;
import com.brarilio.agent.mvp.model.entity.RequestCustomerSource;
import com.brarilio.agent.mvp.model.entity.RequestNotice;
import com.brarilio.agent.mvp.model.event.PushEvent;
import com.brarilio.agent.mvp.model.event.RefreshEvent;
import com.brarilio.agent.mvp.model.event.StartFragmentEvent;
import com.brarilio.agent.mvp.model.event.UpdateUnReadMsgEvent;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.model.manager.PushManager;
import com.brarilio.agent.mvp.ui.adapter.CRMMsgAdapter;
import com.brarilio.agent.mvp.ui.adapter.ConversationAdapter;
import com.brarilio.agent.mvp.ui.fragment.BaseFragmentWithRecycleView;
import com.mylhyl.circledialog.CircleDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.art.base.DefaultAdapter;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.ISupportFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import timber.log.Timber;

/**
 * 消息中心
 */
@Route(path = "/fragment/TabMsgCenterFragment")
public class TabMsgCenterFragment extends BaseFragmentWithRecycleView implements DefaultAdapter.OnRecyclerViewItemClickListener<Object> {
    private ConversationAdapter conversationAdapter;
    private CRMMsgAdapter crmMsgAdapter;
    /**
     * Backing list handed to conversationAdapter; initConversation rebuilds it, while
     * updateMessage and removeConversation change it in place.
     */
    private List<Conversation> conversationList = new LinkedList<>();
    /**
     * Unread count from the latest CRM notice; it is added to the conversation unread total every
     * time the count is posted.
     */
    private int unRead = 0;
    /**
     * Created once in initData and reused for every CRM request, with only its id reset before
     * each call.
     */
    private RequestNotice requestNotice;

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        requestNotice = new RequestNotice();
    }

    @Override
    protected int getStatusViewBgColor() {
        return android.R.color.white;
    }

    @Override
    protected boolean isDarkMode() {
        return true;
    }

    @Override
    protected DelegateAdapter.Adapter getVAdapter() {
        // The conversation adapter is the base list adapter; the CRM adapter is later inserted in
        // front of it.
        conversationAdapter = new ConversationAdapter();
        conversationAdapter.setOnItemClickListener(this);
        return conversationAdapter;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置标题
        setTitle("消息");
        setTitleTextColor(R.color.color_222222);
        setTitleBgColor(android.R.color.white);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Both loads start only when the tab is first shown, and onRefresh repeats the same pair.
        getCRMMsg();
        getConversation();
    }

    @Override
    protected int getStatusBarView() {
        return R.id.statue_view;
    }

    @Override
    protected int getNavIcon() {
        return 0;
    }

    @Nullable
    @Override
    public IPresenter obtainPresenter() {
        return null;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.fragment_tab_msg_center;
    }

    @Override
    public void onItemClick(View view, int viewType, Object data, int position) {
        // Branches on the id of the tapped view, because one listener serves both the CRM row and
        // the conversation rows.
        switch (view.getId()) {
            case R.id.crm_item_layout:
                // Without a stored token the user is sent to login instead of the CRM page,
                // because the token is appended to the page address.
                String token = PreferenceManager.getDefault().getString("token", "");
                if (TextUtils.isEmpty(token)) {
                    ARouter.getInstance().build("/activity/login").navigation();
                    return;
                }
                EventBusActivityScope.getDefault(_mActivity).post(new StartFragmentEvent((ISupportFragment) ARouter.getInstance()
                        .build("/fragment/WebFragment")
                        .withString("extra_url", "https://crm.example/m/task/tixing_list/?_t=" + token)
                        .withBoolean("extra_show_title", true)
                        .withBoolean("extra_is_show_nav", true)
                        .withString("extra_title", "CRM通知")
                        .navigation()));
                break;
            case R.id.smContentView:
                if (data instanceof NormalConversation) {
                    NormalConversation normalConversation = (NormalConversation) data;
                    // A display name saved under the conversation's identify takes precedence over
                    // the name the conversation itself reports.
                    String realName = PreferenceManager.getDefault().getString(normalConversation.getIdentify(), normalConversation.getName());
                    EventBusActivityScope.getDefault(_mActivity).post(new StartFragmentEvent((ISupportFragment) ARouter.getInstance()
                            .build("/fragment/TimChatFragment")
                            .withString("extra_identify", normalConversation.getIdentify())
                            .withObject("extra_type", normalConversation.getType())
                            .withString("extra_name", realName)
                            .navigation()));
                }
                break;
            case R.id.tv_create_customer:
                if (data instanceof Conversation) {
                    Conversation conversation = (Conversation) data;
                    // Removes every character that is not a digit or a parenthesis, e.g. identify
                    // user_10086 becomes 10086, which is then sent as the customer id.
                    Matcher matcher = Pattern.compile("[^(0-9)]").matcher(conversation.getIdentify());
                    getCustomerSource(matcher.replaceAll(""));
                }
                break;
            case R.id.tv_del:
                if (data instanceof NormalConversation) {
                    new CircleDialog.Builder(_mActivity)
                            .setTitle("删除")
                            .setText("是否确认删除?")
                            .setPositive("确认", v -> {
                                NormalConversation normalConversation = (NormalConversation) data;
                                // The row is removed from the local list only when the IM SDK
                                // reports that it deleted the conversation and its local messages.
                                if (delConversation(normalConversation.getType(), normalConversation.getIdentify())) {
                                    removeConversation(normalConversation.getIdentify());
                                }
                            })
                            .setNegative("取消", v -> {

                            })
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取“来源”信息
     */
    private void getCustomerSource(String customerId) {
        // Looks up the customer's source data for the current agent and, on success, opens the
        // customer-creation page with it; failures go to the shared error handler.
        RequestCustomerSource requestCustomerSource = new RequestCustomerSource();
        requestCustomerSource.agentId = PreferenceManager.getDefault().getString("agent_id", "");
        requestCustomerSource.customerId = customerId;
        mRepositoryManager.createRetrofitService(Api.class)
                .getCustomerSource(requestCustomerSource)
                .compose(RxUtils.ioMain())
                .subscribe(new ErrorHandleSubscriber<BaseResponse<CustomerSourceEntity>>(mRxErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<CustomerSourceEntity> customerSourceEntityBaseResponse) {
                        // goCreateCustomer reads the area, building and property ids from this
                        // data.
                        goCreateCustomer(customerSourceEntityBaseResponse.data);
                    }
                });
    }

    /**
     * 去创客
     */
    private void goCreateCustomer(CustomerSourceEntity customerSourceEntity) {
        // Same token check as the CRM row: the page address carries the token, so without one the
        // user goes to login instead.
        String token = PreferenceManager.getDefault().getString("token", "");
        if (TextUtils.isEmpty(token)) {
            ARouter.getInstance().build("/activity/login").navigation();
            return;
        }
        // The page address combines the token, a fixed source value of 17, the area, building and
        // property ids from the lookup, and the app type.
        EventBusActivityScope.getDefault(_mActivity).post(new StartFragmentEvent((ISupportFragment) ARouter.getInstance()
                .build("/fragment/WebFragment")
                .withBoolean("extra_show_title", true)
                .withBoolean("extra_is_show_nav", true)
                .withString("extra_title", "创客")
                .withString("extra_url", "https://crm.example/m/kehu/add/?_t=" + token + "&source=17" + "&areaId="
                        + customerSourceEntity.areaId + "&buildingId=" + customerSourceEntity.buildingId
                        + "&propertyId=" + customerSourceEntity.propertyId + "&appType=android")
                .navigation()));
    }

    /**
     * 移除某一条会话
     */
    public void removeConversation(String identify) {
        // Only the first conversation with a matching identify is removed, and the adapter is
        // refreshed only when one was found.
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getIdentify(), identify)) {
                iterator.remove();
                conversationAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 删除某条会话
     */
    private boolean delConversation(TIMConversationType type, String identify) {
        return TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(type, identify);
    }

    /**
     * 获取总的未读数量
     */
    private int getTotalUnreadNum() {
        // Sums the unread counts of the conversations currently in the list; callers add the CRM
        // count separately.
        int unreadNum = 0;
        for (Conversation item : conversationList) {
            unreadNum += item.getUnreadNum();
        }
        return unreadNum;
    }

    /**
     * 初始化显示的会话列表
     */
    private void initConversation(List<TIMConversation> temp) {
        // Rebuilds from scratch so rows from a previous load do not linger.
        conversationList.clear();
        NormalConversation normalConversation;
        for (TIMConversation item : temp) {
            // Only one-to-one and group conversations become rows; any other type is dropped.
            switch (item.getType()) {
                case C2C:
                    normalConversation = new NormalConversation(item);
                    normalConversation.setName(PreferenceManager.getDefault().getString(normalConversation.getIdentify(), normalConversation.getName()));
                    conversationList.add(normalConversation);
                    break;
                case Group:
                    normalConversation = new NormalConversation(item);
                    normalConversation.setName(PreferenceManager.getDefault().getString(normalConversation.getIdentify(), normalConversation.getName()));
                    conversationList.add(normalConversation);
                    break;
                default:
                    break;
            }
        }
        conversationAdapter.updateData(conversationList);
        conversationAdapter.notifyDataSetChanged();

        // The loading indicator is hidden once the list is in place, even when it is empty.
        hideLoading();

        // Posts the combined IM and CRM unread total under the unread_msg tag.
        EventBus.getDefault().post(new UpdateUnReadMsgEvent(getTotalUnreadNum() + unRead), "unread_msg");
    }

    /**
     * 获取所有会话
     */
    private void getConversation() {
        // A null list from the SDK ends the load early, leaving the current rows and the posted
        // unread count unchanged.
        List<TIMConversation> conversations = TIMManagerExt.getInstance().getConversationList();
        Timber.d("conversation size --- " + (conversations == null ? 0 : conversations.size()));
        if (conversations == null) {
            Timber.e("conversation is empty!!");
            return;
        }

        final List<TIMConversation> temp = new ArrayList<>();
        //取每个会话的最后一条消息
        for (TIMConversation conversation : conversations) {

            // System conversations are skipped here and again in updateMessage, so they never
            // become rows.
            if (conversation.getType() == TIMConversationType.System) {
                continue;
            }

            temp.add(conversation);
            // Requests only the newest message of each conversation; the answer arrives later
            // through the callback and is merged in by updateMessage.
            new TIMConversationExt(conversation).getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    Timber.e("get message error" + desc);
                }

                @Override
                public void onSuccess(List<TIMMessage> result) {
                    if (result.size() > 0) {
                        updateMessage(result.get(0));
                    }
                }
            });
        }
        // Runs right after the requests are issued, so the rows are shown before the last-message
        // callbacks have necessarily returned.
        initConversation(temp);
    }

    /**
     * 更新会话信息
     */
    private void updateMessage(TIMMessage message) {
        // Null messages and system conversations are ignored.
        if (message == null) {
            return;
        }

        if (message.getConversation().getType() == TIMConversationType.System) {
            return;
        }

        // A fresh wrapper is built only to find the matching row by equality; if one matches, the
        // existing row is reused, otherwise the new wrapper becomes a new row.
        NormalConversation conversation = new NormalConversation(message.getConversation());
        Iterator<Conversation> iterator = conversationList.iterator();
        while (iterator.hasNext()) {
            Conversation temp = iterator.next();
            if (conversation.equals(temp)) {
                conversation = (NormalConversation) temp;
                iterator.remove();
                break;
            }
        }
        // The row is taken out and re-added with its latest message, then the whole list is sorted
        // by Conversation's natural ordering.
        conversation.setLastMessage(MessageFactory.getMessage(message));
        conversationList.add(conversation);
        Collections.sort(conversationList);
        conversationAdapter.updateData(conversationList);
        conversationAdapter.notifyDataSetChanged();
    }

    /**
     * 获取crm通知的接口
     */
    private void getCRMMsg() {
        // A zero or negative agent id skips the request, leaving the CRM row and the CRM unread
        // count as they were.
        requestNotice.id = PreferenceManager.getDefault().getLong("agent_id", 0L);
        if (requestNotice.id <= 0) {
            return;
        }
        mRepositoryManager.createRetrofitService(Api.class)
                .getNotice(requestNotice)
                .compose(RxUtils.applySchedulers(this))
                .subscribe(new ErrorHandleSubscriber<BaseResponse<CRMMsgEntity>>(mRxErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<CRMMsgEntity> data) {
                        // The CRM adapter is created on the first response and reused afterwards,
                        // with this fragment handling its clicks.
                        if (crmMsgAdapter == null) {
                            crmMsgAdapter = new CRMMsgAdapter();
                            crmMsgAdapter.setOnItemClickListener(TabMsgCenterFragment.this);
                        }
                        // The notice is shown as a one-item list, even when the response data is
                        // null.
                        crmMsgAdapter.updateData(Collections.singletonList(data.data));

                        // Removing before inserting at index 0 keeps a single CRM section, placed
                        // above the conversations, however many times this runs.
                        mAdapterList.remove(crmMsgAdapter);
                        mAdapterList.add(0, crmMsgAdapter);
                        mDelegateAdapter.setAdapters(mAdapterList);
                        mDelegateAdapter.notifyDataSetChanged();
                        // A null notice counts as zero unread.
                        if (data.data == null) {
                            unRead = 0;
                        } else {
                            unRead = data.data.count;
                        }
                        EventBus.getDefault().post(new UpdateUnReadMsgEvent(getTotalUnreadNum() + unRead), "unread_msg");
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        PushManager.getInstance().reset();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads both the CRM notice and the conversations.
        getCRMMsg();
        getConversation();
    }

    @Subscriber(tag = "refresh_msg")
    public void refreshConversation(RefreshEvent event) {
        Timber.d("refresh conversation------");
        // An event tagged refresh_msg triggers the same reload as pull-to-refresh.
        onRefresh(mRefreshLayout);
    }

    @Subscriber(tag = "push")
    public void push(PushEvent event) {
        // Events with isClick set are ignored; of the rest, only the CRM push type refetches the
        // notice.
        if (event.isClick) {
            return;
        }
        if (event.diyType == PushEntity.Type.CRM.getValue()) {
            getCRMMsg();
        }
    }

}
