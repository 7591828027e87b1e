/*
 * Talks to the plans backend over Retrofit and turns each reply into plan, invoice or boolean
 * results for the rest of the app. A private interface declares the HTTP endpoints. Each public
 * method takes the access token from AuthManager, builds its query or form fields and sends the
 * request. It then maps the reply, either by parsing raw JSON or by unwrapping a typed response.
 * Member plans are filtered by VenueManager's current venue and grouped by team, and each Single
 * is finished with the onNewThread helper.
 */
package prilatia.net.optixapp.plans

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.plans.model.PlanKotlin
import prilatia.net.optixapp.user.AuthManager
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.rx.convertToJson
import prilatia.net.optixapp.utilities.rx.onNewThread
import prilatia.net.optixapp.utilities.rx.unwrap
import prilatia.net.optixapp.venue.VenueManager

class PlansApi(retrofit: Retrofit, private val auth: AuthManager, private val venueManager : VenueManager) : PlansRemoteDataStore {
    /**
     * Every endpoint sends the token in an access_token header, and the POST endpoints send their
     * fields form-encoded.
     */
    private interface Api {

        @GET("plans/")
        fun getAllPlans(@Header("access_token") token: String,
                        @Query("venue_id") venueId: Int): Single<RetrofitResponse<List<PlanKotlin>>>

        /**
         * portal defaults to "1", so callers need not pass it.
         */
        @GET("venues/get/{venueId}/")
        fun getVenuePlans(@Header("access_token") token: String,
                          @Path("venueId") venueId: String,
                          @Query("scope") scope: String,
                          @Query("portal") portal: String = "1"): Single<ResponseBody>

        @GET("members/get/{memberId}/")
        fun getMemberPlans(@Header("access_token") token: String,
                          @Path("memberId") memberId: String,
                          @Query("scope") scope: String): Single<ResponseBody>

        @GET("members/bookings/bestPlan/")
        fun findBestPlanForBooking(@Header("access_token") token: String,
                          @Query("member_id") memberId: Int,
                         @Query("ws_id") wsId: Int,
                         @Query("duration") duration: Int): Single<ResponseBody>

        @FormUrlEncoded
        @POST("plans/members/getPrice/")
        fun getMemberPlanPrice(@Header("access_token") token: String,
                               @FieldMap values: HashMap<String, Any?>) : Single<ResponseBody>

        @FormUrlEncoded
        @POST("plans/members/selfSubscribe/")
        fun subscribeToPlan(@Header("access_token") token: String,
                               @FieldMap values: HashMap<String, Any?>) : Single<ResponseBody>

        @FormUrlEncoded
        @POST("plans/organizations/accept/")
        fun acceptTeamPlan(@Header("access_token") token: String,
                            @FieldMap values: HashMap<String, Any?>) : Single<RetrofitResponse<Boolean>>

        @FormUrlEncoded
        @POST("plans/members/accept/")
        fun acceptPlan(@Header("access_token") token: String,
                            @FieldMap values: HashMap<String, Any?>) : Single<RetrofitResponse<Boolean>>

        @FormUrlEncoded
        @POST("plans/organizations/decline/")
        fun declineTeamPlan(@Header("access_token") token: String,
                            @FieldMap values: HashMap<String, Any?>) : Single<RetrofitResponse<Boolean>>

        @FormUrlEncoded
        @POST("plans/members/decline/")
        fun declinePlan(@Header("access_token") token: String,
                            @FieldMap values: HashMap<String, Any?>) : Single<RetrofitResponse<Boolean>>

    }

    /**
     * Retrofit generates the Api implementation once for each PlansApi instance.
     */
    private val api = retrofit.create(Api::class.java)

    override fun allPlans(): Single<List<MemberPlan>> {
        throw UnsupportedOperationException("Not supported. The app should not fetch all plans organization has due to heavy latency.")
    }

    /**
     * Returns a map from group name to plans at the current venue. Plans with mpId above -1 go
     * under "Personal plan", and plans with opId above -1 go under their teamName. A plan with
     * both ids set lands in both lists: mpId 4 and opId 7 with teamName "Design" appears under
     * "Personal plan" and under "Design". Plans for other venues are dropped, and an empty plans
     * array gives an empty map.
     */
    override fun memberPlans(): Single<HashMap<String, List<MemberPlan>>> {
       return api.getMemberPlans(auth.accessToken(), auth.memberId().toString(), "organizations,member_plans,organization_plans,plan_usage")
               .convertToJson()
               .map { result ->
                   val teamPlanMap = HashMap<String, List<MemberPlan>>()
                   //Create new map where Team name is KEY and list of MemberPlans is the value
                    val planArray = result.getJSONArray("plans")
                   val planList = ArrayList<MemberPlan>()
                    // For an empty array the range is 0..-1, which runs no iterations.
                    for (i in 0..(planArray.length() - 1)) {
                        val planJson = planArray.getJSONObject(i)
                        val memberPlan = MemberPlan(planJson)

                        planList.add(memberPlan)
                    }

                   for(plan in planList) {
                       if (venueManager.venueId == plan.venueId) {
                           if (plan.mpId > -1) {
                              if (teamPlanMap.get("Personal plan") == null) {
                                  val pList = ArrayList<MemberPlan>()
                                  pList.add(plan)
                                  teamPlanMap.put("Personal plan", pList)
                              } else {
                                  // Each append copies the existing list into a new ArrayList,
                                  // adds the plan and puts the new list back under the same key.
                                  val mPlanList = ArrayList<MemberPlan>()
                                  mPlanList.addAll(teamPlanMap.get("Personal plan") ?: ArrayList())
                                  mPlanList.add(plan)
                                  teamPlanMap.put("Personal plan", mPlanList)
                              }
                           }
                           if (plan.opId > -1) {
                               if (teamPlanMap.get(plan.teamName) == null) {
                                   val pList = ArrayList<MemberPlan>()
                                   pList.add(plan)
                                   teamPlanMap.put(plan.teamName, pList)
                               } else {
                                   val mPlanList = ArrayList<MemberPlan>()
                                   mPlanList.addAll(teamPlanMap.get(plan.teamName) ?: ArrayList())
                                   mPlanList.add(plan)
                                   teamPlanMap.put(plan.teamName, mPlanList)
                               }
                           }
                       }
                   }

                   teamPlanMap
        }.onNewThread()
    }

    /**
     * Any failure, whether in the request or in building the MemberPlan, becomes an empty
     * Optional, so this Single does not emit an error.
     */
    override fun findBestPlanForBooking(memberId: Int, wsId: Int, durationInSeconds: Int): Single<Optional<MemberPlan>> {
        return api.findBestPlanForBooking(auth.accessToken(), memberId, wsId, durationInSeconds)
                .convertToJson()
                .onNewThread()
                .map { json -> Optional.of(MemberPlan(json)) }
                .onErrorReturn { Optional.empty<MemberPlan>() }
    }

    /**
     * Reads only the plans array of the venue reply and keeps its order.
     */
    override fun getVenuePlans(venueId: Int): Single<List<MemberPlan>> {
        return api.getVenuePlans(auth.accessToken(), venueId.toString(), "plans")
                .convertToJson()
                .map<List<MemberPlan>> { json ->
                    val planArray = json.getJSONArray("plans")
                    val plans = ArrayList<MemberPlan>()
                    for (i in 0 until planArray.length()) {
                        plans.add(MemberPlan(planArray.getJSONObject(i)))
                    }
                    plans
                }
                .onNewThread()
    }

    override fun getMemberPlanPrice(memberId: Int, planId: Int, startDate: String, endDate: String?) : Single<Invoice> {
        val fields = hashMapOf<String, Any?>()
        fields.run {
            put("member_id", memberId)
            put("plan_id", planId)
            put("start_date", startDate)
        }

        // A null or empty endDate is sent as no_end=true with no end_date. Otherwise no_end=false
        // is sent together with the given end_date.
        if (endDate.isNullOrEmpty()) {
            fields["no_end"] = true
        } else {
            fields["no_end"] = false
            fields.put("end_date", endDate)
        }

        return api.getMemberPlanPrice(auth.accessToken(), fields).convertToJson()
                .map { jsonObject -> Invoice(jsonObject) }
                .onNewThread()

    }

    /**
     * Only member_id is always sent, and plan_id is added when it is given. The no_end and
     * end_date fields are added only when startDate is given, so an endDate passed without a
     * startDate is not sent.
     */
    override fun subscribeToPlan(memberId: Int, planId:Int?, startDate: String?, endDate: String?) : Single<Optional<Invoice>> {
        val fields = hashMapOf<String, Any?>()
        fields.run {
            put("member_id", memberId)
        }
        if (planId != null) {
            fields["plan_id"] = planId
        }

        if (startDate != null) {
            fields["start_date"] = startDate
            if (endDate.isNullOrEmpty()) {
                fields["no_end"] = true
            } else {
                fields["no_end"] = false
                fields.put("end_date", endDate)
            }
        }

        return api.subscribeToPlan(auth.accessToken(), fields).convertToJson()
                .map { jsonObject ->
                    if (jsonObject.length() == 0) {
                        Optional.empty<Invoice>()
                    } else {
                        Optional.of(Invoice(jsonObject))
                    }
                }
                .onNewThread()
    }

    override fun acceptPlan(memberId: Int, planId: Int): Single<Boolean> {
        val fields = hashMapOf<String, Any?>()
        fields.run {
            put("member_id", memberId)
            put("plan_id", planId)
        }

        // unwrap reduces the typed reply to its Boolean payload.
        return api.acceptPlan(auth.accessToken(), fields).unwrap().onNewThread()
    }

    override fun declinePlan(memberId: Int, planId: Int): Single<Boolean> {
        val fields = hashMapOf<String, Any?>()
        fields.run {
            put("member_id", memberId)
            put("plan_id", planId)
        }
        return api.declinePlan(auth.accessToken(), fields).unwrap().onNewThread()
    }

    /**
     * The team variants send org_id where the member variants send member_id.
     */
    override fun acceptTeamPlan(orgId: Int, planId: Int): Single<Boolean> {
        val fields = hashMapOf<String, Any?>()
        fields.run {
            put("org_id", orgId)
            put("plan_id", planId)
        }
        return api.acceptTeamPlan(auth.accessToken(), fields).unwrap().onNewThread()
    }

    override fun declineTeamPlan(orgId: Int, planId: Int): Single<Boolean> {
        val fields = hashMapOf<String, Any?>()
        fields.run {
            put("org_id", orgId)
            put("plan_id", planId)
        }
        return api.declineTeamPlan(auth.accessToken(), fields).unwrap().onNewThread()
    }
}
