// Stand-in for the Umeng share SDK: share targets.
package com.umeng.socialize.bean;

/** Share targets, each with the name shown in the chooser. */
public enum SHARE_MEDIA {
    SINA("新浪微博"),
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ"),
    MORE("更多");

    private final String displayName;

    SHARE_MEDIA(String displayName) {
        this.displayName = displayName;
    }

    /** Name shown in the chooser. */
    public String getDisplayName() {
        return displayName;
    }
}
