package com.huawei.appmarket.component.buoycircle.info;

import android.os.Parcel;
import android.os.Parcelable;

public class BuoyCircleInfo implements Parcelable {
    public static final Creator<BuoyCircleInfo> CREATOR = new b();
    /**
     * app的包名
     */
    private String c;
    /**
     * app对应的注册ID
     */
    private String a;
    /**
     * 外部厂商cpId
     */
    private String b;
    /**
     * SDK版本号
     */
    private String d;

    private BuoyCircleInfo(String appId, String cpId, String packageName, String sdkVersionCode) {
        this.a = appId;
        this.b = cpId;
        this.c = packageName;
        this.d = sdkVersionCode;
    }

    /**
     * Reads in the order writeToParcel writes (a, b, c, d); changing only one side swaps the
     * strings.
     */
    protected BuoyCircleInfo(Parcel parcel) {
        this.a = parcel.readString();
        this.b = parcel.readString();
        this.c = parcel.readString();
        this.d = parcel.readString();
    }

    /**
     * Getter letters differ from field letters: a() gives the SDK version, b() the app ID, c() the
     * cpId, d() the package name.
     */
    public final String a() {
        return d;
    }

    public final String b() {
        return a;
    }

    public final String c() {
        return b;
    }

    public final String d() {
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(a);
        parcel.writeString(b);
        parcel.writeString(c);
        parcel.writeString(d);
    }

    @Override
    public String toString() {
        return "packageName = " + this.c
            + ",appId = " + this.a
            + ",cpId = " + this.b
            + ",sdkVersionCode = " + d;
    }

    /**
     * Fields left unset stay null and are passed on as null.
     */
    public static final class a_3 {

        private String c;
        private String a;
        private String b;
        private String d;

        public final a_3 a(String str) {
            this.a = str;
            return this;
        }

        public final a_3 b(String str) {
            this.b = str;
            return this;
        }

        public final a_3 c(String str) {
            this.c = str;
            return this;
        }

        public final a_3 d(String str) {
            this.d = str;
            return this;
        }

        /**
         * Argument order matches the private constructor: app ID, cpId, package name, SDK version.
         */
        public final BuoyCircleInfo a() {
            return new BuoyCircleInfo(a,
                    b, c, d);
        }

    }

}
