// Stand-in for the Tencent IM SDK: the public profile of a member.
package com.tencent;

/** Identifier, nickname and avatar URL of a member. */
public class TIMUserProfile {
    private final String identifier;
    private final String nickName;
    private final String faceUrl;

    public TIMUserProfile(String identifier, String nickName, String faceUrl) {
        this.identifier = identifier == null ? "" : identifier;
        this.nickName = nickName == null ? "" : nickName;
        this.faceUrl = faceUrl == null ? "" : faceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
