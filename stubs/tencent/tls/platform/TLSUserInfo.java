// Stand-in for the Tencent TLS sign-in SDK: the account that signed in.
package tencent.tls.platform;

/** Result of a successful password sign-in. */
public class TLSUserInfo {
    /** The account identifier. */
    public String identifier;

    public TLSUserInfo(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String toString() {
        return "TLSUserInfo{identifier=" + identifier + "}";
    }
}
