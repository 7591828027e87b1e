/*
 * Carries one invited person's identity and invitation answer between Android components as a
 * Parcelable. writeToParcel writes the user id, four strings and then the status name. The Creator
 * reads them back in that same order through the public constructor.
 */
package prilatia.net.optixapp.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

/** Someone invited to a booking, and their answer. */
public class Participant implements Parcelable {
    public enum InvitationStatus { NEW, ATTENDING, NOT_ATTENDING, MAYBE }

    public final int userId;
    public final String firstname;
    public final String lastname;
    public final String email;
    public final String imageThumbPath;
    public final InvitationStatus invitationStatus;

    public Participant(int userId, String firstname, String lastname, String email, String imageThumbPath, InvitationStatus invitationStatus) {
        this.userId = userId;
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.imageThumbPath = imageThumbPath;
        this.invitationStatus = invitationStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(email);
        dest.writeString(imageThumbPath);
        // invitationStatus must not be null here, as name() is called on it; the Creator turns the
        // name back with valueOf, which accepts only one of the four constant names.
        dest.writeString(invitationStatus.name());
    }

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            // Java evaluates these arguments left to right, which keeps the reads in write order.
            return new Participant(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
                    InvitationStatus.valueOf(in.readString()));
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
