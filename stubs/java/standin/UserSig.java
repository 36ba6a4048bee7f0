// Stand-in for the IM service's user signature: the API server issues it at login and the IM
// stand-in checks it, both deriving it from the identifier and its count of expiries with the one
// secret below, so that an expiry refuses the sigs issued before it and a new login gets a valid one.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UserSig {

    /** A placeholder secret that only the stand-ins know. */
    private static final String SECRET = "standin-im-secret";

    /** How often the IM service has expired each identifier's sig in this run. */
    private static final Map<String, Integer> expired = new HashMap<>();

    private UserSig() {
    }

    public static synchronized String of(String identifier) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal((identifier + "#" + expired.getOrDefault(identifier, 0)).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized boolean check(String identifier, String sig) {
        return identifier != null && sig != null && of(identifier).equals(sig);
    }

    public static synchronized void expire(String identifier) {
        expired.merge(identifier, 1, Integer::sum);
    }
}
