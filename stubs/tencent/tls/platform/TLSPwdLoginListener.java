// Stand-in for the Tencent TLS sign-in SDK: listener of a password sign-in.
package tencent.tls.platform;

/** Outcome of {@link TLSHelper#TLSPwdLogin}; the stand-in only calls success or fail. */
public interface TLSPwdLoginListener {
    void OnPwdLoginSuccess(TLSUserInfo userInfo);

    void OnPwdLoginReaskImgcodeSuccess(byte[] picData);

    void OnPwdLoginNeedImgcode(byte[] picData, TLSErrInfo errInfo);

    void OnPwdLoginFail(TLSErrInfo errInfo);

    void OnPwdLoginTimeout(TLSErrInfo errInfo);
}
