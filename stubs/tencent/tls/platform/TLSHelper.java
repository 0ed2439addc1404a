// Stand-in for the Tencent TLS sign-in SDK: password sign-in and user signatures, no network.
package tencent.tls.platform;

import android.os.Handler;
import android.os.Looper;

/**
 * Password sign-in succeeds for any non-empty identifier and password; the listener is called on
 * the main thread. {@link #getUserSig} returns a signature for any non-empty identifier.
 */
public class TLSHelper {
    private static final TLSHelper INSTANCE = new TLSHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TLSHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Signs in with identifier and password. Success: OnPwdLoginSuccess with a TLSUserInfo whose
     * identifier is the given one. Empty identifier or password: OnPwdLoginFail.
     */
    public void TLSPwdLogin(final String identifier, byte[] password, final TLSPwdLoginListener listener) {
        final boolean ok = identifier != null && identifier.length() > 0
                && password != null && password.length > 0;
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.OnPwdLoginSuccess(new TLSUserInfo(identifier));
                } else {
                    listener.OnPwdLoginFail(new TLSErrInfo("帐号或密码为空"));
                }
            }
        });
    }

    /** Signature of the identifier ("" for an empty one). */
    public String getUserSig(String identifier) {
        if (identifier == null || identifier.length() == 0) {
            return "";
        }
        return "stand-in-sig:" + identifier;
    }
}
