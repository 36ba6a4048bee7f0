// Stand-in for the Tencent TLS sign-in SDK (tencent.tls.platform): why a sign-in failed.
package tencent.tls.platform;

public class TLSErrInfo {
    public int ErrCode;
    public String Title;
    public String Msg;

    public TLSErrInfo(int errCode, String title, String msg) {
        ErrCode = errCode;
        Title = title;
        Msg = msg;
    }
}
