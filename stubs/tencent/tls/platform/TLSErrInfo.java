// Stand-in for the Tencent TLS sign-in SDK: why a sign-in failed.
package tencent.tls.platform;

/** Failure description handed to the sign-in listener. */
public class TLSErrInfo {
    /** Readable message. */
    public String Msg;

    public TLSErrInfo(String msg) {
        this.Msg = msg;
    }

    @Override
    public String toString() {
        return "TLSErrInfo{Msg=" + Msg + "}";
    }
}
