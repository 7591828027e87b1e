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

    public User(JSONObject json) {
        userId = json.optInt("user_id");
        memberId = json.optInt("member_id", -1);
        firstname = json.optString("name");
        lastname = json.optString("surname");
        email = json.optString("email");
    }

    public User(int userId, String firstname, String lastname, String email, String imageUrl) {
        this.userId = userId;
        this.memberId = -1;
        this.firstname = firstname;
        this.lastname = lastname;
        this.email = email;
        this.imageUrl = imageUrl;
    }
}
