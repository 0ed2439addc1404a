// Stand-in for the Tencent live SDK: result of a role change in the room.
package com.tencent.livesdk;

/** Result of {@link ILVLiveManager#downToNorMember}: the role now held. */
public class ILVChangeRoleRes {
    private final String role;

    public ILVChangeRoleRes(String role) {
        this.role = role;
    }

}
