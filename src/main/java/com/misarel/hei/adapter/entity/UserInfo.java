/*
 * Plain holder of one channel user, with one getter and one setter per field. uid and token come
 * from the login, and the other fields from the channel's profile. All fields are Strings and stay
 * null until set, and no setter checks or converts the value it gets, so empty and null reach the
 * caller unchanged. An instance is handed to getUserDetialInfo and returned through
 * ChannelSDKUserDetialCallback.onSuccess.
 */
package com.misarel.hei.adapter.entity;

/**
 * A channel user: the login's uid and token, and the profile the channel gives.
 */
public class UserInfo {
    /**
     * The uid and token from ChannelSDKLoginCallback.onLogin, before any profile is fetched.
     */
    private String channelUid;
    private String channelToken;
    /**
     * Display name from the channel profile.
     */
    private String channelUserName;
    /**
     * Gender and age are kept as text; no number or enum conversion happens here.
     */
    private String gender;
    private String age;
    private String headimgurl;
    private String province;
    private String city;
    private String country;
    private String privilege;
    private String unionid;

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getChannelUserName() {
        return channelUserName;
    }

    public void setChannelUserName(String channelUserName) {
        this.channelUserName = channelUserName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPrivilege() {
        return privilege;
    }

    public void setPrivilege(String privilege) {
        this.privilege = privilege;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
