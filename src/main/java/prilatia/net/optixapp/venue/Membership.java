/*
 * Holds one venue membership's settings as immutable public fields, which Gson can fill through
 * the @Expose fields or the constructor can fill from an org.json JSONObject. The constructor
 * reads each snake_case key with optInt or optString and a per-key fallback, so a missing key
 * gives that fallback instead of an exception. Fields whose Java name differs from the key carry
 * @SerializedName with the same key the constructor reads, so both paths look up one JSON name.
 * memberTracking and locationSwitcherExperience are meant to hold the values of the constants
 * declared at the top.
 */
package prilatia.net.optixapp.venue;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public final class Membership {
    /**
     * Possible values of memberTracking; the constructor falls back to
     * MEMBER_TRACKING_LEVEL_ALWAYS (1) when "member_tracking" is absent.
     */
    public static final int MEMBER_TRACKING_LEVEL_ALWAYS = 1;
    public static final int MEMBER_TRACKING_LEVEL_NEVER = 2;
    public static final int MEMBER_TRACKING_LEVEL_OPTIONAL = 3;

    /**
     * Possible values of locationSwitcherExperience; the constructor falls back to
     * EXPERIENCE_LIST.
     */
    public static final String EXPERIENCE_LIST = "LIST";
    public static final String EXPERIENCE_MAP = "MAP";


    /**
     * membershipId and venueId are read without an explicit fallback, so org.json's optInt gives 0
     * when the key is missing.
     */
    @Expose
    public final int membershipId;
    @Expose
    public final int venueId;
    @Expose
    public final int socialLogin;
    @Expose
    public final int locationServices;
    @Expose
    public final int enableBookings;
    @Expose
    public final int roomReservations;
    @Expose
    public final int deskReservations;
    @Expose
    public final String resourceVersion;
    @Expose
    public final int requestMembership;
    @Expose
    public final int enableOrganizations;
    @Expose
    public final int enablePlans;
    @Expose
    @SerializedName("plans_start_today")
    public final int newPlansStartToday;
    @Expose
    public final int enableIssues;
    @Expose
    public final int enableScheduler;
    @Expose
    public final int enableBookingNames;
    @Expose
    public final int memberTracking;
    @Expose
    public final int disablePayments;
    @Expose
    public final int requirePaymentMethod;
    @Expose
    public final int requireMemberPlan;
    @Expose
    public final int enableMemberSubscribe;
    @Expose
    public final int requireAutopayments;
    @Expose
    public final int enableCheckins;
    @Expose
    public final int enableCheckinsCancel;
    @Expose
    public final int enableUserPosts;
    @Expose
    public final int enablePostComments;
    @Expose
    public final int enableSkipRequired;
    @Expose
    public final int enableProducts;
    /**
     * Gson reads "enable_assignments" here to match the constructor's key.
     */
    @Expose
    @SerializedName("enable_assignments")
    public final int enableResourceAssignments;
    @Expose
    public final int showAllSpaces;
    @Expose
    public final String subdomain;
    @Expose
    @SerializedName("subdomain_fqdn")
    public final String subdomainUrl;
    @Expose
    public final int enablePlanSubscriptions;
    @Expose
    public final int enableFeed;
    @Expose
    public final int enableDirectory;
    @Expose
    public final int status;
    @Expose
    @SerializedName("enable_app_help_center")
    public final int enableHelpCenter;
    @Expose
    public final String locationSwitcherExperience;


    /**
     * Each optInt call also converts a numeric string, so {"enable_feed":"1"} sets enableFeed to
     * 1, while a missing or non-numeric value yields the second argument. The defaults are not
     * uniform: for example location_services, room_reservations and enable_plans fall back to 1,
     * and enable_bookings and enable_checkins fall back to 0.
     */
    public Membership(JSONObject jObj) {
        membershipId = jObj.optInt("membership_id");
        venueId = jObj.optInt("venue_id");
        socialLogin = jObj.optInt("social_login", 0);
        locationServices = jObj.optInt("location_services", 1);
        enableBookings = jObj.optInt("enable_bookings", 0);
        roomReservations = jObj.optInt("room_reservations", 1);
        deskReservations = jObj.optInt("desk_reservations", 1);
        // resourceVersion is kept as a string and falls back to "1" rather than a number.
        resourceVersion = jObj.optString("resource_version", "1");
        requestMembership = jObj.optInt("request_membership", 1);
        enableOrganizations = jObj.optInt("enable_organizations", 1);
        enablePlans = jObj.optInt("enable_plans", 1);
        newPlansStartToday = jObj.optInt("plans_start_today", 0);
        enableIssues = jObj.optInt("enable_issues", 0);
        enableScheduler = jObj.optInt("enable_scheduler", 1);
        enableBookingNames = jObj.optInt("enable_booking_names", 0);
        // The fallback of 1 equals MEMBER_TRACKING_LEVEL_ALWAYS.
        memberTracking = jObj.optInt("member_tracking", 1);
        disablePayments = jObj.optInt("disable_payments", 0);
        requirePaymentMethod = jObj.optInt("require_payment_method", 0);
        requireMemberPlan = jObj.optInt("require_member_plan", 0);
        enableMemberSubscribe = jObj.optInt("enable_member_subscribe", 0);
        requireAutopayments = jObj.optInt("require_autopayments", 0);
        enableCheckins = jObj.optInt("enable_checkins", 0);
        enableCheckinsCancel = jObj.optInt("enable_checkins_cancel", 0);
        enableUserPosts = jObj.optInt("enable_user_posts", 0);
        enablePostComments = jObj.optInt("enable_post_comments", 0);
        enableSkipRequired = jObj.optInt("enable_skip_required", 0);
        enableProducts = jObj.optInt("enable_products", 0);
        enableResourceAssignments = jObj.optInt("enable_assignments", 0);
        showAllSpaces = jObj.optInt("show_all_spaces", 0);
        // optString without a fallback returns an empty string for a missing key, so subdomain and
        // subdomainUrl are never null on this path.
        subdomain = jObj.optString("subdomain");
        subdomainUrl = jObj.optString("subdomain_fqdn");
        enablePlanSubscriptions = jObj.optInt("enable_plan_subscriptions", 0);
        enableFeed = jObj.optInt("enable_feed", 0);
        enableDirectory = jObj.optInt("enable_directory", 0);
        status = jObj.optInt("status", 0);
        enableHelpCenter = jObj.optInt("enable_app_help_center", 0);
        // A missing key gives EXPERIENCE_LIST; any other string the JSON holds is stored as is,
        // without checking it against LIST or MAP.
        locationSwitcherExperience = jObj.optString("location_switcher_experience", EXPERIENCE_LIST);
    }
}
