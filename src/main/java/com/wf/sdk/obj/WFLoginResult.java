/*
 * Holds one login's outcome. The uid, channel, token and game ID are fixed by the constructor.
 * Auth status, sign, phone binding, times and age are set afterwards and stay 0, null or false
 * until then. Only the constructor fields have getters, so the rest can be seen only through
 * toString.
 */
package com.wf.sdk.obj;

/**
 * 登录结果，回调给游戏
 */
public class WFLoginResult {
    private String uid;
    private String channel;
    private String token;
    private String gameId;
    /**
     * Stays 0 until setAuthStatus is called, so an unset value looks the same as a real status of
     * 0.
     */
    private int authStatus;
    private String sign;
    private boolean bindPhone;
    private long times;
    private int age;

    public WFLoginResult(String uid, String channel, String token, String gameId) {
        this.uid = uid;
        this.channel = channel;
        this.token = token;
        this.gameId = gameId;
    }

    public String getUid() {
        return uid;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public String getGameId() {
        return gameId;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return "WFLoginResult{uid=" + uid + ", channel=" + channel + ", token=" + token + ", gameId=" + gameId
                + ", authStatus=" + authStatus + ", sign=" + sign + ", bindPhone=" + bindPhone + ", times=" + times + ", age=" + age + "}";
    }
}
