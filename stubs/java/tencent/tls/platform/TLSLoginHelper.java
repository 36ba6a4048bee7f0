// Stand-in for the Tencent TLS sign-in SDK (tencent.tls.platform): password login against the stand-ins'
// accounts (standin.Accounts). The last signed-in user is remembered in SharedPreferences until
// clearUserInfo; its userSig is the one the IM stand-in checks (standin.UserSig).
package tencent.tls.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;

import standin.Accounts;
import standin.UserSig;

public class TLSLoginHelper {
    private static final String PREFS = "tls_login";
    private static final String KEY_LAST_USER = "last_user";
    private static final TLSLoginHelper instance = new TLSLoginHelper();

    private SharedPreferences prefs;

    private TLSLoginHelper() {
    }

    public static TLSLoginHelper getInstance() {
        return instance;
    }

    public TLSLoginHelper init(Context context, long appid, int accountType, String appVer) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return this;
    }

    /** Checks the identifier/password pair; answers on the main thread. */
    public int TLSPwdLogin(String identifier, byte[] pwd, TLSPwdLoginListener listener) {
        Accounts.Account account = identifier == null ? null : Accounts.byIdentifier(identifier);
        boolean ok = account != null && pwd != null && account.password.equals(new String(pwd, StandardCharsets.UTF_8));
        if (ok && prefs != null) prefs.edit().putString(KEY_LAST_USER, identifier).apply();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) listener.OnPwdLoginSuccess(new TLSUserInfo(identifier));
            else listener.OnPwdLoginFail(new TLSErrInfo("帐号或密码错误"));
        });
        return 0;
    }

    /** The remembered user, null when none. */
    public TLSUserInfo getLastUserInfo() {
        String last = prefs == null ? null : prefs.getString(KEY_LAST_USER, null);
        return last == null ? null : new TLSUserInfo(last);
    }

    /** The userSig of the remembered user, "" for anyone else. */
    public String getUserSig(String identifier) {
        TLSUserInfo last = getLastUserInfo();
        return last != null && last.identifier.equals(identifier) ? UserSig.of(identifier) : "";
    }

    public void clearUserInfo(String identifier, boolean clearAll) {
        TLSUserInfo last = getLastUserInfo();
        if (last != null && (clearAll || last.identifier.equals(identifier))) {
            prefs.edit().remove(KEY_LAST_USER).apply();
        }
    }
}
