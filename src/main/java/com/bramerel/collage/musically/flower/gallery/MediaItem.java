package com.bramerel.collage.musically.flower.gallery;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One grid entry. Only the image path is read (thumbnails, share, delete) and travels to the
 * viewer; an album summary has no path.
 */
public class MediaItem implements Parcelable
{
    private final String path;

    public MediaItem(Context context, String name, int count, boolean isAlbum, long id, int orientation)
    {
        this(context, name, count, isAlbum, id, orientation, null);
    }

    public MediaItem(Context context, String name, int count, boolean isAlbum, long id, int orientation, String path)
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(path);
    }

    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>()
    {
        @Override
        public MediaItem createFromParcel(Parcel in)
        {
            return new MediaItem(null, null, 0, false, 0, 0, in.readString());
        }

        @Override
        public MediaItem[] newArray(int size)
        {
            return new MediaItem[size];
        }
    };
}
