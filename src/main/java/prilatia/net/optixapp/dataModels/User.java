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

    public User(JSONObject json) {
        userId = json.optInt("user_id");
        memberId = json.optInt("member_id", -1);
        firstname = json.optString("name");
        lastname = json.optString("surname");
        email = json.optString("email");
    }
}
