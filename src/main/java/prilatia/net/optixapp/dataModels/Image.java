/*
 * Holds an image's URLs by size and carries them between components as a Parcelable. The
 * constructor does not set xlarge, so it stays null unless the image came from a Parcel. The
 * Creator builds the image from the first five strings written, then sets xlarge from the sixth.
 */
package prilatia.net.optixapp.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

/** An image's URLs, one a size. */
public class Image implements Parcelable {
    private final String thumb;
    private final String small;
    private final String medium;
    private final String large;
    private final String original;
    private String xlarge;

    public Image(String thumb, String small, String medium, String large, String original) {
        this.thumb = thumb;
        this.small = small;
        this.medium = medium;
        this.large = large;
        this.original = original;
    }

    public String getThumb() {
        return thumb;
    }

    public String getMedium() {
        return medium;
    }

    public String getLarge() {
        return large;
    }

    public String getXlarge() {
        return xlarge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumb);
        dest.writeString(small);
        dest.writeString(medium);
        dest.writeString(large);
        dest.writeString(original);
        dest.writeString(xlarge);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the five reads take the strings in the
            // order writeToParcel wrote them.
            Image image = new Image(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
            image.xlarge = in.readString();
            return image;
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
