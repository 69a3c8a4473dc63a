/*
 * Holds one recommended game's four text fields and packs them into a Parcel and back:
 * writeToParcel writes them in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them in that same order.
 */
package com.torritix.recommendlist.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One recommended game: its name, a line of info, its icon and its store url. Parcelable, so a
 * list of them travels to SplashListViewActivity in the intent's "data" extra.
 */
public class RecommendItem implements Parcelable {
    private String name;
    private String info;
    private String icon;
    private String url;

    public RecommendItem() {
    }

    /**
     * Must read name, info, icon and url in exactly the order writeToParcel writes them; swapping
     * two reads would swap those fields on the receiving side.
     */
    protected RecommendItem(Parcel in) {
        name = in.readString();
        info = in.readString();
        icon = in.readString();
        url = in.readString();
    }

    public static final Creator<RecommendItem> CREATOR = new Creator<RecommendItem>() {
        @Override
        public RecommendItem createFromParcel(Parcel in) {
            return new RecommendItem(in);
        }

        @Override
        public RecommendItem[] newArray(int size) {
            return new RecommendItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(info);
        dest.writeString(icon);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // Zero because the item carries only strings and no file descriptors.
        return 0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
