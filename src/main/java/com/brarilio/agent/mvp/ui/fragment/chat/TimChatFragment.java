/*
 * Runs one instant-messaging chat screen for a routed peer: the injected type and identify select
 * the conversation in initData, and once the enter animation ends the emoticon keyboard and
 * message list are wired and the latest page of history is loaded. Outgoing text, voice, video,
 * file and picture messages go through sendMessage, which shows each one at once and refreshes
 * again when the send succeeds, while incoming ones arrive through the new_msg event subscriber.
 * The shared messageList backs the ChatAdapter: older pages are prepended when the list settles at
 * its top, and new messages are appended. Pictures come through a TakePhoto instance created in
 * onCreate, whose permission checks pause in invoke and resume in onRequestPermissionsResult. The
 * title opens a remark screen for a new title, and the create-customer button looks up the
 * customer source before opening a web page.
 */
package com.brarilio.agent.mvp.ui.fragment.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.imui.chatinput.emoji.Constants;
import cn.jiguang.imui.chatinput.emoji.DefEmoticons;
import cn.jiguang.imui.chatinput.emoji.EmojiBean;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brarilio.agent.R;
import com.brarilio.agent.app.im.model.CustomMessage;
import com.brarilio.agent.app.im.model.FileMessage;
import com.brarilio.agent.app.im.model.ImageMessage;
import com.brarilio.agent.app.im.model.Message;
import com.brarilio.agent.app.im.model.MessageFactory;
import com.brarilio.agent.app.im.model.TextMessage;
import com.brarilio.agent.app.im.model.VideoMessage;
import com.brarilio.agent.app.im.model.VoiceMessage;
import com.brarilio.agent.app.utils.FileUtil;
import com.brarilio.agent.app.utils.MainLooper;
import com.brarilio.agent.app.utils.RecorderUtil;
import com.brarilio.agent.app.utils.RxUtils;
import com.brarilio.agent.app.utils.SimpleCommonUtils;
import com.brarilio.agent.mvp.model.api.Api;
import com.brarilio.agent.mvp.model.entity.BaseResponse;
import com.brarilio.agent.mvp.model.entity.CustomerSourceEntity;
import com.brarilio.agent.mvp.model.entity.RequestCustomerSource;
import com.brarilio.agent.mvp.model.event.MsgEvent;
import com.brarilio.agent.mvp.model.event.RefreshEvent;
import com.brarilio.agent.mvp.model.event.StartFragmentEvent;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.ui.adapter.ChatAdapter;
import com.brarilio.agent.mvp.ui.fragment.BaseSupportFragment;
import com.brarilio.agent.mvp.ui.widget.chat.ChatView;
import com.brarilio.agent.mvp.ui.widget.chat.SimpleUserDefAppsGridView;
import com.brarilio.agent.mvp.ui.widget.chat.SimpleUserdefEmoticonsKeyBoard;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.utils.ArtUtils;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.ISupportFragment;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.FuncLayout;

import timber.log.Timber;

/**
 * Registered under this route so other screens build it through ARouter; the chat arguments then
 * arrive in the Bundle and are copied into the autowired fields.
 */
@Route(path = "/fragment/TimChatFragment")
public class TimChatFragment extends BaseSupportFragment implements ChatView,
        FuncLayout.OnFuncKeyBoardListener, TakePhoto.TakeResultListener, InvokeListener  {

    /**
     * Created lazily by getTakePhoto; onCreate forces its creation, which sendImage and sendPhoto
     * rely on because they use the field directly.
     */
    private TakePhoto takePhoto;
    /**
     * Held only while a permission check answered WAIT, so onRequestPermissionsResult can resume
     * the pending TakePhoto call.
     */
    private InvokeParam invokeParam;

    /**
     * EXTRA_IDENTIFY, EXTRA_NAME and EXTRA_TYPE match the keys the injector reads; EXTRA_TITLE is
     * read from the remark screen's result.
     */
    public static final String EXTRA_IDENTIFY = "extra_identify";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_CUSTOMER_ID = "extra_customer_id";

    /**
     * Page size for each history request, both the first load and each older page fetched at the
     * top of the list.
     */
    private static final int LAST_MESSAGE_NUM = 20;
    /**
     * Of these request codes only FILE_CODE is checked in onActivityResult; REQUEST_REMARK tags
     * the remark screen started from the title.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int IMAGE_STORE = 200;
    private static final int FILE_CODE = 300;
    private static final int IMAGE_PREVIEW = 400;
    public static final int REQUEST_REMARK = 1;

    /**
     * Filled by ARouter.inject in initData and must be set before the conversation is looked up
     * there.
     */
    @Autowired(name = EXTRA_TYPE)
    TIMConversationType type;
    @Autowired(name = EXTRA_IDENTIFY)
    String identify;
    @Autowired(name = EXTRA_NAME)
    String name;

    @BindView(R.id.ek_bar)
    SimpleUserdefEmoticonsKeyBoard ekBar;

    @BindView(R.id.list_view)
    ListView lvChat;

    private RecorderUtil recorder = new RecorderUtil();
    private ChatAdapter chatAdapter;
    private TIMConversationExt timConversationExt;
    private TIMConversation conversation;
    /**
     * Guards getMessage so a scroll to the top during a pending load does not start a second
     * request; both callbacks reset it.
     */
    private boolean isGetingMessage = false;
    /**
     * Oldest message first; the adapter holds this same instance, so every change must be followed
     * by notifyDataSetChanged.
     */
    private List<Message> messageList = new ArrayList<>();
    /**
     * Target file of the latest camera capture, built by initFile.
     */
    private Uri fileUri;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // TakePhoto restores its saved state before the fragment's own onCreate runs, and this
        // call also guarantees the field is set for later picks.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wrapping the real TakePhotoImpl in the invocation handler routes its
            // permission-guarded calls through invoke on this fragment first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.fragment_tim_chat;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    @Override
    protected boolean isDarkMode() {
        return true;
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
    public void initData(@Nullable Bundle savedInstanceState) {
        // Injection must come first: the conversation lookup below uses type and identify straight
        // from the arguments.
        ARouter.getInstance().inject(this);
        conversation = TIMManager.getInstance().getConversation(type, identify);
        timConversationExt = new TIMConversationExt(conversation);
        // The adapter shares messageList, so later adds and clears show up after a notify.
        chatAdapter = new ChatAdapter(_mActivity, R.layout.item_message, messageList);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleBgColor(android.R.color.white);
        setTitleTextColor(R.color.color_222222);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        // Keyboard, list and history loading all start here, after the enter animation, so ekBar
        // and lvChat must already be bound.
        setTitle(name);
        initEmoticonsKeyBoardBar();
        initChatLv();
        start();
    }

    @Override
    public void handleMessage(@NonNull me.jessyan.art.mvp.Message message) {
        super.handleMessage(message);
        tvTitle.setVisibility(View.VISIBLE);
    }

    private void initChatLv() {
        lvChat.setAdapter(chatAdapter);
        lvChat.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // Returning false lets the list still scroll; a touch only collapses the emoticon or
        // function panel.
        lvChat.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ekBar.reset();
            }
            return false;
        });

        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Timber.d("onScrollStateChanged " + scrollState);
                // Settling at the top loads the page before the oldest shown message; with an
                // empty list the anchor is null, which requests the latest page again.
                if (scrollState == SCROLL_STATE_IDLE && firstItem == 0) {
                    getMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    ekBar.reset();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Remembers the first visible row for the idle check above.
                firstItem = firstVisibleItem;
            }
        });
    }

    private void initEmoticonsKeyBoardBar() {
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(_mActivity, emoticonClickListener));
        ekBar.addOnFuncKeyBoardListener(this);
        SimpleUserDefAppsGridView viewFuncChat = new SimpleUserDefAppsGridView(_mActivity);
        viewFuncChat.setChatView(this);
        ekBar.addFuncView(viewFuncChat);

        // Sends the editor's current text as a text message and then clears the field.
        ekBar.getBtnSend().setOnClickListener(v -> {
            sendMessage(new TextMessage(ekBar.getEtChat().getText()).getMessage());
            ekBar.getEtChat().setText("");
        });
    }

    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (o == null) {
                    return;
                }
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (o instanceof EmoticonEntity) {

                    }
                } else {
                    String content = null;
                    if (o instanceof EmojiBean) {
                        content = ((EmojiBean) o).emoji;
                    } else if (o instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) o).getContent();
                    }

                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    // The emoji is inserted as its index in the default set, drawn by an image
                    // span over those digits; for index 12 the text is "12" and the span covers
                    // characters 0 to 2.
                    int index = DefEmoticons.getInstance().getEmojiIndex(content);

                    SpannableStringBuilder sb = new SpannableStringBuilder(String.valueOf(index));
                    Drawable drawable = getResources().getDrawable(DefEmoticons.getInstance().getsEmojiArray()
                            .get(index).icon);
                    // Icon size scales with screen density, e.g. density 2.0 gives 500 by 500
                    // pixels.
                    int iconSize = (int) (250 * getResources().getDisplayMetrics().density);
                    drawable.setBounds(0, 0, iconSize, iconSize);
                    // White pixels of the icon bitmap are made transparent before it becomes the
                    // span.
                    ImageSpan imageSpan = new ImageSpan(_mActivity, eraseColor(
                            ((BitmapDrawable) drawable).getBitmap(), Color.WHITE));
                    sb.setSpan(imageSpan, 0, String.valueOf(index).length(), Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);

                    int editStart = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();

                    // Inserts at the cursor, or appends when the cursor sits at the end of the
                    // text.
                    if (editStart < editable.length()) {
                        editable.insert(editStart, sb);
                    } else {
                        editable.append(sb);
                    }
                }
            }
        }
    };

    /**
     * Returns a mutable ARGB_8888 copy of src in which every pixel exactly equal to color becomes
     * fully transparent; near matches are kept and src itself is not written to.
     */
    private static Bitmap eraseColor(Bitmap src, int color) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap bmp = src.copy(Bitmap.Config.ARGB_8888, true);
        bmp.setHasAlpha(true);
        // Pixels are read from the source and written into the copy row by row with stride width.
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == color) {
                pixels[i] = Color.TRANSPARENT; //设置透明
            }
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmp;
    }

    private void start() {
        // A null anchor asks for the most recent LAST_MESSAGE_NUM messages.
        getMessage(null);

        if (timConversationExt.hasDraft()) {
            showDraft(timConversationExt.getDraft());
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showDraft(TIMMessageDraft draft) {

    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message only refreshes the adapter; sendMessage's success callback uses this
        // after the row was already added.
        if (message == null) {
            Timber.d("update chat adapter---");
            chatAdapter.notifyDataSetChanged();
        } else {
            Message chatMessage = MessageFactory.getMessage(message);
            if (chatMessage != null) {
                if (messageList.size() == 0) {
                    // The time label is decided against the current last message; the first
                    // message in an empty list compares against null.
                    chatMessage.setHasTime(null);
                } else {
                    chatMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                }
                messageList.add(chatMessage);
                // The refresh and the scroll to the end run after a 50 ms delay on the main looper
                // rather than at once.
                MainLooper.getInstance().runDelay(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter.notifyDataSetChanged();
                        lvChat.setSelection(lvChat.getBottom());
                    }
                }, 50);
            }

            // Every single message shown here, including ones just sent, is then marked read up to
            // itself.
            readMessages(message);

        }
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {

    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        // Counts messages actually prepended, used below to keep the former top row in place.
        int shouSize = 0;
        for (int i = 0; i < messages.size(); i++) {
            Message message = MessageFactory.getMessage(messages.get(i));
            // Messages that MessageFactory cannot convert and messages with the deleted status are
            // skipped.
            if (message == null || messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }

            // Typing notices are neither shown nor counted.
            if (message instanceof CustomMessage
                    && ((CustomMessage) message).getType() == CustomMessage.Type.TYPING) {

            } else {
                shouSize++;
                // Each kept message is pushed to the front, so the batch ends up reversed from its
                // received order; its time label compares against the next entry of the batch, and
                // the last entry against nothing. Example: a batch of 20 with 2 typing notices
                // adds 18 rows and selects row 18.
                if (i != messages.size() - 1) {
                    message.setHasTime(messages.get(i + 1));
                    messageList.add(0, message);
                } else {
                    message.setHasTime(null);
                    messageList.add(0, message);
                }
            }

        }
        Timber.d("show msg -- - " + shouSize);
        chatAdapter.notifyDataSetChanged();
        // lvChat may not be bound yet when the callback returns, so only the selection step is
        // skipped.
        if (lvChat == null) return;
        lvChat.setSelection(shouSize);
    }

    @Override
    public void clearAllMessage() {
        messageList.clear();
    }

    @Override
    public void sendText() {

    }

    /**
     * Applies compression and options, then opens the system gallery; the chosen picture comes
     * back through takeSuccess.
     */
    @Override
    public void sendImage() {
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        takePhoto.onPickFromGallery();
    }

    @Override
    public void sendPhoto() {
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        // The capture goes to a new timestamped file, and takeSuccess then sends its compressed
        // copy.
        fileUri = initFile();
        Timber.d("file uri " + fileUri.getPath());
        takePhoto.onPickFromCapture(fileUri);
    }

    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // The chosen file returns to onActivityResult under FILE_CODE.
        startActivityForResult(intent, FILE_CODE);
    }

    @Override
    public void startSendVoice() {
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        recorder.stopRecording();
        // Recordings whose interval is below 1 are rejected with a message instead of being sent.
        if (recorder.getTimeInterval() < 1) {
            ArtUtils.snackbarText(getString(R.string.chat_audio_too_short));
        } else {
            sendMessage(new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath()).getMessage());
        }
    }

    @Override
    public void cancelSendVoice() {
        recorder.stopRecording();
    }

    @Override
    public void sendVideo(String path) {
        sendMessage(new VideoMessage(path).getMessage());
    }

    @Override
    public void sending() {
        // Typing notices go only to one-to-one conversations and through sendOnlineMessage; a
        // failure is handled like a normal send.
        if (type == TIMConversationType.C2C) {
            sendOnlineMessage(new CustomMessage(CustomMessage.Type.TYPING).getMessage());
        }
    }

    /**
     * Starts the send and at once shows the message through onSendMessageSuccess; on success only
     * the adapter is refreshed and a RefreshEvent is posted under refresh_msg, and on error the
     * row is looked up by its unique id.
     */
    private void sendMessage(TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                onSendMessageSuccess(null);
                EventBus.getDefault().post(new RefreshEvent(), "refresh_msg");
            }
        });
        // Runs right after the asynchronous send is started, so the row appears before the server
        // answers.
        onSendMessageSuccess(message);
    }

    private void sendOnlineMessage(TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        // Rows are matched by unique id, and only error code 80001 changes a row, setting its
        // description from chat_content_bad; any other code leaves the list as it is.
        long id = message.getMsgUniqueId();
        for (Message msg : messageList) {
            if (msg.getMessage().getMsgUniqueId() == id && code == 80001) {
                msg.setDesc(getString(R.string.chat_content_bad));
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    private void getMessage(@Nullable TIMMessage message) {
        // Ignored while a request is pending; the flag is cleared in both callbacks so the next
        // scroll to the top can retry.
        if (isGetingMessage) {
            return;
        }
        isGetingMessage = true;
        timConversationExt.getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                isGetingMessage = false;
                Timber.e("get message error" + desc);
                hideLoading();
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                isGetingMessage = false;
                showMessage(timMessages);
                hideLoading();
            }
        });
    }

    private void readMessages(TIMMessage message) {
        timConversationExt.setReadMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Timber.e("update read msg status error --- " + desc);
            }

            @Override
            public void onSuccess() {
                Timber.d("update read msg status success----");
                EventBus.getDefault().post(new RefreshEvent(), "refresh_msg");
            }
        });

    }

    /**
     * Clears the stored draft first, then stores a new one only when draft has at least one
     * element, copying each element in order; a null or empty message leaves no draft.
     */
    private void saveDraft(TIMMessage draft) {
        timConversationExt.setDraft(null);
        if (draft != null && draft.getElementCount() > 0) {
            TIMMessageDraft timMessageDraft = new TIMMessageDraft();
            for (int i = 0; i < draft.getElementCount(); ++i) {
                timMessageDraft.addElem(draft.getElement(i));
            }
            timConversationExt.setDraft(timMessageDraft);
        }
    }

    private void revokeMessage(TIMMessage msg) {
        // Revokes msg in the conversation; errors are logged and passed to showToast.
        timConversationExt.revokeMessage(msg, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Timber.d("revoke error " + code);
                showToast("revoke error " + desc);
            }

            @Override
            public void onSuccess() {
                Timber.d("revoke success");
            }
        });
    }

    @Override
    public void OnFuncPop(int height) {
    }

    @Override
    public void OnFuncClose() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // On leaving, the soft keyboard is hidden, read status is set with a null message and the
        // panel is collapsed.
        hideSoftInput();
        readMessages(null);
        ekBar.reset();
    }


    @Override
    public void setData(@Nullable Object data) {

    }

    @Nullable
    @Override
    public IPresenter obtainPresenter() {
        return null;
    }

    @OnClick({R.id.fl_create_customer, R.id.tv_title})
    public void onClicks(View view) {
        switch (view.getId()) {
            case R.id.fl_create_customer:
                // Strips every character except digits and parentheses from identify, e.g. "u123"
                // gives "123", and uses the result as the customer id for the lookup.
                Pattern pattern = Pattern.compile("[^(0-9)]");
                Matcher matcher = pattern.matcher(identify);
                while (matcher.find()) {
                    getCustomerSource(matcher.replaceAll(""));
                }
                break;
            case R.id.tv_title:
                // Opens the remark screen for this identity and waits for its result under
                // REQUEST_REMARK.
                ISupportFragment fragment = (ISupportFragment) ARouter.getInstance().build("/fragment/RemarkFragment")
                        .withString("extra_identity", identify)
                        .navigation();
                startForResult(fragment, REQUEST_REMARK);
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the title unchanged; otherwise the new title is
        // read from EXTRA_TITLE.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REMARK:
                    tvTitle.setText(data.getString(EXTRA_TITLE));
                    break;
            }
        }
    }

    private void getCustomerSource(String customerId) {
        RequestCustomerSource requestCustomerSource = new RequestCustomerSource();
        // The agent id falls back to an empty string when none is stored.
        requestCustomerSource.agentId = PreferenceManager.getDefault().getString("agent_id", "");
        requestCustomerSource.customerId = customerId;

        // The request is composed with RxUtils.ioMain, its data goes to goCreateCustomer in
        // onNext, and errors go to the shared error handler.
        mRepositoryManager.createRetrofitService(Api.class)
                .getCustomerSource(requestCustomerSource)
                .compose(RxUtils.ioMain())
                .subscribe(new ErrorHandleSubscriber<BaseResponse<CustomerSourceEntity>>(mRxErrorHandler) {
                    @Override
                    public void onNext(BaseResponse<CustomerSourceEntity> response) {
                        goCreateCustomer(response.data);
                    }
                });
    }

    private void goCreateCustomer(CustomerSourceEntity customerSourceEntity) {
        // Without a stored token the login screen opens instead and nothing is posted.
        String token = PreferenceManager.getDefault().getString("token", "");
        if (TextUtils.isEmpty(token)) {
            ARouter.getInstance().build("/activity/login").navigation();
            return;
        }
        // The web page is started by posting a StartFragmentEvent on the activity-scoped bus; its
        // URL carries the token and the area, building and property ids from the lookup.
        EventBusActivityScope.getDefault(_mActivity).post(new StartFragmentEvent((ISupportFragment)
                ARouter.getInstance().build("/fragment/WebFragment")
                        .withBoolean("extra_show_title", true)
                        .withBoolean("extra_is_show_nav", true)
                        .withString("extra_title", "创客")
                        .withString("extra_url", "https://crm.agent-portal.example/m/kehu/add/?_t=" + token +
                                "&source=17&areaId=" + customerSourceEntity.areaId + "&buildingId=" +
                                customerSourceEntity.buildingId + "&propertyId=" + customerSourceEntity.propertyId +
                                "&appType=android")
                        .navigation()));
    }

    /**
     * Receives new messages posted under new_msg and keeps only those whose peer and conversation
     * type match this chat.
     */
    @Subscriber(tag = "new_msg")
    public void updateMsg(MsgEvent event) {
        if (event.msg.getConversation().getPeer().equals(conversation.getPeer())
                && event.msg.getConversation().getType() == conversation.getType()) {
            showMessage(event.msg);
            readMessages(event.msg);
        }
    }

    private Uri initFile() {
        Timber.d("init file ----");
        // The name is the current time in milliseconds plus .jpg under a temp folder of external
        // storage, and the folder is created when missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" +
                System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        return Uri.fromFile(file);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Timber.d("onActivityResult ---" + requestCode);
        // TakePhoto sees every result first, so camera and gallery returns reach takeSuccess; only
        // FILE_CODE results with data are handled here, and a path FileUtil cannot resolve is
        // dropped.
        getTakePhoto().onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CODE && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            String path = FileUtil.getFilePath(_mActivity, intent.getData());
            if (path != null) sendMessage(new FileMessage(path).getMessage());
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission outcome goes back to TakePhoto together with the call stored by invoke.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Called by the invocation handler before each guarded TakePhoto call; a WAIT result keeps
        // the call so it can be replayed after the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uses the compressed path; an empty path is logged and ignored.
        String imagePath = result.getImage().getCompressPath();
        if (TextUtils.isEmpty(imagePath)) {
            Timber.e("path must not be null");
            return;
        }
        File file = new File(imagePath);
        // Missing or zero-length files and files over 10 * 1024 * 1024 = 10485760 bytes are
        // refused with a message; the rest are sent as image messages.
        if (!file.exists() || file.length() <= 0) {
            ArtUtils.snackbarText(getString(R.string.chat_file_not_exist));
        } else if (file.length() > 10 * 1024 * 1024) {
            ArtUtils.snackbarText(getString(R.string.chat_file_too_large));
        } else {
            sendMessage(new ImageMessage(imagePath, true).getMessage());
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Uses the system gallery rather than TakePhoto's own, and turns on image orientation
        // correction.
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
        // Luban compression is bounded by the screen width and height with a max size of 100, and
        // enableReserveRaw keeps the original file.
        int width = ArtUtils.getScreenWidth(_mActivity);
        int height = ArtUtils.getScreenHeidth(_mActivity);
        CompressConfig config;
        config = CompressConfig.ofLuban(new LubanOptions.Builder().setMaxHeight(height)
                .setMaxWidth(width).setMaxSize(100).create());
        config.enableReserveRaw(true);
        takePhoto.onEnableCompress(config, true);
    }

}
