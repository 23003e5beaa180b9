// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): the game's role and its server.
package com.callaren.common.entity;

public class MrRoleEntity {
    private final String mRoleid;
    private final String mRoleName;
    private final String mRoleLevel;
    private final long mRoleCreateTime;
    private final String mServerId;
    private final String mServerName;

    public MrRoleEntity(String roleid, String roleName, String roleLevel, long roleCreateTime,
                        String serverId, String serverName) {
        mRoleid = roleid;
        mRoleName = roleName;
        mRoleLevel = roleLevel;
        mRoleCreateTime = roleCreateTime;
        mServerId = serverId;
        mServerName = serverName;
    }

    public String getRoleid() {
        return mRoleid;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public long getRoleCreateTime() {
        return mRoleCreateTime;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getServerName() {
        return mServerName;
    }
}
