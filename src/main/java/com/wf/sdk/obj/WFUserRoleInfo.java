/*
 * Carries one snapshot of the player's role, which WFISDK.submitExtraData passes to the channel
 * SDK. Each field has a setter, almost every field has a getter, and nothing is validated. Numeric
 * fields default to 0 and strings to null, so a field that was never set cannot be told apart from
 * a real 0. Field types are not uniform: roleLevel, professionid and gender are strings while
 * zoneId, serverID and partyid are ints, and the creation time, balance and power are longs.
 */
package com.wf.sdk.obj;

/**
 * 游戏角色信息，游戏提交角色事件时传入
 */
public class WFUserRoleInfo {
    private String roleID;
    private String roleName;
    /**
     * A long whose time unit is decided by whoever sets it.
     */
    private long roleCTime;
    private int zoneId;
    private String zoneName;
    /**
     * An int, while roleID is a String, so the two kinds of ID are not interchangeable.
     */
    private int serverID;
    private String serverName;
    private int vip;
    /**
     * A long, so large balances fit beyond the int range.
     */
    private long remainingSum;
    /**
     * Stored as text; convert it before any numeric comparison.
     */
    private String roleLevel;
    private int partyid;
    private String partyname;
    private String professionid;
    private String profession;
    private String gender;
    private int friendCount;
    /**
     * An opaque int; this class defines no allowed values for it.
     */
    private int callType;
    private long power;
    private String ext;

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public long getRemainingSum() {
        return remainingSum;
    }

    public void setRemainingSum(long remainingSum) {
        this.remainingSum = remainingSum;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getPartyid() {
        return partyid;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setPower(long power) {
        this.power = power;
    }

    /**
     * JavaBean introspection finds no getPower, so callers must read power through this name.
     */
    public long getPowerLongValue() {
        return power;
    }

    /**
     * There is only a getter; nothing in this class assigns ext, so it stays null unless it is set
     * some other way.
     */
    public String getExt() {
        return ext;
    }

    @Override
    public String toString() {
        // Prints all 19 fields, including power and ext.
        return "WFUserRoleInfo{roleID=" + roleID + ", roleName=" + roleName + ", roleCTime=" + roleCTime + ", zoneId=" + zoneId
                + ", zoneName=" + zoneName + ", serverID=" + serverID + ", serverName=" + serverName + ", vip=" + vip
                + ", remainingSum=" + remainingSum + ", roleLevel=" + roleLevel + ", partyid=" + partyid + ", partyname=" + partyname
                + ", professionid=" + professionid + ", profession=" + profession + ", gender=" + gender + ", friendCount=" + friendCount
                + ", callType=" + callType + ", power=" + power + ", ext=" + ext + "}";
    }
}
