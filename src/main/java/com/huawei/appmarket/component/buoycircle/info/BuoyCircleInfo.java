/*
 * Holds four strings (package name, app ID, cpId and SDK version code) that can be passed between
 * components as a Parcelable. Callers create an instance through the nested Builder, because the
 * four-argument constructor is private. The Parcel constructor rebuilds an instance on the
 * receiving side by reading the strings in the same order writeToParcel writes them. The fields
 * are private and have only getters, so nothing changes an instance after it is built.
 */
package com.huawei.appmarket.component.buoycircle.info;

import android.os.Parcel;
import android.os.Parcelable;

public class BuoyCircleInfo implements Parcelable {
    /**
     * Android looks up this static field by the name CREATOR when reading a BuoyCircleInfo from a
     * Parcel, so unparcelling goes through BuoyCircleInfoCreator.
     */
    public static final Creator<BuoyCircleInfo> CREATOR = new BuoyCircleInfoCreator();
    /**
     * app的包名
     */
    private String packageName;
    /**
     * app对应的注册ID
     */
    private String appId;
    /**
     * 外部厂商cpId
     */
    private String cpId;
    /**
     * SDK版本号
     */
    private String sdkVersionCode;

    /**
     * This constructor is private, so instances come only from Builder.build or the Parcel
     * constructor. Its argument order (appId, cpId, packageName, sdkVersionCode) differs from the
     * order the fields are declared in.
     */
    private BuoyCircleInfo(String appId, String cpId, String packageName, String sdkVersionCode) {
        this.appId = appId;
        this.cpId = cpId;
        this.packageName = packageName;
        this.sdkVersionCode = sdkVersionCode;
    }

    /**
     * Reads in the order writeToParcel writes (appId, cpId, packageName, sdkVersionCode);
     * changing only one side swaps the strings.
     */
    protected BuoyCircleInfo(Parcel parcel) {
        this.appId = parcel.readString();
        this.cpId = parcel.readString();
        this.packageName = parcel.readString();
        this.sdkVersionCode = parcel.readString();
    }

    public final String getSdkVersionCode() {
        return sdkVersionCode;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getCpId() {
        return cpId;
    }

    public final String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A null string written here is read back as null by readString, so Builder fields left
        // unset stay null after a round trip.
        parcel.writeString(appId);
        parcel.writeString(cpId);
        parcel.writeString(packageName);
        parcel.writeString(sdkVersionCode);
    }

    @Override
    public String toString() {
        // packageName is printed first here, unlike the parcel order, and a null field appears as
        // the text "null".
        return "packageName = " + this.packageName
            + ",appId = " + this.appId
            + ",cpId = " + this.cpId
            + ",sdkVersionCode = " + sdkVersionCode;
    }

    /**
     * Fields left unset stay null and are passed on as null.
     */
    public static final class Builder {

        /**
         * These hold the same four values as the outer fields and are not checked. Each call to
         * build creates a new object from the current values.
         */
        private String packageName;
        private String appId;
        private String cpId;
        private String sdkVersionCode;

        public final Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public final Builder setCpId(String cpId) {
            this.cpId = cpId;
            return this;
        }

        public final Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public final Builder setSdkVersionCode(String sdkVersionCode) {
            this.sdkVersionCode = sdkVersionCode;
            return this;
        }

        /**
         * Argument order matches the private constructor: app ID, cpId, package name, SDK version.
         */
        public final BuoyCircleInfo build() {
            return new BuoyCircleInfo(appId,
                    cpId, packageName, sdkVersionCode);
        }

    }

}
