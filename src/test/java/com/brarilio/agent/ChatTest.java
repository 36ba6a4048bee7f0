/*
 * Drives the chat screen end to end. Each test seeds messages through ImService as the peer, logs
 * in as the agent, opens the first conversation from the main page, then checks the chat list's
 * rows and what ImService stored. rows() builds every row through the adapter and joins each
 * message's summary with a * wherever the time label is visible, so one string captures order,
 * content and time grouping. Messages the agent sent are read back with history(PEER, ME) and
 * received ones with history(ME, PEER), the first argument being the store's owner.
 */
package com.brarilio.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brarilio.agent.app.im.model.CustomMessage;
import com.brarilio.agent.app.im.model.FileMessage;
import com.brarilio.agent.app.im.model.ImageMessage;
import com.brarilio.agent.app.im.model.Message;
import com.brarilio.agent.app.im.model.TextMessage;
import com.brarilio.agent.app.im.model.VideoMessage;
import com.brarilio.agent.app.im.model.VoiceMessage;
import com.brarilio.agent.app.utils.RecorderUtil;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.ui.activity.MainActivity;
import com.brarilio.agent.mvp.ui.fragment.chat.TimChatFragment;
import com.brarilio.agent.mvp.ui.fragment.home.WebFragment;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.List;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.junit.Test;

import sj.keyboard.XhsEmoticonsKeyBoard;
import standin.ApiServer;
import standin.im.ImService;

public class ChatTest extends AppTest {

    /**
     * ME is the IM identifier that the login in openChat signs in as, and PEER is the customer
     * whose conversation gets opened.
     */
    private static final String ME = "agent_1001", PEER = "customer_2001";
    /**
     * main and chat are set by openChat, which every test calls before it touches either.
     */
    private MainActivity main;
    private TimChatFragment chat;

    private ListView list() {
        return chat.getView().findViewById(R.id.list_view);
    }

    private View row(int i) {
        // Builds a new row view from the adapter instead of reading the list's children, so rows
        // outside the visible area can be checked too.
        return list().getAdapter().getView(i, null, list());
    }

    /** The rows' summaries, and * after a row that shows a time label. */
    private String rows() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list().getCount(); i++) {
            sb.append(((Message) list().getItemAtPosition(i)).getSummary())
                    .append(row(i).findViewById(R.id.tv_msg_time).getVisibility() == View.VISIBLE ? "* " : " ");
        }
        return sb.toString();
    }

    private XhsEmoticonsKeyBoard bar() {
        return chat.getView().findViewById(R.id.ek_bar);
    }

    private static List<TIMMessage> history(String owner, String peer) {
        return ImService.get().history(owner, TIMConversationType.C2C, peer);
    }

    private static File file(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        // Every file made here holds the same PNG resource, whatever its name or extension;
        // Files.copy throws if the name already exists in the cache dir, so each name is used once
        // per test.
        Files.copy(ChatTest.class.getResourceAsStream("/standin/splash.png"), file.toPath());
        return file;
    }

    /** Logs in, taps the 消息 tab's first conversation and waits for the chat's first page. */
    private void openChat() {
        main = start(MainActivity.class, login("13800000001", "Agent2024"));
        // Makes sure the conversation exists so that the 消息 tab has a row to tap; a test that
        // seeded its own messages keeps its history unchanged.
        if (history(ME, PEER).isEmpty()) ImService.get().sendTextAs(PEER, ME, "你好");
        // The row shows the identify until the peer's profile has come.
        waitUntil(() -> main.findViewById(R.id.smContentView) != null && shows(main, "王先生"));
        main.findViewById(R.id.smContentView).performClick();
        // The fragment is found by its class-name tag, and the wait ends once it exists and the
        // first page has reached the list.
        waitUntil(() -> (chat = (TimChatFragment) main.getSupportFragmentManager()
                .findFragmentByTag(TimChatFragment.class.getName())) != null && list().getCount() > 0);
        settle();
    }

    @Test
    public void chatPagesHistoryWithTimeLabelsAndReportsReadOnLeave() {
        // m1..m20, a typing notice, m21..m24: a minute apart, an hour's gap before m11.
        for (int i = 1; i <= 24; i++) {
            ImService.get().sendTextAs(PEER, ME, "m" + i);
            // The typing notice goes out after m20, between the text messages.
            if (i == 20) ImService.get().sendAs(PEER, ME, new CustomMessage(CustomMessage.Type.TYPING).getMessage());
        }
        settle();
        List<TIMMessage> stored = history(ME, PEER);
        for (int i = 0; i < stored.size(); i++) {
            TIMMessage m = stored.get(i);
            // Restamps the stored messages one minute apart from 9000 s ago, plus 3600 s from
            // index 10 on: index 9 (m10) gets now-8460, index 10 (m11) gets now-9000+600+3600 =
            // now-4800, a gap of 3660 s.
            m.stamp(m.getConversation(), PEER, System.currentTimeMillis() / 1000 - 9000 + i * 60 + (i >= 10 ? 3600 : 0));
        }
        openChat();
        assertTrue(shows(main, "王先生"));
        // m6 shows a time label as the first row of the page, and m11 shows one after the hour's
        // gap; none of the one-minute steps shows one.
        assertEquals("m6* m7 m8 m9 m10 m11* m12 m13 m14 m15 m16 m17 m18 m19 m20 m21 m22 m23 m24 ", rows());
        // A drag at the top loads the page before the oldest listed message.
        list().setSelection(0);
        settle();
        // A down, a 30 px move downwards and an up, spread over 4 s at the top of the list, form
        // the pull that asks for the older page.
        list().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 50, 80, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 50, 80, 0));
        // 24 rows means the older page brought m1 to m5 and the whole history is now listed.
        waitUntil(() -> list().getCount() == 24);
        // m1 is labelled as the new first row, and m6 still shows its label after the older page
        // is put in front of it.
        assertTrue(rows().startsWith("m1* m2 m3 m4 m5 m6* m7 "));
        findText(bar(), "+").performClick();
        // The bar's second child is the panel that the + key opens.
        View panel = bar().getChildAt(1);
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.onBackPressed();
        // Leaving the chat is confirmed by the conversation row's tv_amount_msg badge
        // disappearing, and the panel closes along with the chat.
        waitUntil(() -> main.findViewById(R.id.smContentView).findViewById(R.id.tv_amount_msg).getVisibility() == View.GONE);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void sendEmojiTextBannedWordTypingNoticeAndReceive() {
        openChat();
        XhsEmoticonsKeyBoard bar = bar();
        bar.getEtChat().append("看房");
        findText(bar, "\u263A").performClick();
        ViewGroup page = (ViewGroup) ((ViewGroup) bar.getChildAt(1)).getChildAt(0);
        // The page needs its first grid of 21 cells before any emoji can be tapped; cell 20, the
        // last, is the one used as the delete key below.
        waitUntil(() -> page.getChildCount() > 0 && ((GridView) page.getChildAt(0)).getChildCount() == 21);
        GridView emoji = (GridView) page.getChildAt(0);
        emoji.getChildAt(0).performClick();
        emoji.getChildAt(20).performClick(); // the delete key takes the whole emoji
        // Adding an emoji and deleting it leaves only the typed text.
        assertEquals("看房", bar.getEtChat().getText().toString());
        emoji.getChildAt(0).performClick();
        bar.getBtnSend().performClick();
        // A send clears the input field.
        assertEquals("", bar.getEtChat().getText().toString());
        bar.getEtChat().setText("代开发票");
        bar.getBtnSend().performClick();
        chat.sending();
        // The three rows are the seeded 你好 and the two messages just sent.
        waitUntil(() -> list().getCount() == 3);
        settle();
        assertEquals("你好* 看房\uD83D\uDE00 代开发票 ", rows());
        TIMMessage got = history(PEER, ME).get(1); // text and face element, shown as the emoji
        assertEquals("Face 看房\uD83D\uDE00", got.getElement(1).getType() + " " + new TextMessage(got).getSummary());
        // The failed send stays in the list, and the error text is drawn inside its own row.
        assertNotNull(findText(row(2), "消息含有敏感内容，发送失败"));
        assertEquals(3, history(ME, PEER).size()); // the typing notice was sent online only
        ImService.get().sendTextAs("customer_2002", ME, "别的");
        ImService.get().sendTextAs(PEER, ME, "还在吗");
        waitUntil(() -> list().getCount() == 4);
        settle();
        assertTrue(rows().endsWith("代开发票 还在吗 "));
        // Index 3 in ME's store is 还在吗, which is marked read because its chat is open, while the
        // other customer's message, shown nowhere here, stays unread.
        assertTrue(history(ME, PEER).get(3).isRead());
        assertFalse(history(ME, "customer_2002").get(0).isRead());
    }

    @Test
    public void imagePhotoVoiceVideoFileAndSizeChecks() throws Exception {
        // With storage and camera granted, the image and photo picks open their pickers directly.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        openChat();
        nextStarted();
        findText(bar(), "+").performClick();
        waitUntil(() -> findText(bar(), "图片") != null);
        ((View) findText(bar(), "图片").getParent()).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // -1 is Activity.RESULT_OK; the returned data points at a file in the cache dir.
        shadowOf(main).receiveResult(pick, -1, new Intent().setData(Uri.fromFile(file("pick.png"))));
        ((View) findText(bar(), "拍照").getParent()).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // The camera writes the photo where the FileProvider's "external" path names.
        String out = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath().substring("/external".length());
        Files.copy(file("photo.png").toPath(), new File(Environment.getExternalStorageDirectory(), out).toPath());
        shadowOf(main).receiveResult(capture, -1, null);
        chat.startSendVoice();
        // Ending right after starting gives a clip too short to send.
        chat.endSendVoice();
        waitForSnackbar(main, "说话时间太短");
        chat.startSendVoice();
        // This clip is held for 1.1 s of real time before it is ended, unlike the attempt above.
        Thread.sleep(1100);
        // The microphone is the host's part: it fills the clip's file.
        java.lang.reflect.Field recorder = TimChatFragment.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        Files.write(new File(((RecorderUtil) recorder.get(chat)).getFilePath()).toPath(), new byte[]{1, 2, 3});
        chat.endSendVoice();
        // A cancelled clip releases the recorder and sends nothing.
        chat.startSendVoice();
        chat.cancelSendVoice();
        java.lang.reflect.Field inUse = RecorderUtil.class.getDeclaredField("recorder");
        inUse.setAccessible(true);
        // After the cancel, RecorderUtil's own recorder field is null.
        assertNull(inUse.get(recorder.get(chat)));
        chat.sendVideo(file("clip.mp4").getPath());
        chat.sendFile();
        Intent pickFile = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pickFile, -1, new Intent().setData(Uri.fromFile(file("plan.pdf"))));
        // Six rows: the seeded 你好, the picked and the photographed image, the voice clip, the
        // video and the file.
        waitUntil(() -> list().getCount() == 6);
        settle();
        assertEquals("你好* [图片] [图片] [语音] [视频] [文件] ", rows());
        StringBuilder types = new StringBuilder();
        for (TIMMessage m : history(PEER, ME)) types.append(m.getElement(0).getType()).append(' ');
        // Only the first element of each message the agent sent is compared.
        assertEquals("Text Image Image Sound Video File ", types.toString());
        File empty = new File(app().getCacheDir(), "empty.jpg");
        empty.createNewFile();
        chat.takeSuccess(new TResult(new TImage(empty.getPath())));
        // An empty file is refused with 文件不存在.
        waitForSnackbar(main, "文件不存在");
        try (RandomAccessFile big = new RandomAccessFile(empty, "rw")) {
            // 10 * 1024 * 1024 + 1 = 10485761 bytes, one byte over the 10 MB limit the message
            // names.
            big.setLength(10 * 1024 * 1024 + 1);
        }
        chat.takeSuccess(new TResult(new TImage(empty.getPath())));
        waitForSnackbar(main, "文件过大，不能超过10M");
        settle();
        // Neither refused picture added a row.
        assertEquals(6, list().getCount());
    }

    @Test
    public void messageKindsDrawRowsAndSummaries() throws Exception {
        String path = file("kinds.png").getPath();
        TIMMessage card = new TIMMessage();
        card.addElement(new TIMCustomElem());
        ((TIMCustomElem) card.getElement(0)).setData("{\"name\":\"翠苑三居\",\"price\":\"320万\"}".getBytes("UTF-8"));
        TIMMessage[] sent = {new ImageMessage(path, true).getMessage(), new VoiceMessage(3, path).getMessage(),
                new VideoMessage(path).getMessage(), new FileMessage(path).getMessage(), card, new TextMessage("发错了").getMessage()};
        for (TIMMessage m : sent) ImService.get().sendAs(PEER, ME, m);
        settle();
        // Revokes the last message sent, the text 发错了.
        ImService.get().revoke(new TIMConversation(PEER, TIMConversationType.C2C, ME), sent[5]);
        openChat();
        // Each kind shows its own summary; the card shows its name, and the revoked text shows a
        // notice in its place.
        assertEquals("[图片]* [语音] [视频] [文件] 翠苑三居 王先生撤回了一条消息 ", rows());
        assertNotNull(findText(row(4), "320万"));
        assertNotNull(findText(row(5), "王先生撤回了一条消息"));
    }

    @Test
    public void remarkStripsEmojiIsStoredAndRetitlesChat() {
        openChat();
        // A tap on the title opens the remark editor.
        chat.getView().findViewById(R.id.tv_title).performClick();
        settle();
        EditText remark = main.findViewById(R.id.ed_remark);
        main.findViewById(R.id.tv_save).performClick();
        // Saving with an empty remark is refused.
        waitForSnackbar(main, "备注不能为空");
        remark.setText("王\u2600总\uD83C\uDFE0\uFE0F");
        // The field drops the symbol and emoji characters as they are typed, keeping only the
        // letters.
        assertEquals("王总", remark.getText().toString());
        main.findViewById(R.id.tv_save).performClick();
        waitUntil(() -> shows(main, "王总") && main.findViewById(R.id.ed_remark) == null);
        // The server holds the remark under agent 1001 and customer 2001, and the app also caches
        // it locally under PEER.
        assertEquals("王总", ApiServer.remark(1001, "2001"));
        assertEquals("王总", PreferenceManager.getDefault().getString(PEER, ""));
        // 创客 asks the customer source of the identify's digits and opens the create-customer page.
        chat.getView().findViewById(R.id.fl_create_customer).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(WebFragment.class.getName()) != null);
        // The web page's URL carries the area, building and property ids taken from the identify.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(WebFragment.class.getName())
                .getArguments().getString("extra_url").contains("areaId=12&buildingId=301&propertyId=40101"));
    }

    @Test
    public void imageRowOpensPreviewAndLongPressSaves() throws Exception {
        ImService.get().sendAs(PEER, ME, new ImageMessage(file("house.png").getPath(), true).getMessage());
        openChat();
        ((ViewGroup) row(0).findViewById(R.id.ll_left_message)).getChildAt(0).performClick();
        // The preview opens once its drawable has loaded.
        waitUntil(() -> main.findViewById(R.id.photo_view) != null && ((ImageView) main.findViewById(R.id.photo_view)).getDrawable() != null);
        main.findViewById(R.id.photo_view).performLongClick();
        waitForSnackbar(main, "图片保存成功");
    }
}
