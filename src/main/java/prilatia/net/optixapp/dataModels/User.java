package prilatia.net.optixapp.dataModels;

import org.json.JSONObject;

/** A user account as the server sends it: {"user_id", "name", "surname", "email", "member_id"?}. */
public class User {
    public int userId;
    /** The user's member id at the venue, -1 when the server did not say. */
    public int memberId;
    public String firstname;
    public String lastname;
    public String email;
    /** A directory member's profile (connect.directory.Member.toUser()). */
    public String imageUrl;
    public String title;
    public String city;
    public String imageLgPath;
    public String imageXLgPath;
    public String company;
    public int status;

    /** Whether a profile image is missing or the server's default avatar. */
    public static boolean isUsingDefaultPhoto(String imageUrl) {
        return imageUrl == null || imageUrl.isEmpty() || imageUrl.endsWith("sd_avatar_blue.png");
    }

    /** The initials of a name, or the first letter of the e-mail without one; "?" without either. */
    public static String getInitial(String firstname, String lastname, String email) {
        String initial = (firstname == null || firstname.isEmpty() ? "" : firstname.substring(0, 1))
                + (lastname == null || lastname.isEmpty() ? "" : lastname.substring(0, 1));
        if (initial.isEmpty() && email != null && !email.isEmpty()) initial = email.substring(0, 1);
        // Locale.US keeps the upper-casing independent of the device's language.
        return initial.isEmpty() ? "?" : initial.toUpperCase(java.util.Locale.US);
    }

    /** The parts of a full name, split on spaces; null when there is no name. */
    public static String[] splitFullName(String fullName) {
        // For example, "  Ana  de Souza " gives ["Ana", "de", "Souza"], since runs of spaces are
        // one separator.
        return fullName == null || fullName.trim().isEmpty() ? null : fullName.trim().split("\\s+");
    }

    public String getFullName() {
        // A missing part drops its space too: a last name of "Lee" alone gives "Lee".
        return ((firstname == null ? "" : firstname) + " " + (lastname == null ? "" : lastname)).trim();
    }

    public User(JSONObject json) {
        userId = json.optInt("user_id");
        memberId = json.optInt("member_id", -1);
        // optString gives "" for a missing name, never null.
        firstname = json.optString("name");
        lastname = json.optString("surname");
        email = json.optString("email");
    }

    public User(int userId, String firstname, String lastname, String email, String imageUrl) {
        this.userId = userId;
        // No member id is known when a user is built this way.
        this.memberId = -1;
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.imageUrl = imageUrl;
    }
}
