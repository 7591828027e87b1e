package prilatia.net.optixapp.api;

import android.content.Context;

import java.util.Map;

import io.reactivex.Single;
import okhttp3.ResponseBody;
import prilatia.net.optixapp.PrilatiaApplication;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The older REST calls about the signed-in user's account (details, settings, favourites, picture).
 * They carry the session's access token through the app's HTTP client; answers are
 * {"response": payload}, read with the rx convert helpers.
 */
public class APIUserService {
    /**
     * Public, so callers make these calls themselves and unwrap {"response": …} with the rx
     * convert helpers.
     */
    public final Api api;

    public APIUserService(Context context) {
        // Built from the app component's Retrofit, so these calls share the app's base URL and
        // HTTP client.
        api = PrilatiaApplication.appComponent(context).retrofit().create(Api.class);
    }

    public interface Api {
        @GET("users/detail/{id}/")
        Single<ResponseBody> getUserDetail(@Path("id") int userId);

        /** Account fields: name, surname, city, phone, company, title. */
        @FormUrlEncoded
        @POST("users/update/")
        Single<ResponseBody> updateUserInfo(@FieldMap Map<String, Object> fields);

        /** The account fields and the extended profile's (bio). */
        @FormUrlEncoded
        @POST("users/profile/update/")
        Single<ResponseBody> updateExtendedUserProfile(@FieldMap Map<String, Object> fields);

        /** image: a JPEG, base64. */
        @FormUrlEncoded
        @POST("users/profile/picture/")
        Single<ResponseBody> setProfilePic(@Field("image") String image);

        /**
         * The member's record at the venue, apart from the account fields that updateUserInfo
         * sets.
         */
        @FormUrlEncoded
        @POST("members/update/")
        Single<ResponseBody> updateMember(@FieldMap Map<String, Object> fields);

        @GET("users/notifications/settings/")
        Single<ResponseBody> getNotificationSettings();

        @FormUrlEncoded
        @POST("users/notifications/settings/update/")
        Single<ResponseBody> updateNotificationSettings(@Field("notification_type_id") int typeId, @Field("status") int status);

        /**
         * Both passwords go in the form body, never in the URL.
         */
        @FormUrlEncoded
        @POST("users/password/change/")
        Single<ResponseBody> changePassword(@Field("old_password") String oldPassword, @Field("new_password") String newPassword);

        /**
         * Adding and removing are separate calls, so the caller picks one from the current
         * favourite state.
         */
        @FormUrlEncoded
        @POST("users/favorites/add/")
        Single<ResponseBody> favoriteWorkspace(@Field("workspace_id") int workspaceId);

        @FormUrlEncoded
        @POST("users/favorites/remove/")
        Single<ResponseBody> unfavoriteWorkspace(@Field("workspace_id") int workspaceId);
    }
}
