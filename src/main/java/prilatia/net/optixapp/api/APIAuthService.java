package prilatia.net.optixapp.api;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.dataModels.SocialLoginUserInfo;
import prilatia.net.optixapp.dataModels.User;
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException;
import prilatia.net.optixapp.utilities.rx.RxExtensions;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The signed-in session and the sign-in calls. The session (access token, user id, member id at the
 * venue and the signed-in user) is kept in preferences "auth" and read through the static getters;
 * signed out, the token is "" and the ids are -1.
 */
public class APIAuthService {
    private final Context context;
    private final Api api;

    public APIAuthService(Context context) {
        // The application context, so the service never holds on to an activity.
        this.context = context.getApplicationContext();
        api = PrilatiaApplication.appComponent(context).retrofit().create(Api.class);
    }

    private static SharedPreferences preferences(Context context) {
        // Every session key lives in this one file, so logout's clear() removes all of it, the
        // cached e-mail included.
        return context.getSharedPreferences("auth", Context.MODE_PRIVATE);
    }

    public static String getAccessToken(Context context) {
        return preferences(context).getString("access_token", "");
    }

    public static int getUserId(Context context) {
        return preferences(context).getInt("user_id", -1);
    }

    public static int getMemberId(Context context) {
        return preferences(context).getInt("member_id", -1);
    }

    /** The signed-in user, null when signed out. */
    public static User getAuthenticatedUser(Context context) {
        String json = preferences(context).getString("user", null);
        try {
            // A stored user that fails to parse reads as signed out (null).
            return json == null ? null : new User(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The e-mail address of the last sign-in on this device, "" when none. */
    public static String getCachedEmailAddress(Context context) {
        return preferences(context).getString("email", "");
    }

    /** Whether the member tracks anonymously, as the last sign-in told (false when it did not). */
    public static boolean getCachedAnonymityTrackingSetting(Context context) {
        try {
            // With no stored user, "{}" parses, optInt gives 0 and the answer is false.
            return new JSONObject(preferences(context).getString("user", "{}")).optInt("anonymous_tracking") == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Ends the session on this device, with the member's stored messages. */
    public static void logout(Context context) {
        // apply() writes to disk later, but the static getters see the cleared values at once.
        preferences(context).edit().clear().apply();
        PrilatiaApplication.appComponent(context).connectRepository().invalidateLocalStorage();
    }

    /**
     * Signs in with what the provider told about its user; the server answers
     * {"access_token", "user": User} and the session is kept.
     */
    public Single<User> loginWithSocial(SocialLoginUserInfo info) {
        Map<String, Object> fields = new HashMap<>();
        // Locale.US keeps the lowercasing from depending on the device language (under a Turkish
        // locale "I" would not become "i").
        fields.put("provider", info.getProvider().name().toLowerCase(Locale.US));
        fields.put("uid", info.getUid());
        fields.put("email", info.getEmail());
        fields.put("name", info.getFirstName());
        fields.put("surname", info.getLastName());
        fields.put("city", info.getCity());
        fields.put("country", info.getCountry());
        fields.put("bio", info.getDescription());
        fields.put("image", info.getImageUrl());
        // The venue id goes with the sign-in, so the server answers with the member at this venue.
        fields.put("venue_id", PrilatiaApplication.appComponent(context).venueManager().getVenueId());
        return RxExtensions.convertToJson(api.loginWithSocial(fields)).map(json -> {
            JSONObject user = json.getJSONObject("user");
            // If access_token, user_id or email is missing, a JSONException is thrown before
            // apply(), so nothing is stored and the Single fails. A missing member_id is stored as
            // -1, the signed-out value.
            preferences(context).edit()
                    .putString("access_token", json.getString("access_token"))
                    .putInt("user_id", user.getInt("user_id"))
                    .putInt("member_id", user.optInt("member_id", -1))
                    .putString("user", user.toString())
                    .putString("email", user.getString("email"))
                    .apply();
            return new User(user);
        });
    }

    /** The status of the account with this e-mail: "NEW" (none), "PENDING" or "ACTIVE". */
    public Single<String> getUserStatusByEmail(String email) {
        return RxExtensions.convertToJson(api.getUserStatus(email)).map(json -> json.getString("status"));
    }

    public Single<User> getUserByEmail(String email) {
        return RxExtensions.convertToJson(api.getUserByEmail(email)).map(User::new);
    }

    /** Asks the venue to let this user in; the venue's staff approve or decline it later. */
    public void requestAccess(String email, String firstname, String lastname, APIAuthService_RequestAccess callback) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("venue_id", PrilatiaApplication.appComponent(context).venueManager().getVenueId());
        fields.put("email", email);
        fields.put("name", firstname);
        fields.put("surname", lastname);
        RxExtensions.withDefaultThreading(RxExtensions.convertToJson(api.requestAccess(fields))).subscribe(
                json -> callback.apiAuthService_RequestAccessSuccess(),
                error -> {
                    // Errors other than ApiRequestException reach the callback with code 999 and
                    // the error's toString() as the message.
                    ApiRequestException e = error instanceof ApiRequestException ? (ApiRequestException) error
                            : new ApiRequestException(999, error.toString(), "");
                    callback.apiAuthService_RequestAccessFailed(e.code, e.message, e.detail);
                });
    }

    public interface APIAuthService_RequestAccess {
        void apiAuthService_RequestAccessSuccess();

        void apiAuthService_RequestAccessFailed(int code, String message, String detail);
    }

    interface Api {
        @FormUrlEncoded
        @POST("venues/access/request/")
        Single<ResponseBody> requestAccess(@FieldMap Map<String, Object> fields);

        /**
         * Retrofit rejects a field map that holds a null value, so every field put must be
         * non-null.
         */
        @FormUrlEncoded
        @POST("users/login/social/")
        Single<ResponseBody> loginWithSocial(@FieldMap Map<String, Object> fields);

        @GET("users/status/")
        Single<ResponseBody> getUserStatus(@Query("email") String email);

        @GET("users/getByEmail/")
        Single<ResponseBody> getUserByEmail(@Query("email") String email);
    }
}
