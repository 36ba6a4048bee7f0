package com.brarilio.agent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

import standin.ApiServer;
import standin.im.ImService;

/**
 * Clears the singletons that a test leaves behind and points the API base at the API stand-in.
 */
public final class TestReset {

    private TestReset() {
    }

    public static void run() throws Exception {
        System.setProperty("agent.api", ApiServer.start());
        set("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        set("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        // Each listed class keeps its single object in a static field named instance; nulling it
        // drops the object an earlier test built.
        for (String cls : new String[]{"mvp.model.manager.PreferenceManager", "mvp.model.manager.UserInfoManager",
                "mvp.model.manager.PushManager", "mvp.model.manager.TIMForegroundManager", "app.utils.ClipBoardUtil",
                "app.utils.ImageLoadUtils", "app.im.tls.account.AccountLoginService", "app.im.tls.TLSService"}) {
            set("com.brarilio.agent." + cls, "instance", null);
        }
        set("com.brarilio.agent.mvp.model.manager.PushManager", "pushNum", 0);
        // A click's re-enable is posted to the main looper, which a test may end before running.
        set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        // subscriptions is an instance field of the DEFAULT bus, so that bus is passed as owner;
        // the other cleared fields are static and take null.
        clear("org.simple.eventbus.EventBus", "subscriptions", get("org.simple.eventbus.EventBus", "DEFAULT"));
        clear("me.yokeyword.eventbusactivityscope.EventBusActivityScope", "BUSES", null);
        set("me.yokeyword.eventbusactivityscope.EventBusActivityScope", "sWatchedApplication", null);
        clear("com.brarilio.agent.app.im.model.NormalConversation", "PROFILES", null);
        set("android.support.design.widget.SnackbarManager", "snackbarManager", null);
        set("standin.Accounts", "accounts", null);
        clear("standin.UserSig", "expired", null);
        // load is private and static, so it is opened and invoked with a null receiver; replacing
        // data undoes edits a test made, such as WorkbenchTest trimming the desk list.
        Method load = ApiServer.class.getDeclaredMethod("load");
        load.setAccessible(true);
        ApiServer.data = (ApiServer.Data) load.invoke(null);
        clear("standin.ApiServer", "tokens", null);
        clear("standin.ApiServer", "remarks", null);
        ImService.get().reset();
    }

    /**
     * Class.forName and getDeclaredField throw for a missing class or field, which run passes on
     * to the test.
     */
    private static Field field(String cls, String name) throws Exception {
        Field field = Class.forName(cls).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object get(String cls, String name) throws Exception {
        return field(cls, name).get(null);
    }

    private static void set(String cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }

    private static void clear(String cls, String name, Object owner) throws Exception {
        Object value = field(cls, name).get(owner);
        // Anything that is not a Map is cast to Collection, so a field of another type throws
        // ClassCastException and a null value throws NullPointerException.
        if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else {
            ((Collection<?>) value).clear();
        }
    }
}
