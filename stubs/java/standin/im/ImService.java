// Stand-in for the Tencent IM service (the server side of com.tencent.imsdk), in this process: users
// (standin.Accounts), conversations per owner, messages, unread counts, drafts, revoke,
// delete, login with the userSig of standin.UserSig, delivery to this process's logged-in user, offline
// push for the device's last user, banned words. Its service-side entries (sendAs, sendTextAs,
// forceOffline, expireSig, setReachable, loginElsewhere, history, reset) play the other
// party; the rest is called by the SDK classes.
package standin.im;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.Accounts;
import standin.UserSig;

public final class ImService {
    public static final int ERR_FILE = 6004;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_UNREACHABLE = 6200;
    public static final int ERR_LOGGED_IN_ELSEWHERE = 6208;
    public static final int ERR_REVOKE = 20016;
    public static final int ERR_SIG = 70001;
    public static final int ERR_BANNED = 80001;

    /** Answers come back after a short round trip, as from a remote service. */
    private static final long LATENCY_MS = 50;

    private static final ImService instance = new ImService();

    private static final class Conv {
        final List<TIMMessage> msgs = new ArrayList<>();
        TIMMessageDraft draft;
        long active;
    }

    private final FileStore files = new FileStore();
    private final Map<TIMConversation, Conv> convs = new LinkedHashMap<>();
    private final Set<String> elsewhere = new HashSet<>();
    private List<String> bannedWords;
    private boolean reachable = true;
    private String loginUser = "";
    /** The user who last logged in on this device: gets offline pushes while not logged in. */
    private String deviceUser = "";
    private long activity;

    private ImService() {
    }

    public static ImService get() {
        return instance;
    }

    /** Every callback and listener call of the SDK goes through here, to the main thread. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, LATENCY_MS);
    }

    public static String describe(int code) {
        switch (code) {
            case ERR_FILE: return "文件读写失败";
            case ERR_NOT_LOGGED_IN: return "未登录";
            case ERR_UNREACHABLE: return "网络连接失败";
            case ERR_LOGGED_IN_ELSEWHERE: return "账号已在其它设备登录";
            case ERR_REVOKE: return "消息撤回失败";
            case ERR_SIG: return "UserSig 无效或已过期";
            case ERR_BANNED: return "消息内容包含敏感词";
            default: return "错误 " + code;
        }
    }

    public FileStore files() {
        return files;
    }

    // ---- service-side entries: the other party of the service ----

    /** Sends msg from one user to another (C2C), as if from that user's own device. */
    public TIMMessage sendAs(String from, String to, TIMMessage msg) {
        send(from, TIMConversationType.C2C, to, msg, false, null);
        return msg;
    }

    public TIMMessage sendTextAs(String from, String to, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return sendAs(from, to, msg);
    }

    /** Logs the user out; if logged in here, the user status listener hears onForceOffline. */
    public void forceOffline(String identifier) {
        if (logoutIfHere(identifier)) post(() -> TIMManager.getInstance().dispatchUserStatus(true));
    }

    /** The user's sig stops being valid; if logged in here, the user is logged out and hears onUserSigExpired. */
    public void expireSig(String identifier) {
        UserSig.expire(identifier);
        if (logoutIfHere(identifier)) post(() -> TIMManager.getInstance().dispatchUserStatus(false));
    }

    /** false: logins fail with 6200 and sends with 6200. */
    public synchronized void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /** The next login of that user fails once with 6208. */
    public synchronized void loginElsewhere(String identifier) {
        elsewhere.add(identifier);
    }

    /** A user's stored messages with a peer (user or group id), oldest first. */
    public synchronized List<TIMMessage> history(String owner, TIMConversationType type, String peer) {
        Conv c = convs.get(new TIMConversation(owner, type, peer));
        return c == null ? new ArrayList<>() : new ArrayList<>(c.msgs);
    }

    /** Forgets all conversations, logins and flags, and this process's IM listeners and configs. */
    public void reset() {
        synchronized (this) {
            convs.clear();
            elsewhere.clear();
            reachable = true;
            loginUser = "";
            deviceUser = "";
        }
        TIMManager.getInstance().reset();
    }

    // ---- called by the SDK classes ----

    public synchronized int login(String identifier, String sig) {
        if (!reachable) return ERR_UNREACHABLE;
        if (!UserSig.check(identifier, sig)) return ERR_SIG;
        if (elsewhere.remove(identifier)) return ERR_LOGGED_IN_ELSEWHERE;
        loginUser = identifier;
        deviceUser = identifier;
        return 0;
    }

    public synchronized void logout() {
        loginUser = "";
    }

    public synchronized String loginUser() {
        return loginUser;
    }

    private synchronized boolean logoutIfHere(String identifier) {
        if (!loginUser.equals(identifier)) return false;
        loginUser = "";
        return true;
    }

    /**
     * Stores msg at once in the sender's conversation (status Sending; online messages are not stored),
     * then on the main thread checks it, delivers copies to the recipients and answers cb.
     */
    public void send(String from, TIMConversationType type, String peer, TIMMessage msg, boolean online,
                     TIMValueCallBack<TIMMessage> cb) {
        synchronized (this) {
            msg.stamp(new TIMConversation(from, type, peer), from, System.currentTimeMillis() / 1000);
            msg.setStatus(TIMMessageStatus.Sending);
            if (!online) {
                Conv c = conv(msg.getConversation());
                if (!c.msgs.contains(msg)) c.msgs.add(msg);
            }
        }
        post(() -> deliver(msg, online, cb));
    }

    private void deliver(TIMMessage msg, boolean online, TIMValueCallBack<TIMMessage> cb) {
        TIMConversation conversation = msg.getConversation();
        String from = msg.getSender();
        List<TIMMessage> here = new ArrayList<>();
        TIMOfflinePushNotification push = null;
        int code;
        synchronized (this) {
            code = check(msg);
            msg.setStatus(code == 0 ? TIMMessageStatus.SendSucc : TIMMessageStatus.SendFail);
            String to = conversation.getPeer();
            if (code == 0 && !to.equals(from)) {
                TIMMessage copy = msg.copyFor(new TIMConversation(to, conversation.getType(), from));
                if (!online) conv(copy.getConversation()).msgs.add(copy);
                if (to.equals(loginUser)) {
                    here.add(copy);
                } else if (!online && to.equals(deviceUser)) {
                    Accounts.Account a = Accounts.byIdentifier(from);
                    push = new TIMOfflinePushNotification(a == null ? from : a.name, summary(msg));
                }
            }
        }
        if (cb != null) {
            if (code == 0) cb.onSuccess(msg);
            else cb.onError(code, describe(code));
        }
        if (!here.isEmpty()) TIMManager.getInstance().dispatchMessages(here);
        if (push != null) TIMManager.getInstance().dispatchOfflinePush(push);
    }

    private int check(TIMMessage msg) {
        if (!reachable) return ERR_UNREACHABLE;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i) instanceof TIMTextElem) text.append(((TIMTextElem) msg.getElement(i)).getText());
        }
        for (String word : bannedWords()) {
            if (text.indexOf(word) >= 0) return ERR_BANNED;
        }
        try {
            for (int i = 0; i < msg.getElementCount(); i++) msg.getElement(i).upload(files);
        } catch (IOException e) {
            return ERR_FILE;
        }
        return 0;
    }

    private List<String> bannedWords() {
        if (bannedWords == null) {
            bannedWords = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    ImService.class.getResourceAsStream("/standin/banned_words.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) bannedWords.add(line.trim());
                }
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("standin/banned_words.txt cannot be read", e);
            }
        }
        return bannedWords;
    }

    private static String summary(TIMMessage msg) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem e = msg.getElement(i);
            switch (e.getType()) {
                case Text: sb.append(((TIMTextElem) e).getText()); break;
                case Face: sb.append("[表情]"); break;
                case Image: sb.append("[图片]"); break;
                case Sound: sb.append("[语音]"); break;
                case File: sb.append("[文件]"); break;
                case Video: sb.append("[视频]"); break;
                case Custom: sb.append(((TIMCustomElem) e).getDesc() == null ? "" : ((TIMCustomElem) e).getDesc()); break;
                default: break;
            }
        }
        return sb.toString();
    }

    /** The conversation, created on first use; touching it makes it the latest active. */
    private Conv conv(TIMConversation key) {
        Conv c = convs.get(key);
        if (c == null) convs.put(key, c = new Conv());
        c.active = ++activity;
        return c;
    }

    public synchronized List<TIMConversation> conversations(String owner) {
        List<Map.Entry<TIMConversation, Conv>> mine = new ArrayList<>();
        for (Map.Entry<TIMConversation, Conv> e : convs.entrySet()) {
            if (e.getKey().getOwner().equals(owner)) mine.add(e);
        }
        mine.sort((a, b) -> Long.compare(b.getValue().active, a.getValue().active));
        List<TIMConversation> out = new ArrayList<>();
        for (Map.Entry<TIMConversation, Conv> e : mine) out.add(e.getKey());
        return out;
    }

    public synchronized boolean deleteConversation(TIMConversation c) {
        convs.remove(c);
        return true;
    }

    /** Up to count messages newest first, older than last when it is given (none if last is not here). */
    public synchronized List<TIMMessage> messages(TIMConversation c, int count, TIMMessage last) {
        List<TIMMessage> out = new ArrayList<>();
        Conv conv = convs.get(c);
        if (conv == null) return out;
        int end = last == null ? conv.msgs.size() : indexOf(conv, last);
        for (int i = end - 1; i >= 0 && out.size() < count; i--) out.add(conv.msgs.get(i));
        return out;
    }

    private static int indexOf(Conv conv, TIMMessage msg) {
        for (int i = 0; i < conv.msgs.size(); i++) {
            if (conv.msgs.get(i).getMsgUniqueId() == msg.getMsgUniqueId()) return i;
        }
        return -1;
    }

    public synchronized long unread(TIMConversation c) {
        Conv conv = convs.get(c);
        long n = 0;
        if (conv != null) {
            for (TIMMessage m : conv.msgs) if (!m.isRead()) n++;
        }
        return n;
    }

    public synchronized void markRead(TIMConversation c, TIMMessage upTo) {
        Conv conv = convs.get(c);
        if (conv == null) return;
        int end = upTo == null ? -1 : indexOf(conv, upTo);
        if (end < 0) end = conv.msgs.size() - 1;
        for (int i = 0; i <= end; i++) conv.msgs.get(i).setRead(true);
    }

    public synchronized TIMMessageDraft draft(TIMConversation c) {
        Conv conv = convs.get(c);
        return conv == null ? null : conv.draft;
    }

    public synchronized void setDraft(TIMConversation c, TIMMessageDraft draft) {
        if (draft != null) conv(c).draft = draft;
        else if (convs.containsKey(c)) convs.get(c).draft = null;
    }

    /** Only the sender revokes a sent message; every copy of it gets status HasRevoked. */
    public synchronized int revoke(TIMConversation c, TIMMessage msg) {
        if (msg == null || msg.status() != TIMMessageStatus.SendSucc || !msg.getSender().equals(c.getOwner())) {
            return ERR_REVOKE;
        }
        for (Conv conv : convs.values()) {
            for (TIMMessage m : conv.msgs) {
                if (m.getMsgUniqueId() == msg.getMsgUniqueId()) m.setStatus(TIMMessageStatus.HasRevoked);
            }
        }
        msg.setStatus(TIMMessageStatus.HasRevoked);
        return 0;
    }
}
