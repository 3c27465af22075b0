/*
 * Response model for account calls. Gson maps single-letter JSON keys through @SerializedName into
 * nested result, session and user parts, and success() judges the call by the result code alone.
 */
package com.wf.sdk.account.acbean;

import com.google.gson.annotations.SerializedName;
import com.wf.sdk.account.constants.ResultCode;

/**
 * The top-level fields carry no annotation, so they bind to JSON keys with their own names.
 */
public class AcWfResponseResult {

    public int rn;
    public int age;
    public Result result;
    public Session session;
    public User user;
    public int userAuthStatus;

    /**
     * Key letters are scoped to each nested class: "a" is the code here, the token in Session and
     * the uid in User.
     */
    public static class Result {
        @SerializedName("a")
        public int code;

        @SerializedName("b")
        public String message;
    }


    public static class Session {
        @SerializedName("a")
        public String token;

        @SerializedName("b")
        public long time;

        /**
         * "s" is the sign here but the age in User; the same letter in another class maps to a
         * different field.
         */
        @SerializedName("s")
        public String sign;

        @SerializedName("d")
        public String loginToken;

    }

    public static class User {

        @SerializedName("a")
        public String uid;

        @SerializedName("b")
        public String password;

        @SerializedName("d")
        public String email;

        @SerializedName("e")
        public String phone;

        @SerializedName("f")
        public String operate;

        @SerializedName("l")
        public String realName;
        @SerializedName("m")
        public String idCard;

        @SerializedName("n")
        public int payAuthControl;
        @SerializedName("q")
        public int bindPhoneControl;
        @SerializedName("k")
        public int userAuthControl;
        @SerializedName("j")
        public int userAuthStatus;
        @SerializedName("r")
        public int register;
        @SerializedName("s")
        public int age;
        @SerializedName("p")
        public int registerType;
    }


    /**
     * Returns false when the result block is missing; otherwise only code 2000 passes, so code
     * 2010 gives false.
     */
    public boolean success() {
        if (result == null) {
            return false;
        }

        return result.code == ResultCode.SUCCESS;
    }
}
