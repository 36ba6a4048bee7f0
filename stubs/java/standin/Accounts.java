// Stand-in data for the agent app's back end: the accounts that the API server (ApiServer), the sign-in
// stand-in (tencent.tls.platform) and the IM stand-in (com.tencent.imsdk) share in this process.
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The accounts of standin/accounts.json, loaded once; a password change lives until the process ends. */
public final class Accounts {

    public static final class Account {
        public long userId;
        public String account;
        public String password;
        public String name;
        public String mobile;
        public String headImage;
        public String identifier;
    }

    private static List<Account> accounts;

    private Accounts() {
    }

    public static synchronized List<Account> all() {
        if (accounts == null) {
            try (Reader reader = new InputStreamReader(Accounts.class.getResourceAsStream("/standin/accounts.json"), StandardCharsets.UTF_8)) {
                accounts = new Gson().fromJson(reader, new TypeToken<List<Account>>() {
                }.getType());
            } catch (Exception e) {
                throw new IllegalStateException("standin/accounts.json cannot be read", e);
            }
        }
        return accounts;
    }

    public static Account byIdentifier(String identifier) {
        for (Account a : all()) {
            if (a.identifier.equals(identifier)) return a;
        }
        return null;
    }

    public static Account byAccount(String account) {
        for (Account a : all()) {
            if (a.account.equals(account)) return a;
        }
        return null;
    }

    public static Account byUserId(long userId) {
        for (Account a : all()) {
            if (a.userId == userId) return a;
        }
        return null;
    }
}
