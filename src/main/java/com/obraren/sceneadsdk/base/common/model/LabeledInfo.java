/*
 * Adds a label to the key/value pair of ParcelableInfo and carries that label through Parcel round
 * trips. The parcel constructor reads the parent's fields first and the label after them, matching
 * the write order in writeToParcel, so the two must change together. getTitle and getLabel return
 * the same field.
 */
package com.obraren.sceneadsdk.base.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class LabeledInfo extends ParcelableInfo {

    private final String label;

    /**
     * constructor method
     *
     * @param label 该信息项的标签
     */
    public LabeledInfo(String label) {
        this.label = label;
    }

    /**
     * constructor method
     *
     * @param label 该信息项的标签
     * @param other ParcelableInfo实例
     */
    public LabeledInfo(String label, ParcelableInfo other) {
        this.label = label;
        // copyFrom goes through the parent setters, so an empty key or value becomes EMPTY_VALUE.
        // A null other keeps whatever the parent's no-arg constructor assigned.
        copyFrom(other);
    }

    public String getLabel() {
        return label;
    }

    /**
     * A null argument is ignored and leaves the current key and value unchanged.
     */
    public void copyFrom(ParcelableInfo other) {
        if (null != other) {
            setKey(other.getKey());
            setValue(other.getValue());
        }
    }

    @NonNull
    @Override
    public String toString() {
        // The parent's key/value text follows the label in the result.
        String parentText = super.toString();
        StringBuilder sb = new StringBuilder();
        sb.append(b.d.a.a_2.a("")).append(label)
                .append(b.d.a.a_2.a("")).append(parentText);

        return sb.toString();
    }

    public String getTitle() {
        return label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes the key and then the value, and the label must come third because the
        // parcel constructor reads it in that position.
        super.writeToParcel(dest, flags);
        dest.writeString(label);
    }

    /**
     * This CREATOR hides the parent's, so unparceling through this class yields a LabeledInfo
     * rather than a plain ParcelableInfo.
     */
    public static final Parcelable.Creator<LabeledInfo> CREATOR = new Parcelable.Creator<LabeledInfo>() {
        @Override
        public LabeledInfo createFromParcel(Parcel parcel) {
            return new LabeledInfo(parcel);
        }

        @Override
        public LabeledInfo[] newArray(int size) {
            return new LabeledInfo[size];
        }
    };

    protected LabeledInfo(Parcel in) {
        super(in);
        this.label = in.readString();
    }
}
