/*
 * Represents a directory member that can be read from JSON through Gson's @Expose fields, from a
 * database row through a Cursor, or from a Parcel. It can be written back to a Parcel or to
 * ContentValues. The database round trip covers only the eleven scalar columns, so a cursor-built
 * member gets an empty Presence and no images. Equality and hash use only userId, while sorting
 * compares names, so ordering and equality are independent. toUser converts the member to the
 * app's User model.
 */
package prilatia.net.optixapp.connect.directory;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import prilatia.net.optixapp.dataModels.Image;
import prilatia.net.optixapp.dataModels.User;
import prilatia.net.optixapp.utilities.AppUtil;

public final class Member implements Parcelable, Comparable<Member> {
    public static final String MEMBER_STATE_IN_LOCATION = "in_location";
    public static final String MEMBER_STATE_IN_VENUE = "in_venue";
    public static final String MEMBER_STATE_AWAY = "away";
    public static final String MEMBER_STATE_UNKNOWN = "unknown";
    @Expose
    @SerializedName("member_id")
    private final int memberId;
    @Expose
    @SerializedName("user_id")
    private final int userId;
    @Expose
    private final String name;
    @Expose
    private final String surname;
    @Expose
    private final String email;
    /**
     * The flat "image" URL is kept apart from the nested "images" object below; getImageUrl falls
     * back from the first to the second.
     */
    @Expose
    @SerializedName("image")
    private final String imageUrl;
    @Expose
    private final String status;
    @Expose
    private final String type;
    @Expose
    private final String company;
    @Expose
    private final String title;
    @Expose
    private final String city;
    /**
     * Only JSON or a Parcel can give this a location or status; both constructors below set an
     * empty Presence.
     */
    @Expose
    private final Presence presence;
    @Expose
    @SerializedName("images")
    private Image images;

    public Member(int memberId, int userId, String name, String surname, String email, String imageUrl, String status, String type, String company, String title, String city) {
        this.memberId = memberId;
        this.userId = userId;
        this.name = name;
        this.surname = surname;
        this.email = email;
        this.imageUrl = imageUrl;
        this.status = status;
        this.type = type;
        this.company = company;
        this.title = title;
        this.city = city;
        // An empty status with a null location stands for "no presence data", so getPresence never
        // returns null for members built here.
        this.presence = new Presence("");
        this.images = null;
    }

    /**
     * Instantiate a {@link Member} object using a cursor {@code cursor}
     * @param cursor Database cursor
     */
    public Member(final Cursor cursor) {
        // Column names must match the keys written by toPairs, e.g. "image_url" rather than the
        // JSON key "image".
        this.memberId = cursor.getInt(cursor.getColumnIndex("member_id"));
        this.userId = cursor.getInt(cursor.getColumnIndex("user_id"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.surname = cursor.getString(cursor.getColumnIndex("surname"));
        this.email = cursor.getString(cursor.getColumnIndex("email"));
        this.imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
        this.status = cursor.getString(cursor.getColumnIndex("status"));
        this.type = cursor.getString(cursor.getColumnIndex("type"));
        this.company = cursor.getString(cursor.getColumnIndex("company"));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.city = cursor.getString(cursor.getColumnIndex("city"));
        this.presence = new Presence("");
        this.images = null;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so any change must be made
     * in both places.
     */
    protected Member(Parcel in) {
        memberId = in.readInt();
        userId = in.readInt();
        name = in.readString();
        surname = in.readString();
        email = in.readString();
        imageUrl = in.readString();
        status = in.readString();
        type = in.readString();
        company = in.readString();
        title = in.readString();
        city = in.readString();
        presence = in.readParcelable(Presence.class.getClassLoader());
        images = in.readParcelable(Image.class.getClassLoader());
    }

    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    public int getMemberId() {
        return memberId;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    public String getEmail() {
        return email;
    }

    /**
     * If the flat URL is missing and the nested set has a large image, that is returned instead;
     * e.g. imageUrl null and large "a.png" gives "a.png".
     */
    public String getImageUrl() {
        if (AppUtil.isNull(this.imageUrl) && images != null && images.getLarge() != null) {
            return images.getLarge();
        }
        return this.imageUrl;
    }

    public Image getImages() {
        return images;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getCompany() {
        return company;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getFullName() {
        // Missing parts are dropped; name "Ann" with no surname gives "Ann " with a trailing
        // space, and neither part gives "".
        return (AppUtil.isNull(name) ? "" : name + " ") + (AppUtil.isNull(surname) ? "" : surname);
    }

    public String getFullInitial() {
        // Keeps only the first character of the surname; "Ann" and "Lee" give "Ann L".
        return (AppUtil.isNull(name) ? "" : name + " ") + (AppUtil.isNull(surname) ? "" : surname.substring(0, 1));
    }

    public Presence getPresence() {
        return presence;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(memberId);
        dest.writeInt(userId);
        dest.writeString(name);
        dest.writeString(surname);
        dest.writeString(email);
        dest.writeString(imageUrl);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(company);
        dest.writeString(title);
        dest.writeString(city);
        // A null Parcelable is written as a null marker and read back as null, so missing images
        // survive the round trip.
        dest.writeParcelable(presence, flags);
        dest.writeParcelable(images, flags);
    }

    /**
     * Returns an instance of {@link ContentValues} containing key-value pairs of this object
     * @return instance of ContentValues
     */
    public ContentValues toPairs() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("member_id", getMemberId());
        contentValues.put("user_id", getUserId());
        contentValues.put("name", getName());
        contentValues.put("surname", getSurname());
        contentValues.put("email", getEmail());
        // Stores the getImageUrl result, so a member that only had nested images is saved with the
        // large image URL in this column.
        contentValues.put("image_url", getImageUrl());
        contentValues.put("status", getStatus());
        contentValues.put("type", getType());
        contentValues.put("company", getCompany());
        contentValues.put("title", getTitle());
        contentValues.put("city", getCity());

        return contentValues;
    }

    @Override
    public String toString() {
        return "Member{" +
                "memberId=" + memberId +
                ", userId=" + userId +
                ", name='" + name + '\'' +
                ", surname='" + surname + '\'' +
                '}';
    }

    public User toUser() {
        // Passes the raw imageUrl, not the getImageUrl fallback; the large and extra-large paths
        // are copied separately below when images exist.
        User user = new User(userId, name, surname, email, imageUrl);

        user.memberId = memberId;
        user.title = title;
        user.city = city;
        if (images != null) {
            user.imageLgPath = images.getLarge();
            user.imageXLgPath = images.getXlarge();
        }
        user.company = company;
        // The User status is set to 1 regardless of this member's status string, and type and
        // presence are not carried over.
        user.status = 1;

        return user;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Member member = (Member) o;

        // Identity rests on userId alone; two members with the same userId but different names are
        // equal.
        return userId == member.userId;

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only userId.
        return userId;
    }

    @Override
    public int compareTo(Member member) {

        // Two null or empty names compare as 0. A null name sorts after any non-null one, while an
        // empty name reaches the plain String compare and sorts first; e.g. null vs "Bob" gives 1,
        // but "" vs "Bob" is negative.
        if (TextUtils.isEmpty(this.getName()) && TextUtils.isEmpty(member.getName())) {
            return 0;

        } else if (this.getName() == null) {
            return 1;
        } else if (member.getName() == null) {
            return -1;
        } else {
            // String.compareTo is case-sensitive, so "Zed" sorts before "amy".
            return this.getName().compareTo(member.getName());
        }

    }

    /**
     * True when the nested image set was supplied by JSON or a Parcel; cursor and field
     * constructors always leave it null.
     */
    public boolean hasImages() {
        if (images == null)
        { return false; }
        return true;
    }

    /**
     * Parcels as id followed by name, and reads back in the same order.
     */
    public static final class Location implements Parcelable {
        @Expose
        public final int id;
        @Expose
        public final String name;

        public Location(int id, String name) {
            this.id = id;
            this.name = name;
        }

        protected Location(Parcel in) {
            id = in.readInt();
            name = in.readString();
        }

        public static final Creator<Location> CREATOR = new Creator<Location>() {
            @Override
            public Location createFromParcel(Parcel in) {
                return new Location(in);
            }

            @Override
            public Location[] newArray(int size) {
                return new Location[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeString(name);
        }
    }

    /**
     * Pairs a status string with an optional location; unlike status, location is not final and
     * may be replaced after construction.
     */
    public static final class Presence implements Parcelable {

        @Expose
        public final String status;
        @Expose
        public Location location;

        public Presence(String status) {
            this.status = status;
            this.location = null;
        }

        /**
         * Reads status then location, mirroring writeToParcel; a null location written earlier
         * comes back as null.
         */
        protected Presence(Parcel in) {
            status = in.readString();
            location = in.readParcelable(Location.class.getClassLoader());
        }

        public static final Creator<Presence> CREATOR = new Creator<Presence>() {
            @Override
            public Presence createFromParcel(Parcel in) {
                return new Presence(in);
            }

            @Override
            public Presence[] newArray(int size) {
                return new Presence[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(status);
            dest.writeParcelable(location, flags);
        }
    }
}
