/*
 * Holds a string key/value pair that can cross process boundaries as a Parcelable. The
 * constructors that take values, and both setters, replace null or empty text with EMPTY_VALUE
 * instead of keeping it. The parcel constructor reads the raw strings back without that
 * replacement. writeToParcel and the parcel constructor must keep the same key-then-value order.
 */
package com.obraren.sceneadsdk.base.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class ParcelableInfo implements Parcelable {
    private String key;
    private String value;

    public static final String EMPTY_VALUE = b.d.a.a_2.a("");

    /**
     * TextUtils.isEmpty treats null and "" alike, so both are replaced.
     */
    private void applyDefaults() {
        if (TextUtils.isEmpty(key)) {
            key = EMPTY_VALUE;
        }
        if (TextUtils.isEmpty(value)) {
            value = EMPTY_VALUE;
        }
    }

    /**
     * The fields are assigned directly here, without passing through applyDefaults.
     */
    public ParcelableInfo() {
        this.key = b.d.a.a_2.a("");
        this.value = b.d.a.a_2.a("");
    }

    public ParcelableInfo(String key, String value) {
        this.key = key;
        this.value = value;

        applyDefaults();
    }

    /**
     * other must be non-null because its getters are called without a check. Its values are then
     * normalised like those of the two-argument constructor.
     */
    public ParcelableInfo(ParcelableInfo other) {
        this.key = other.getKey();
        this.value = other.getValue();

        applyDefaults();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;

        if (TextUtils.isEmpty(key)) {
            this.key = EMPTY_VALUE;
        }
    }

    public void setValue(String value) {
        this.value = value;

        if (TextUtils.isEmpty(value)) {
            this.value = EMPTY_VALUE;
        }
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(b.d.a.a_2.a(""))
                .append(key).append(b.d.a.a_2.a("")).append(value);

        return sb.toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Parcelable.Creator<ParcelableInfo> CREATOR = new Parcelable.Creator<ParcelableInfo>() {
        @Override
        public ParcelableInfo createFromParcel(Parcel parcel) {
            return new ParcelableInfo(parcel);
        }

        @Override
        public ParcelableInfo[] newArray(int size) {
            return new ParcelableInfo[size];
        }
    };

    /**
     * The values are taken exactly as written, without applyDefaults, so a null written to the
     * parcel comes back as null.
     */
    protected ParcelableInfo(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }
}
