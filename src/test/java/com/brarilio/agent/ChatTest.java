package com.brarilio.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brarilio.agent.app.im.model.CustomMessage;
import com.brarilio.agent.app.im.model.FileMessage;
import com.brarilio.agent.app.im.model.ImageMessage;
import com.brarilio.agent.app.im.model.TextMessage;
import com.brarilio.agent.app.im.model.VideoMessage;
import com.brarilio.agent.app.im.model.VoiceMessage;
import com.brarilio.agent.mvp.model.entity.AppBean;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.ui.adapter.AppsAdapter;
import com.brarilio.agent.mvp.ui.adapter.emoticonadapter.BigEmoticonsAndTitleAdapter;
import com.brarilio.agent.mvp.ui.fragment.chat.JPushChatFragment;
import com.brarilio.agent.mvp.ui.fragment.home.WebFragment;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.brarilio.agent.app.im.model.Message;
import com.brarilio.agent.mvp.ui.activity.MainActivity;
import com.brarilio.agent.mvp.ui.fragment.chat.TimChatFragment;
import com.tencent.imsdk.TIMConversationType;
import com.brarilio.agent.mvp.ui.widget.chat.ChatView;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.jiguang.imui.messages.MessageList;

import sj.keyboard.XhsEmoticonsKeyBoard;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.EmoticonPageEntity;
import standin.ApiServer;
import standin.im.ImService;

public class ChatTest extends AppTest {

    private static final String ME = "agent_1001", PEER = "customer_2001";
    private MainActivity main;
    private TimChatFragment chat;

    private ListView list() {
        return chat.getView().findViewById(R.id.list_view);
    }

    private Message item(int i) {
        return (Message) list().getAdapter().getItem(i);
    }

    private View row(int i) {
        return list().getAdapter().getView(i, null, list());
    }

    private XhsEmoticonsKeyBoard bar() {
        return chat.getView().findViewById(R.id.ek_bar);
    }

    private static <T> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    /** Logs in, opens the 消息 tab's first conversation row and waits for the chat's first page. */
    private void openChat() {
        main = start(MainActivity.class, login("13800000001", "Agent2024"));
        if (ImService.get().history(ME, TIMConversationType.C2C, PEER).isEmpty()) {
            ImService.get().sendTextAs(PEER, ME, "你好");
        }
        waitUntil(() -> main.findViewById(R.id.smContentView) != null);
        main.findViewById(R.id.smContentView).performClick();
        waitUntil(() -> (chat = (TimChatFragment) main.getSupportFragmentManager()
                .findFragmentByTag(TimChatFragment.class.getName())) != null && list().getCount() > 0);
    }

    @Test
    public void chatPagesHistoryWithTimeSeparatorsAndMarksReadOnLeave() {
        // Stored: m1..m20, a typing notice, m21..m24; one minute apart, an hour's gap before m11.
        for (int i = 1; i <= 24; i++) {
            ImService.get().sendTextAs(PEER, ME, "m" + i);
            if (i == 20) ImService.get().sendAs(PEER, ME, new CustomMessage(CustomMessage.Type.TYPING).getMessage());
        }
        settle();
        List<TIMMessage> stored = ImService.get().history(ME, TIMConversationType.C2C, PEER);
        long t = System.currentTimeMillis() / 1000 - 7200;
        for (int i = 0; i < stored.size(); i++) {
            TIMMessage m = stored.get(i);
            m.stamp(m.getConversation(), m.getSender(), t + i * 60 + (i >= 10 ? 3600 : 0));
        }
        openChat();
        assertTrue(shows(main, "王先生"));
        settle();
        assertEquals(19, list().getCount());
        assertEquals("m6", item(0).getSummary());
        assertEquals("m24", item(18).getSummary());
        for (int i = 0; i < 19; i++) {
            assertEquals("row " + i, i == 0 || i == 5, row(i).findViewById(R.id.tv_msg_time).getVisibility() == View.VISIBLE);
        }
        // Dragging at the top loads the five before the oldest listed.
        list().setSelection(0);
        settle();
        long now = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_MOVE, 50, 80, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(now, now + 4000, MotionEvent.ACTION_UP, 50, 80, 0));
        waitUntil(() -> list().getCount() == 24);
        assertEquals("m1", item(0).getSummary());
        assertEquals("m6", item(5).getSummary());
        // Leaving reports all read and folds the keyboard.
        findText(bar(), "+").performClick();
        View panel = bar().getChildAt(1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.onBackPressed();
        waitUntil(() -> main.findViewById(R.id.smContentView).findViewById(R.id.tv_amount_msg).getVisibility() == View.GONE);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void sendTextWithEmojiAndBannedWord() {
        openChat();
        XhsEmoticonsKeyBoard bar = bar();
        bar.getEtChat().append("看房");
        findText(bar, "\u263A").performClick();
        waitUntil(() -> find(bar, GridView.class) != null && find(bar, GridView.class).getChildCount() > 0);
        find(bar, GridView.class).getChildAt(0).performClick();
        bar.getBtnSend().performClick();
        assertEquals("", bar.getEtChat().getText().toString());
        waitUntil(() -> list().getCount() == 2);
        assertEquals("看房\uD83D\uDE00", item(1).getSummary());
        List<TIMMessage> peer = ImService.get().history(PEER, TIMConversationType.C2C, ME);
        assertEquals(0, ((TIMFaceElem) peer.get(peer.size() - 1).getElement(1)).getIndex());
        bar.getEtChat().setText("代开发票");
        bar.getBtnSend().performClick();
        waitUntil(() -> list().getCount() == 3);
        settle();
        assertEquals("消息含有敏感内容，发送失败", ((TextView) row(2).findViewById(R.id.tv_msg_desc)).getText().toString());
    }

    @Test
    public void receivedMessageOfThisConversationIsListedAndRead() {
        openChat();
        ImService.get().sendTextAs("customer_2002", ME, "别的");
        ImService.get().sendTextAs(PEER, ME, "还在吗");
        waitUntil(() -> list().getCount() == 2);
        settle();
        assertEquals("还在吗", item(1).getSummary());
        assertEquals(2, list().getCount());
        assertTrue(last(ME, PEER).isRead());
        assertFalse(last(ME, "customer_2002").isRead());
    }

    private static TIMMessage last(String owner, String peer) {
        List<TIMMessage> all = ImService.get().history(owner, TIMConversationType.C2C, peer);
        return all.get(all.size() - 1);
    }

    private static File image(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        file.getParentFile().mkdirs();
        Files.copy(ChatTest.class.getResourceAsStream("/standin/splash.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    @Test
    public void imagePhotoVoiceVideoAndFile() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        openChat();
        findText(bar(), "+").performClick();
        View apps = bar().findViewById(R.id.gv_apps);
        waitUntil(() -> findText(apps, "图片") != null);
        nextStarted();
        ((View) findText(apps, "图片").getParent()).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("pick.png"))));
        waitUntil(() -> list().getCount() == 2);
        ((View) findText(apps, "拍照").getParent()).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes where the FileProvider's "external" path points.
        Files.copy(image("photo.png").toPath(), new File(Environment.getExternalStorageDirectory(),
                out.getPath().substring("/external".length())).toPath());
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        waitUntil(() -> list().getCount() == 3);
        ChatView view = chat;
        view.startSendVoice();
        view.endSendVoice();
        waitForSnackbar(main, "说话时间太短");
        view.startSendVoice();
        Thread.sleep(1100);
        view.endSendVoice();
        view.sendVideo(image("clip.mp4").getPath());
        view.sendFile();
        Intent file = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(file, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("plan.pdf"))));
        waitUntil(() -> list().getCount() == 6);
        String[] kinds = {"[图片]", "[图片]", "[语音]", "[视频]", "[文件]"};
        for (int i = 0; i < 5; i++) assertEquals(kinds[i], item(i + 1).getSummary());
        settle();
        List<TIMMessage> got = ImService.get().history(PEER, TIMConversationType.C2C, ME);
        // The host's recorder writes no file, so the service refuses the voice clip (6004); the others arrive.
        StringBuilder types = new StringBuilder();
        for (TIMMessage m : got) types.append(m.getElement(0).getType()).append(' ');
        assertEquals("Text Image Image Video File ", types.toString());
        assertEquals("plan.pdf", ((TIMFileElem) got.get(4).getElement(0)).getFileName());
    }

    @Test
    public void imageSizeChecks() throws Exception {
        openChat();
        File empty = new File(app().getCacheDir(), "empty.jpg");
        empty.createNewFile();
        chat.takeSuccess(new TResult(new TImage(empty.getPath(), empty.getPath())));
        waitForSnackbar(main, "文件不存在");
        File big = new File(app().getCacheDir(), "big.jpg");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(10 * 1024 * 1024 + 1);
        }
        chat.takeSuccess(new TResult(new TImage(big.getPath(), big.getPath())));
        waitForSnackbar(main, "文件过大，不能超过10M");
        settle();
        assertEquals(1, list().getCount());
    }

    @Test
    public void messageKindsDrawRowsAndSummaries() throws Exception {
        String path = image("kinds.png").getPath();
        TIMCustomElem card = new TIMCustomElem();
        card.setData("{\"type\":1,\"name\":\"翠苑三居\",\"areaRoom\":\"89㎡ 3室\",\"price\":\"320万\"}".getBytes("UTF-8"));
        TIMMessage cardMsg = new TIMMessage();
        cardMsg.addElement(card);
        TIMMessage[] sent = {new ImageMessage(path, true).getMessage(), new VoiceMessage(3, path).getMessage(),
                new VideoMessage(path).getMessage(), new FileMessage(path).getMessage(), cardMsg,
                new TextMessage("发错了").getMessage()};
        for (TIMMessage m : sent) ImService.get().sendAs(PEER, ME, m);
        settle();
        ImService.get().revoke(new TIMConversation(PEER, TIMConversationType.C2C, ME), sent[5]);
        openChat();
        String[] summaries = {"[图片]", "[语音]", "[视频]", "[文件]", "翠苑三居", "王先生撤回了一条消息"};
        for (int i = 0; i < 6; i++) {
            assertEquals(summaries[i], item(i).getSummary());
            ViewGroup bubble = row(i).findViewById(R.id.ll_left_message);
            assertEquals(i == 5 ? 0 : i == 4 ? 3 : 1, bubble.getChildCount() - (i == 2 ? 1 : 0));
        }
        assertTrue(findText(row(4), "320万") != null);
        assertTrue(findText(row(5), "王先生撤回了一条消息") != null);
    }

    @Test
    public void remarkStripsEmojiIsStoredAndRetitlesChat() {
        openChat();
        chat.getView().findViewById(R.id.tv_title).performClick();
        settle();
        EditText remark = main.findViewById(R.id.ed_remark);
        main.findViewById(R.id.tv_save).performClick();
        waitForSnackbar(main, "备注不能为空");
        remark.setText("王\u2600总\uD83C\uDFE0\uFE0F");
        assertEquals("王总", remark.getText().toString());
        main.findViewById(R.id.tv_save).performClick();
        waitUntil(() -> shows(main, "王总") && main.findViewById(R.id.ed_remark) == null);
        assertEquals("王总", ApiServer.remark(1001, "2001"));
        assertEquals("王总", PreferenceManager.getDefault().getString(PEER, ""));
        // 创客 asks the customer source of the identify's digits and opens the create-customer page.
        chat.getView().findViewById(R.id.fl_create_customer).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(WebFragment.class.getName()) != null);
        assertTrue(findText(main.getSupportFragmentManager().findFragmentByTag(WebFragment.class.getName()).getView(), "创客") != null);
    }

    @Test
    public void imageRowOpensPreviewAndLongPressSaves() throws Exception {
        ImService.get().sendAs(PEER, ME, new ImageMessage(image("house.png").getPath(), true).getMessage());
        openChat();
        ((ViewGroup) row(0).findViewById(R.id.ll_left_message)).getChildAt(0).performClick();
        waitUntil(() -> main.findViewById(R.id.photo_view) != null && ((ImageView) main.findViewById(R.id.photo_view)).getDrawable() != null);
        main.findViewById(R.id.photo_view).performLongClick();
        waitForSnackbar(main, "图片保存成功");
    }

    @Test
    public void keyboardParts() {
        openChat();
        // The big emoticon page sizes its cells from the 60dp dimension.
        List<EmoticonEntity> big = Collections.singletonList(new EmoticonEntity("drawable://emoji_00", "开心"));
        GridView grid = new GridView(main);
        new FrameLayout(main).addView(grid);
        View cell = new BigEmoticonsAndTitleAdapter(main, new EmoticonPageEntity<>(2, 4, big, true), null).getView(0, null, grid);
        assertEquals(60, cell.findViewById(R.id.ly_root).getLayoutParams().height);
        assertTrue(findText(cell, "开心") != null);
        AppBean bean = new AppBean(R.drawable.icon_pic, "图片");
        new AppsAdapter(main, new ArrayList<>(Collections.singletonList(bean))).getView(0, null, grid).performClick();
        assertEquals("图片", ShadowToast.getTextOfLatestToast());
        JPushChatFragment jpush = new JPushChatFragment();
        main.start(jpush);
        assertTrue(jpush.getView().findViewById(R.id.msg_list) instanceof MessageList);
    }
}
