// Stand-in for the vendor UHF SDK's TagInfo: one tag (PC and EPC bytes) as carried in the
// reader's result broadcast.
package com.nlscan.android.uhf;

import android.os.Parcel;
import android.os.Parcelable;

public class TagInfo implements Parcelable {
    public byte[] PC;
    public byte[] EpcId;

    public TagInfo() {
    }

    protected TagInfo(Parcel in) {
        PC = in.createByteArray();
        EpcId = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(PC);
        dest.writeByteArray(EpcId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel in) {
            return new TagInfo(in);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };
}
