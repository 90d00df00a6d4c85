/*
 * A Parcelable grid entry that keeps only an image path and an orientation in degrees. The
 * constructors store nothing of name, count, album flag, id or context. writeToParcel and CREATOR
 * move the two fields as a string followed by an int.
 */
package com.bramerel.collage.musically.flower.gallery;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One grid entry: the image path (thumbnails, share, delete) and its orientation in degrees travel
 * to the viewer; an album summary has no path.
 */
public class MediaItem implements Parcelable
{
    private final String path;
    private final int orientation;

    public MediaItem(Context context, String name, int count, boolean isAlbum, long id, int orientation)
    {
        // Leaves path null, as for an album summary.
        this(context, name, count, isAlbum, id, orientation, null);
    }

    public MediaItem(Context context, String name, int count, boolean isAlbum, long id, int orientation, String path)
    {
        this.path = path;
        this.orientation = orientation;
    }

    public String getPath()
    {
        return path;
    }

    public int getOrientation()
    {
        return orientation;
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
        dest.writeInt(orientation);
    }

    public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>()
    {
        @Override
        public MediaItem createFromParcel(Parcel in)
        {
            // Java evaluates arguments left to right, and orientation comes before path in the
            // argument list. Reading the path first keeps the read order matching the write order,
            // string then int.
            String path = in.readString();
            // The constructor ignores the context, name, count, flag and id, so passing
            // placeholders here loses nothing.
            return new MediaItem(null, null, 0, false, 0, in.readInt(), path);
        }

        @Override
        public MediaItem[] newArray(int size)
        {
            return new MediaItem[size];
        }
    };
}
