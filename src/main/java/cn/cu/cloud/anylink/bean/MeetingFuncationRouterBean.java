/*
 * Carries a set of user and third-party credential strings as one serializable value, each
 * readable and writable only through its own getter and setter.
 */
package cn.cu.cloud.anylink.bean;

import java.io.Serializable;

/**
 * Every field starts as null; no constructor or check fills them.
 */
public class MeetingFuncationRouterBean implements Serializable{

    private String jdPin;
    private String userCode;
    private String realName;
    private String third_token;
    private String third_name;

    public String getThird_timestamp() {
        return third_timestamp;
    }

    public void setThird_timestamp(String third_timestamp) {
        this.third_timestamp = third_timestamp;
    }

    /**
     * Declared after its accessors; like the other fields it is a String, so any timestamp is kept
     * as text and never parsed or checked here.
     */
    private String third_timestamp;

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public String getJdPin() {
        return jdPin;
    }

    public void setJdPin(String jdPin) {
        this.jdPin = jdPin;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getThird_token() {
        return third_token;
    }

    public void setThird_token(String third_token) {
        this.third_token = third_token;
    }
}
