// Stand-in for the IM service's user signature: the API server issues it at login and the IM
// stand-in checks it, both deriving it from the identifier with the one secret below.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UserSig {

    /** A placeholder secret that only the stand-ins know. */
    private static final String SECRET = "standin-im-secret";

    /** Identifiers whose sig the IM service has expired in this run. */
    private static final Set<String> expired = new HashSet<>();

    private UserSig() {
    }

    public static String of(String identifier) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(identifier.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized boolean check(String identifier, String sig) {
        return identifier != null && sig != null && !expired.contains(identifier) && of(identifier).equals(sig);
    }

    public static synchronized void expire(String identifier) {
        expired.add(identifier);
    }
}
