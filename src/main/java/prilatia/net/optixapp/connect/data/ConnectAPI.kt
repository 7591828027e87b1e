/*
 * Declares the Retrofit endpoints for messaging, the member directory and connect groups;
 * ConnectRemoteServer calls them. Each messaging and directory call takes a header map, which
 * ConnectRemoteServer fills with an access_token entry, and emits an Observable. The groups call
 * instead takes the token and location as a single header and query, and returns a Single wrapped
 * in RetrofitResponse.
 */
package prilatia.net.optixapp.connect.data

import com.google.gson.annotations.Expose

import io.reactivex.Observable
import io.reactivex.Single

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

import prilatia.net.optixapp.api.RetrofitResponse
import prilatia.net.optixapp.homepage.model.Group

interface ConnectAPI {

    /**
     * Because the call is form-encoded, each params entry becomes a form field in the POST body
     * rather than a query parameter.
     */
    @FormUrlEncoded
    @POST("messages/create/")
    fun sendMessage(
        @HeaderMap headers: Map<String, String>,
        @FieldMap params: Map<String, String?>
    ): Observable<ChatMessageResponse>

    /**
     * The id is substituted into the path, so userId 42 requests messages/conversation/42.
     */
    @GET("messages/conversation/{id}")
    fun listChatMessages(
        @HeaderMap headers: Map<String, String>,
        @Path("id") userId: Int
    ): Observable<ChatMessagesResponse>

    /**
     * ConnectRemoteServer passes an empty query map here, so the request carries no query string.
     */
    @GET("messages/history/")
    fun listConversations(
        @HeaderMap headers: Map<String, String?>,
        @QueryMap queryMap: Map<String, String?>
    ): Observable<ChatConversationsResponse>

    @GET("messages/unread")
    fun getUnreadCount(
        @HeaderMap headers: Map<String, String?>
    ): Observable<UnreadCountResponse>

    @GET("members/directory/users/")
    fun listMembers(
        @HeaderMap headers: Map<String, String?>,
        @QueryMap params: Map<String, String?>
    ): Observable<DirectoryResponse>

    /**
     * The token goes in an access_token header, matching the key ConnectRemoteServer puts in the
     * header maps of the other calls.
     */
    @GET("members/mobile/connect/")
    fun getConnectGroups(
        @Header("access_token") token: String,
        @Query("location_id") locationId: Int
    ): Single<RetrofitResponse<GroupsApiResponse>>

    /**
     * Gson reads the groups list of the response body into this wrapper.
     */
    data class GroupsApiResponse(
        @Expose
        val groups: List<Group>
    )
}
