/*
 * The user record the API server returns, made Parcelable so it can travel in Intents and Bundles.
 * The parcel constructor and writeToParcel handle the same seven strings in the same order. Some
 * fields have only a getter and others only a setter.
 */
package cn.dravilix.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user as the API server answers it; stored in MMKV under "person_info".
 */
public class MyInfoBean implements Parcelable {
    private String status;
    private String uid;
    private String nickname;
    private String sign;
    private String avatar;
    private String host;
    private String file_domain;

    public MyInfoBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field on
     * one side alone shifts every later field into the wrong member.
     */
    protected MyInfoBean(Parcel in) {
        status = in.readString();
        uid = in.readString();
        nickname = in.readString();
        sign = in.readString();
        avatar = in.readString();
        host = in.readString();
        file_domain = in.readString();
    }

    /**
     * Android finds this static CREATOR by name when unparcelling, so it must stay public static
     * final.
     */
    public static final Creator<MyInfoBean> CREATOR = new Creator<MyInfoBean>() {
        @Override
        public MyInfoBean createFromParcel(Parcel in) {
            return new MyInfoBean(in);
        }

        @Override
        public MyInfoBean[] newArray(int size) {
            return new MyInfoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written and read back as null, so unset fields survive the round trip.
        dest.writeString(status);
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(sign);
        dest.writeString(avatar);
        dest.writeString(host);
        dest.writeString(file_domain);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getFile_domain() {
        return file_domain;
    }

    public void setFile_domain(String file_domain) {
        this.file_domain = file_domain;
    }
}
