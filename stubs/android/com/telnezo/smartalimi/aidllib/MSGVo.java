// Stand-in for the push module's message (com.telnezo.smartalimi, outside code that can't be had):
// called members only. Its text and its parameter (for the time-save service, the ticket and
// train as JSON), carried in an Intent.
package com.telnezo.smartalimi.aidllib;

import android.os.Parcel;
import android.os.Parcelable;

public class MSGVo implements Parcelable {
    private final String content;
    private final String param;

    public MSGVo(String content, String param) {
        this.content = content;
        this.param = param;
    }

    public String getContent() {
        return content;
    }

    public String getParam() {
        return param;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(param);
    }

    public static final Creator<MSGVo> CREATOR = new Creator<MSGVo>() {
        @Override
        public MSGVo createFromParcel(Parcel in) {
            return new MSGVo(in.readString(), in.readString());
        }

        @Override
        public MSGVo[] newArray(int size) {
            return new MSGVo[size];
        }
    };
}
