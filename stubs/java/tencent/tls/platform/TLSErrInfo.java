// Stand-in for the Tencent TLS sign-in SDK (tencent.tls.platform): why a sign-in failed.
package tencent.tls.platform;

public class TLSErrInfo {
    public String Msg;

    public TLSErrInfo(String msg) {
        Msg = msg;
    }
}
