/*
 * Runs the app's booking reads and writes against a GraphQL server through Apollo, wraps each call
 * in RxJava 2 streams, and keeps draft booking specs plus an in-memory cache of results. The usual
 * order is: callers create a spec through one of the plan*Booking methods, query availability or
 * validate costs for it, and then commit it with createBooking(specId), which posts a mutation and
 * then fetches the stored booking again. Validate, create, update, cancel and end all build their
 * request through createBookingInput, and BookingType decides the request's shape. Cached reads
 * put a local source before a network source and keep only the first item. Writes that change
 * bookings clear the cache, and server errors become GraphqlException errors with analytics events
 * for attempt, success and failure.
 */
package prilatia.net.optixapp.bookings

import android.content.Context
import androidx.annotation.MainThread
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Flowable
import io.reactivex.Single
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.TimeZone
import retrofit2.Retrofit
import prilatia.net.optixapp.BookingQuery
import prilatia.net.optixapp.BookingSetInviteeStatusMutation
import prilatia.net.optixapp.BookingsCommitQueryMutation
import prilatia.net.optixapp.BookingsDraftQuery
import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.ResourceAvailabilityGroupQuery
import prilatia.net.optixapp.ResourceTypesQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.bookings.model.BookingCosts
import prilatia.net.optixapp.bookings.model.BookingRecurrence
import prilatia.net.optixapp.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.bookings.model.RecurrenceFrequency
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.bookings.model.parseRecurrence
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.dataModels.SchedulerItemInfo
import prilatia.net.optixapp.dataModels.convertToBookingCost
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.dataModels.switchPaymentInfo
import prilatia.net.optixapp.persistence.MemoryCache
import prilatia.net.optixapp.type.AccountInput
import prilatia.net.optixapp.type.AllowanceUsageInput
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.type.BookingExperience
import prilatia.net.optixapp.type.BookingInviteeInput
import prilatia.net.optixapp.type.BookingOrder
import prilatia.net.optixapp.type.BookingPaymentInput
import prilatia.net.optixapp.type.BookingPreferencesInput
import prilatia.net.optixapp.type.BookingRecurrenceInput
import prilatia.net.optixapp.type.BookingSetElementInput
import prilatia.net.optixapp.type.BookingSetInput
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.type.PaymentCalculateMode
import prilatia.net.optixapp.type.RecurrencePartsInput
import prilatia.net.optixapp.type.RecurrenceScope
import prilatia.net.optixapp.type.ResourceAvailabilityInput
import prilatia.net.optixapp.type.ResourceSearchInput
import prilatia.net.optixapp.type.RecurrenceFrequency as FreqEnum
import prilatia.net.optixapp.user.AuthManager
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.DateYMD
import prilatia.net.optixapp.utilities.GraphqlException
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.invalidArg
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManager

/**
 * Builds its own helpers from retrofit, memoryCache and authManager and keeps only those helpers.
 * The apollo client is public and carries every GraphQL call made here. planner is also public and
 * holds the booking specs that other methods look up by id.
 */
class BookingsRepository(
        private val app: PrilatiaApplication,
        retrofit: Retrofit,
        memoryCache: MemoryCache,
        authManager: AuthManager,
        private val venueManager: VenueManager,
        val apollo: ApolloClient
) {

    /**
     * A single clock is shared by the cache, the planner and the cancel-or-end decision in
     * cancelBooking, so all three compare against the same notion of "now".
     */
    private val timeSource = TimeSource()
    /**
     * Holds cached availability results and active bookings. invalidateActiveBooking and
     * invalidateMemory clear it, and the network paths below write to it.
     */
    private val bookingsLocalStorage = BookingInMemoryCache(memoryCache, timeSource)
    /**
     * REST client built on Retrofit. In this class only getBookingsForWorkspace uses it; every
     * other call goes through apollo.
     */
    private val bookingAPI = BookingAPI(retrofit, app, authManager, venueManager)
    val planner = BookingPlanner(timeSource)

    /**
     * The default start time is worked out again on every call that omits it. The second argument
     * passed to BookingScheduler is true here and false for desks.
     */
    @MainThread fun planRoomBooking(startTime: Int = BookingScheduler.calculateFirstPossibleStartTimestampForToday(app, true)) = planner.newRoomSpec(startTime)

    /**
     * Same as planRoomBooking, except that the default start is computed with the flag set to
     * false.
     */
    @MainThread fun planDeskBooking(startTime: Int = BookingScheduler.calculateFirstPossibleStartTimestampForToday(app, false)) = planner.newDeskSpec(startTime)

    /**
     * Keeps the list of resource type ids on the new spec, and uses the same default start as
     * rooms.
     */
    @MainThread fun planResourceTypeListBooking(startTime: Int = BookingScheduler.calculateFirstPossibleStartTimestampForToday(app, true),resourceTypeList: ArrayList<String>) = planner.newResourceSpec(startTime,resourceTypeList)

    @MainThread fun planResourceBooking(startTime: Int = BookingScheduler.calculateFirstPossibleStartTimestampForToday(app, true)) = planner.newResourceSpec(startTime)

    /**
     * Flowable.just reads planner.getSpec when this method is called, not when the stream is
     * subscribed. Each returned stream therefore carries the spec object that existed at call
     * time.
     */
    @MainThread fun getPlannedBooking(specId: Int): Flowable<BookingPlanner.BookingSpec> {
        return Flowable.just(planner.getSpec(specId))
    }

    @MainThread fun invalidateActiveBooking() = bookingsLocalStorage.invalidateActiveBooking()

    @MainThread fun invalidateMemory() = bookingsLocalStorage.invalidateMemory()

    /**
     * Returns the resources free for the spec's time window. With omitCache the server is always
     * asked. Otherwise the cache is tried first and the network is used only when the cache
     * finishes without emitting.
     */
    @MainThread fun getResourceAvailability(locationId : Int,
                                                   specId: Int,
                                                   omitCache: Boolean = false
    ): Flowable<List<ResourceAvailability>> {
        // getPlannedBooking runs separately for each source. Both look up the spec under the same
        // id when this method is called.
        val loadFromLocalDb = getPlannedBooking(specId).flatMap { spec -> bookingsLocalStorage.getResourceAvailability(spec) }
        val loadFromNetwork = getPlannedBooking(specId).flatMap { spec -> remoteGetWorkspacesAvailability(locationId, spec) }
        // concat subscribes to the network only after the cache source completes, and take(1)
        // cancels everything after the first list. A cached list, even an empty one, therefore
        // skips the request. Whether a cache miss emits nothing depends on BookingInMemoryCache.
        val dbSource = if (omitCache) loadFromNetwork else Flowable.concat(loadFromLocalDb, loadFromNetwork).take(1)
        // Only the read methods getResourceAvailability, getActiveBookings and
        // getBookingsForWorkspace apply the shared threading helper. The other methods return
        // their streams without it.
        return dbSource.withDefaultThreading()
    }

    fun getActiveBookings(context: Context, invalidateCache: Boolean): Flowable<List<BookingInfo>> {
        val timezone = AppUtil.getDeviceTimezone()
        val today = DateYMD(timezone, Date())
        AppUtil.getTimestamp(context, timezone,
            today.year, today.month-1,1,0,0,0)
        AppUtil.getTimestamp(context, timezone,
            today.year, today.month,1,0,0,-1)
        // Cache-first source for the list of active bookings. It is bypassed when invalidateCache
        // is true.
        val loadFromLocalDb = bookingsLocalStorage.getActiveBookings()
        // Arguments -1, -1 set no start bounds, because the overload applies only positive values.
        // Null bookAs applies no booked_as filter, and active=true asks for in-progress,
        // non-completed bookings. The request covers page 1 with up to 50 results.
        val loadFromNetwork = getBookingList(-1, -1, 50, 1, null, true).toFlowable().map {
            val booking = arrayListOf<BookingInfo>()
            // The current user id is read once per response and passed to every BookingInfo, which
            // uses it to relate each booking to this user.
            val userId = APIAuthService.getUserId(app)
            for (data in it.data()) {
                booking.add(BookingInfo(data, userId))
            }
           booking.toList()
        }.doOnNext {
            bookingsLocalStorage.saveActiveBookings(it)
        }

        // invalidateCache skips the cache entirely. false keeps the cache-then-network order with
        // take(1).
        val dbSource = if (invalidateCache) loadFromNetwork else Flowable.concat(loadFromLocalDb, loadFromNetwork).take(1)
        return dbSource.withDefaultThreading()
    }

    /**
     * Picks cancel or end by comparing checkinTime with the shared clock. For example, with
     * checkinTime 1000 and now 900 the booking is cancelled. With now at 1000 or later it is ended
     * manually, because the test is strictly greater. Either path clears the whole cache after
     * success, and the Single becomes a one-item Flowable.
     */
    fun cancelBooking(booking: BookingInfo, changeMultipleBooking: Boolean): Flowable<Boolean> {
        return (if (booking.checkinTime > timeSource.currentTimeSeconds())
            cancelBooking(bookingId = booking.bookingId,
                bookingRecurrence = booking.recurrence,
                changeMultipleBooking = changeMultipleBooking)
        else
            endBooking(bookingId = booking.bookingId, bookingRecurrence = booking.recurrence))
                .doOnSuccess {
                    invalidateMemory()
                }.toFlowable()
    }

    /**
     * Turns one set of optional arguments into a BookingSetInput. If bookingId is null the input
     * describes a new booking with owner and account, otherwise it targets an existing one. With
     * resource ids it gets one element per resource. Without resource ids but with a bookingId it
     * gets one element for that booking, which is how update, cancel and end reach it. Recurrence,
     * title and notes are added only when given.
     */
    private fun createBookingInput(bookingType: BookingType,
                           resourceIds: List<Int>?,
                           userId: Int,
                           memberId: Int,
                           accountId: Int?,
                           startInSeconds: Int?,
                           bookingId: Int?,
                           duration: Int?,
                           allowanceId: String?,
                           title: String?,
                           notes: String?,
                           onlineMeeting: Boolean?,
                           participants: List<String>?,
                           bookingRecurrence: BookingRecurrence?,
                           bookingConflicts: List<Int>?,
                           changeMultipleBooking: Boolean,
                           useBestPlan: Boolean) : BookingSetInput {

        // At least one of start time or booking id must be present. With neither, the request
        // could name neither a new time nor an existing booking.
        if ((startInSeconds == null) && (bookingId == null)) {
            invalidArg("You must pass either start time or booking ID")
        }

        val bookingSetInputBuilder = BookingSetInput.builder()

        // Owner and account are set only for new bookings; an existing booking keeps its own. When
        // validating with best plan, member_id is sent instead of account_id, which leaves the
        // account open rather than fixed.
        if(bookingId == null) {
            val accountInput = AccountInput.builder()
            if (useBestPlan && bookingType == BookingType.VALIDATE)
                accountInput.member_id(memberId.toString())
            else
                accountInput.account_id(accountId.toString())

            bookingSetInputBuilder.owner_user_id(userId.toString())
                    .account(accountInput.build())
        }

        val bookingPreferenceBuilder = BookingPreferencesInput.builder()

        // end_timestamp is derived rather than passed in. For example, start 3600 with duration
        // 1800 gives end 5400. Without a duration, only the start is set.
        if (startInSeconds != null) {
            bookingPreferenceBuilder.start_timestamp(startInSeconds)
            if (duration != null) {
                bookingPreferenceBuilder.end_timestamp(startInSeconds + duration)
            }
        }

        // The duration is sent even without a start, so an update that only changes length still
        // carries it.
        if (duration != null) {
            bookingPreferenceBuilder.duration_sec(duration)
        }

        // Booking several resources at once asks for that many to be booked together at the same
        // start with one shared allowance. For example, three desk ids give required_count 3.
        if ((resourceIds?.size ?: 0) > 1) {
            bookingPreferenceBuilder.required_count(resourceIds?.size)
                .required_start_timestamp(startInSeconds)
                .use_same_allowance(true)
        }

        // One element per resource id. A null resourceIds adds nothing here and leaves the work to
        // the block further down.
        val bookingSetElement = arrayListOf<BookingSetElementInput>()
        resourceIds?.forEach{
            val bookingSetElementBuilder = BookingSetElementInput.builder()
            bookingSetElementBuilder
                    .resource_id(arrayListOf(it.toString()))
                    .booking_id(bookingId?.toString())

            if (startInSeconds != null) {
                bookingSetElementBuilder.start_timestamp(startInSeconds)
                if (duration != null) {
                    bookingSetElementBuilder.end_timestamp(startInSeconds + duration)
                }
            }

            // In best-plan validation, payment, online meeting and invitees are left out of each
            // element.
            if (useBestPlan && bookingType == BookingType.VALIDATE) {
                // do nothing
            } else {
                val paymentInputBuilder = BookingPaymentInput.builder()
                // A usable allowance id pins the price to that allowance with exactly one usage
                // entry. A null id, or one that AppUtil.isNull reports as null, falls back to
                // NO_ALLOWANCE.
                if (allowanceId != null && !AppUtil.isNull(allowanceId)) {
                    paymentInputBuilder.calculate(PaymentCalculateMode.FIXED_ALLOWANCE)
                    val allowanceUsage =
                            AllowanceUsageInput.builder().allowance_id(allowanceId).build()
                    paymentInputBuilder.allowance_usage(arrayListOf(allowanceUsage))
                } else {
                    paymentInputBuilder.calculate(PaymentCalculateMode.NO_ALLOWANCE)
                }

                bookingSetElementBuilder.payment(paymentInputBuilder.build())

                // Only an explicit true adds the flag; null and false both leave it unset.
                if (onlineMeeting == true) {
                    bookingSetElementBuilder.create_online_meeting(true)
                }

                // Each participant string becomes one invitee identified by email. Duplicates are
                // sent as given.
                val invitees = arrayListOf<BookingInviteeInput>()
                if (participants != null) {
                    participants.forEach { it ->
                        val invitee = BookingInviteeInput.builder()
                                .email(it)
                                .build()
                        invitees.add(invitee)
                    }

                }

                // An empty invitee list is not sent at all, so the field stays absent rather than
                // empty.
                if (invitees.size > 0) {
                    bookingSetElementBuilder.invitees(invitees)
                }
            }
            bookingSetElement.add(bookingSetElementBuilder.build())
        }

        // This path is taken when there are no resources but a booking id is set. It is used by
        // update, cancel and end, which all pass null resources. A call with both resources and a
        // booking id uses only the per-resource elements above, each carrying that booking_id.
        if ((resourceIds == null || resourceIds?.count() == 0)&& bookingId != null) {
            val bookingSetElementBuilder = BookingSetElementInput.builder()
            bookingSetElementBuilder
                    .booking_id(bookingId!!.toString())

            if (startInSeconds != null) {
                bookingSetElementBuilder.start_timestamp(startInSeconds)
                if (duration != null) {
                    bookingSetElementBuilder.end_timestamp(startInSeconds + duration)
                }
            }

            // CANCEL and ENDED each set their own flag on the element. UPDATE sets neither and
            // only changes times or invitees.
            if (bookingType == BookingType.CANCEL) {
                bookingSetElementBuilder.is_cancelled(true)
            }

            if (bookingType == BookingType.ENDED) {
                bookingSetElementBuilder.is_ended_manually(true)
            }

            // Invitees are rebuilt the same way as for new elements. Passing a participant list on
            // update therefore sends the full invitee set given.
            val invitees = arrayListOf<BookingInviteeInput>()
            if (participants != null) {
                participants.forEach { it ->
                    val invitee = BookingInviteeInput.builder()
                            .email(it)
                            .build()
                    invitees.add(invitee)
                }

            }

            if (invitees.size > 0) {
                bookingSetElementBuilder.invitees(invitees)
            }
            bookingSetElement.add(bookingSetElementBuilder.build())
        }


        // Recurrence is attached only for a real repeat rule. Null or NEVER sends no recurrence
        // block, and the request covers one occurrence.
        if (bookingRecurrence != null && bookingRecurrence.freq != RecurrenceFrequency.NEVER) {
            val recurrencePartInputBuilder = RecurrencePartsInput.builder()
            // The parts follow the RRULE vocabulary of by-month-day, by-day, interval and week
            // start, and the week start is fixed at "MO".
            recurrencePartInputBuilder
                    .bymonthday(bookingRecurrence.byMonthDay)
                    .byday(bookingRecurrence.byDay)
                    .interval(bookingRecurrence.interval)
                    .wkst("MO")

            // Maps the app's frequency to the GraphQL enum. Any value other than these four leaves
            // freq unset.
            if (bookingRecurrence.freq == RecurrenceFrequency.DAILY) {
                recurrencePartInputBuilder.freq(FreqEnum.DAILY)
            } else if (bookingRecurrence.freq == RecurrenceFrequency.WEEKLY) {
                recurrencePartInputBuilder.freq(FreqEnum.WEEKLY)
            } else if (bookingRecurrence.freq == RecurrenceFrequency.MONTHLY) {
                recurrencePartInputBuilder.freq(FreqEnum.MONTHLY)
            } else if (bookingRecurrence.freq == RecurrenceFrequency.YEARLY) {
                recurrencePartInputBuilder.freq(FreqEnum.YEARLY)
            }

            // A null count becomes -1 and is skipped. Zero and above are sent, so a count of 0
            // still reaches the server.
            if ((bookingRecurrence.count ?: -1) > -1) {
                recurrencePartInputBuilder.count(bookingRecurrence.count)
            }

            // until follows the same rule as count: null is skipped, and any value of 0 or above
            // is sent.
            if ((bookingRecurrence.until ?: -1) > -1) {
                recurrencePartInputBuilder.until(bookingRecurrence.until)
            }

            val recurrenceInputBuilder = BookingRecurrenceInput.builder()
            recurrenceInputBuilder.parts(recurrencePartInputBuilder.build())
            // Occurrence start times listed here are skipped when the series is created.
            // createBooking fills this from the spec's conflicts, and every other caller passes
            // null.
            recurrenceInputBuilder.skipped_timestamps(bookingConflicts)
            // Scope applies only when editing a positive booking id. If changeMultipleBooking is
            // false it is SINGLE. If it is true it is FOLLOWING, except that ENDED stays SINGLE,
            // so ending a booking never ends the rest of its series.
            if (bookingId != null && bookingId > 0) {
                if (!changeMultipleBooking) {
                    recurrenceInputBuilder.scope(RecurrenceScope.SINGLE)
                } else {
                    if (bookingType == BookingType.ENDED)
                        recurrenceInputBuilder.scope(RecurrenceScope.SINGLE)
                    else
                        recurrenceInputBuilder.scope(RecurrenceScope.FOLLOWING)
                }
            }

            bookingSetInputBuilder.recurrence(recurrenceInputBuilder.build())
        }

        // Null leaves the title untouched, while an empty string is sent and may clear it.
        if (title != null) {
            bookingSetInputBuilder.title(title)
        }

        if (notes != null) {
            bookingSetInputBuilder.notes(notes)
        }


        // Every request is tagged with the same source text. Preferences and the element list are
        // always attached, and the element list may be empty.
        return bookingSetInputBuilder
                .source("Android app")
                .preferences(bookingPreferenceBuilder.build())
                .bookings(bookingSetElement)
                .build()
    }

    /**
     * Dry-runs a booking with BookingsDraftQuery and returns its costs, the payment choice and the
     * payment options, without committing anything. For recurring bookings, occurrences that the
     * server rejects as clashing are collected as conflicts rather than failing the call. Those
     * conflicts can later be skipped through the spec when committing.
     */
    fun validateBooking(workspacesIds: List<Int>? = arrayListOf(),
                        accountId: Int? = null,
                        startInSeconds: Int? = null,
                        bookingId: Int? = null,
                        durationInSecond: Int? = null,
                        allowanceId: String? = null,
                        bookingRecurrence: BookingRecurrence? = null,
                        changeMultipleBooking: Boolean = false,
                        useBestPlan: Boolean): Flowable<BookingCosts> {

        // The member id is needed only when validating with the best plan, where it replaces the
        // account id. It is read on every call anyway.
        val userId = APIAuthService.getUserId(app)
        val memberId = APIAuthService.getMemberId(app)
        val properties : HashMap<String, String> = hashMapOf()
        properties["booking_id"] = bookingId?.toString() ?: ""
        // The list's toString is recorded, so ids 12 and 15 appear as "[12, 15]".
        properties["ws_id[]"] = workspacesIds?.toString() ?: ""
        properties["start"] = startInSeconds?.toString() ?: ""
        // A missing start or duration counts as 0 here. For example, start null with duration 1800
        // records end "1800", while the other fields record an empty string for null.
        properties["end"] = ((startInSeconds ?: 0) + (durationInSecond ?: 0)).toString()
        properties["duration"] = durationInSecond?.toString() ?: ""
        properties["use_best_plan"] = useBestPlan.toString()
        properties["allowance_id"] = allowanceId ?: ""

        AmplitudeAnalytics.trackEvent(app, "Validate Booking", properties)

        // VALIDATE requests carry no title, notes, meeting flag, participants or skipped
        // timestamps. This lets the server report every conflicting occurrence.
        val bookingSetInput = createBookingInput(BookingType.VALIDATE, workspacesIds, userId, memberId, accountId,
                startInSeconds, bookingId, durationInSecond, allowanceId, null,
                null, null, null, bookingRecurrence, null,
                changeMultipleBooking, useBestPlan)
        val bookingsDraftQuery = BookingsDraftQuery.builder().input(bookingSetInput).build()

        // Single.fromObservable expects exactly one Apollo response; an empty or multi-item source
        // becomes an error. That error falls into the generic branch of onErrorResumeNext below.
        return Single.fromObservable(Rx2Apollo.from(apollo.query(bookingsDraftQuery))
                .map response@ {response : Response<BookingsDraftQuery.Data> ->
                    val recurrenceConflicts  = ArrayList<RecurrenceConflictItem>()
                    // Keyed by conflict start time, so each clashing occurrence is listed once
                    // even if several errors name it.
                    val uniqueConflicts = hashMapOf<Int,Boolean>()
                    var bookingCosts : BookingCosts
                    // Each error is tested in turn, and the first one that is not a skippable
                    // conflict aborts the whole validation. To count as a conflict, an error must
                    // have an extensions map with category "booking" and a start_timestamp. It
                    // must also not name an existing booking, must come with a real recurrence,
                    // and must not carry the future-start message.
                    if (response.errors?.isNotEmpty() == true) {
                        response.errors?.forEach { it ->
                            val extensions = it.customAttributes.get("extensions") as? Map<String, Any?>
                                    ?: throw GraphqlException.parseError(it)
                            if (extensions["category"] != "booking" || !extensions.containsKey("start_timestamp")){
                                throw GraphqlException.parseError(it)
                            }
                            if (extensions["booking_id"] != null || bookingRecurrence == null || bookingRecurrence?.freq == RecurrenceFrequency.NEVER ||
                                it.message == "Start time must be in the future" ) {
                                throw GraphqlException.parseError(it)
                            }

                            // The code expects this value as a BigDecimal and truncates it to an
                            // Int of seconds.
                            val conflict = (extensions["start_timestamp"] as BigDecimal).toInt()
                            // The conflict at the requested start is the booking's own first
                            // occurrence. Skipping it would leave nothing to book, so it fails the
                            // call.
                            if (startInSeconds != null && conflict == startInSeconds!!) {
                                // do not skip booking itself
                                throw GraphqlException.parseError(it)
                            }

                            // For example, two errors both at 86400 give one
                            // RecurrenceConflictItem, which keeps the first error's message.
                            if (!uniqueConflicts.containsKey(conflict)) {
                                uniqueConflicts[conflict] = true
                                recurrenceConflicts.add(RecurrenceConflictItem(conflict, it.message))
                            }
                        }
                    }
                        // When only conflicts came back and the draft has no bookings, the result
                        // carries no costs, no chosen allowance and no payment options. It keeps
                        // the requested recurrence and the conflict list, so the caller can offer
                        // to skip them.
                        if (recurrenceConflicts.size > 0 && (response?.data()?.bookingsDraft() == null || response?.data()?.bookingsDraft()!!.bookings().isEmpty())) {
                            bookingCosts = BookingCosts(ArrayList(), null, ArrayList(), bookingRecurrence, recurrenceConflicts)
                        } else {
                            // Past that case, a missing or empty draft is a generic error even if
                            // conflicts were collected.
                            val bookings: List<BookingsDraftQuery.Booking> = response?.data()?.bookingsDraft()?.bookings()
                                    ?: throw GraphqlException.genericErrorMessage()
                            if (bookings.isEmpty()) {
                                throw GraphqlException.genericErrorMessage()
                            }
                            var bookingCost: BookingCost?
                            val bookingCostsArray = ArrayList<BookingCost>()
                            val accountsArray = ArrayList<Allowance>()
                            var availableAllowance: Allowance? = null
                            // For each draft booking, its cost is recorded, and the payment option
                            // whose allowanceId matches the cost's allowanceId becomes
                            // availableAllowance. accountsArray is cleared at the start of every
                            // booking, so after the loop it holds only the options of the last
                            // entry visited.
                            bookings.forEach {
                                accountsArray.clear()
                                if (it == null) return@forEach
                                bookingCost = it.convertToBookingCost()
                                bookingCostsArray.add(bookingCost!!)
                                val bookingCostAllowance = bookingCost?.allowanceId
                                // Options with an allowance usage become allowance entries.
                                // Options without one become plain account entries built from the
                                // account fragment, with its id parsed to an Int.
                                it.available_payments()?.forEach {
                                    if (it.allowance_usage()?.firstOrNull() != null) {
                                        val allowance = Allowance(it.allowance_usage()!!.first().allowance(), it.account())
                                        accountsArray.add(allowance)
                                        if (allowance.allowanceId == bookingCostAllowance) {
                                            availableAllowance = allowance
                                        }
                                    } else {
                                        val accountId = AppUtil.parseStringToInt(it.account().fragments().accountFragment().account_id())
                                        val type = it.account().fragments().accountFragment().type()
                                        val name = it.account().fragments().accountFragment().name()
                                        accountsArray.add(Allowance(accountId, type, name))
                                    }
                                }
                            }
                            // Best plan rebuilds every cost so that it uses the server's preferred
                            // payment. At index 0, an option with an allowance is always switched
                            // in. An account-only option is switched in only while
                            // availableAllowance is still null. That variable is not reset after
                            // the first pass or between bookings, so a choice made earlier blocks
                            // later account-only options.
                            if (useBestPlan) {
                                bookingCostsArray.clear()
                                bookings.forEach {
                                    accountsArray.clear()
                                    bookingCost = it.convertToBookingCost()
                                    it.available_payments()?.forEachIndexed { i, it ->
                                        if (it.allowance_usage()?.firstOrNull() != null) {
                                            val allowance = Allowance(it.allowance_usage()?.first()!!.allowance(), it.account())
                                            accountsArray.add(allowance)
                                            if (i == 0) {
                                                bookingCost!!.switchPaymentInfo(it)
                                                availableAllowance = allowance
                                            }
                                        } else {
                                            val accountId = AppUtil.parseStringToInt(it.account().fragments().accountFragment().account_id())
                                            val type = it.account().fragments().accountFragment().type()
                                            val name = it.account().fragments().accountFragment().name()
                                            val allowance = Allowance(accountId, type, name)
                                            accountsArray.add(allowance)
                                            if (availableAllowance == null) {
                                                bookingCost!!.switchPaymentInfo(it)
                                                availableAllowance = allowance
                                            }
                                        }

                                    }
                                    bookingCostsArray.add(bookingCost!!)
                                }
                            }
                            // Records the chosen account and subscription type on success. The
                            // entries are empty when nothing was chosen.
                            properties["account_id"] = availableAllowance?.accountId?.toString() ?: ""
                            properties["subscription_type"] = availableAllowance?.subscriptionType?.toString() ?: ""

                            AmplitudeAnalytics.trackEvent(app, "Validate Booking Success", properties)

                            // On this path the recurrence comes from the server's draft, not from
                            // the argument, so the caller sees the rule as the server understood
                            // it.
                            val recurrence = response!!.data()!!.bookingsDraft()!!.recurrence()?.parseRecurrence()
                            bookingCosts = BookingCosts(bookingCostsArray, availableAllowance, accountsArray, recurrence,recurrenceConflicts)
                        }
                    return@response bookingCosts
                })
                .onErrorResumeNext { t: Throwable? ->
                    if (t is ApiRequestException) {
                        AmplitudeAnalytics.trackError(app,"Validate Booking Failed", t.code, t.errorMessage, t.detail)
                        return@onErrorResumeNext Single.error<BookingCosts>(t)
                    } else {
                        AmplitudeAnalytics.trackEvent(app, "Validate Booking Failed", mapOf("response_error" to "Unknown error"))
                        return@onErrorResumeNext Single.error<BookingCosts>(GraphqlException.genericErrorMessage())
                    }
                }.toFlowable()
    }

    /**
     * Commits a new booking with BookingsCommitQueryMutation. It always uses CREATE, no booking id
     * in practice, changeMultipleBooking false and no best plan. bookingConflicts become the
     * skipped occurrence timestamps.
     */
    private fun createBooking(resourceIds: List<Int>? = arrayListOf(),
                         accountId: Int? = null,
                         startInSeconds: Int? = null,
                         bookingId: Int? = null,
                         durationInSecond: Int? = null,
                         allowanceId: String? = null,
                         title: String? = null,
                         notes: String? = null,
                         onlineMeeting: Boolean? = null,
                         participants: List<String>? = null,
                         bookingRecurrence: BookingRecurrence? = null,
                         bookingConflicts: List<Int>? = null): Flowable<BookingCosts> {

        val userId = APIAuthService.getUserId(app)
        val memberId = APIAuthService.getMemberId(app)

        val bookingSetInput = createBookingInput(BookingType.CREATE, resourceIds, userId, memberId, accountId,
                startInSeconds, bookingId, durationInSecond, allowanceId, title,
                notes, onlineMeeting, participants, bookingRecurrence, bookingConflicts,
                false, false)

        val properties : HashMap<String, String> = hashMapOf()
        properties["booking_id"] = bookingId?.toString() ?: ""
        properties["user_id"] = userId.toString()
        properties["member_id"] = memberId.toString()
        properties["account_id"] = accountId.toString()
        properties["ws_id[]"] = resourceIds?.toString() ?: ""
        properties["start"] = startInSeconds?.toString() ?: ""
        properties["end"] = ((startInSeconds ?: 0) + (durationInSecond ?: 0)).toString()
        properties["duration"] = durationInSecond?.toString() ?: ""
        properties["create_online_meeting"] = onlineMeeting.toString()
        properties["allowance_id"] = allowanceId ?: ""

        AmplitudeAnalytics.trackEvent(app, "Create Booking", properties)

        val bookingsCommitQueryMutation = BookingsCommitQueryMutation.builder().input(bookingSetInput).build()

        // Same response handling as validateBooking's first pass, except that conflicts are not
        // tolerated. Only the first GraphQL error is turned into the thrown exception.
        return Single.fromObservable(Rx2Apollo.from(apollo.mutate(bookingsCommitQueryMutation))
                .map {
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw GraphqlException.parseError(it.errors!![0])
                    }
                    val bookings: List<BookingsCommitQueryMutation.Booking> = it?.data()?.bookingsCommit()?.bookings()
                            ?: throw GraphqlException.genericErrorMessage()
                    if (bookings.isEmpty()) {
                        throw GraphqlException.genericErrorMessage()
                    }
                    var bookingCost: BookingCost?
                    val bookingCosts = ArrayList<BookingCost>()
                    val accountsArray = ArrayList<Allowance>()
                    var allowance: Allowance?
                    var availableAllowance: Allowance? = null
                    // Unlike validateBooking, accountsArray is never cleared here. It collects the
                    // payment options of every committed booking, in order, including repeats.
                    bookings.forEach {
                        if (it == null) return@forEach
                        bookingCost = it.convertToBookingCost()
                        bookingCosts.add(bookingCost!!)
                        val bookingCostAllowance = bookingCost?.allowanceId
                        it.available_payments()?.forEach {
                            if (it.allowance_usage()?.firstOrNull() != null) {
                                allowance = Allowance(it.allowance_usage()?.first()!!.allowance(), it.account())
                                accountsArray.add(allowance!!)
                                if (allowance!!.allowanceId == bookingCostAllowance) {
                                    availableAllowance = allowance
                                }
                            } else {
                                val accountId = AppUtil.parseStringToInt(it.account().fragments().accountFragment().account_id())
                                val type = it.account().fragments().accountFragment().type()
                                val name = it.account().fragments().accountFragment().name()
                                accountsArray.add(Allowance(accountId, type, name))
                            }
                        }
                    }
                    properties["account_id"] = availableAllowance?.accountId?.toString() ?: ""
                    properties["subscription_type"] = availableAllowance?.subscriptionType?.toString() ?: ""

                    AmplitudeAnalytics.trackEvent(app, "Create Booking Success", properties)
                    // Built without recurrence or conflicts. Callers receive only costs, the
                    // matched allowance and the payment options.
                    BookingCosts(bookingCosts, availableAllowance, accountsArray).let { return@map it }
                })
                .onErrorResumeNext { t: Throwable? ->
                    if (t is ApiRequestException) {
                        AmplitudeAnalytics.trackError(app,"Create Booking Failed", t.code, t.errorMessage, t.detail)
                        return@onErrorResumeNext Single.error<BookingCosts>(t)
                    } else {
                        AmplitudeAnalytics.trackEvent(app, "Create Booking Failed", mapOf("response_error" to "Unknown error"))
                        return@onErrorResumeNext Single.error<BookingCosts>(GraphqlException.genericErrorMessage())
                    }
                }.toFlowable()
    }

    /**
     * Cancels an existing booking through the CANCEL input path, with no resources or times.
     * changeMultipleBooking decides whether a recurring booking is cancelled once or from this
     * occurrence on.
     */
    private fun cancelBooking(bookingId: Int? = null,
                              bookingRecurrence: BookingRecurrence? = null,
                              changeMultipleBooking: Boolean = false): Single<Boolean> {

        val userId = APIAuthService.getUserId(app)
        val memberId = APIAuthService.getMemberId(app)

        val properties : HashMap<String, String> = hashMapOf()
        properties["booking_id"] = bookingId?.toString() ?: ""
        properties["user_id"] = userId.toString()
        properties["member_id"] = memberId.toString()
        properties["change_multiple_booking"] = changeMultipleBooking.toString()

        AmplitudeAnalytics.trackEvent(app,"Cancel Booking", properties)
        val bookingSetInput = createBookingInput(BookingType.CANCEL, null, userId, memberId, null, null,
                bookingId, null, null, null, null, null, null,
                bookingRecurrence, null, changeMultipleBooking, false)
        val bookingsCommitQueryMutation = BookingsCommitQueryMutation.builder().input(bookingSetInput).build()

        // Succeeds with true once the mutation returns without errors. Failure always arrives as
        // an error signal and never as false.
        return Single.fromObservable(Rx2Apollo.from(apollo.mutate(bookingsCommitQueryMutation))
                .map {
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw GraphqlException.parseError(it.errors!![0])
                    }

                    AmplitudeAnalytics.trackEvent(app,"Cancel Booking Success", properties)

                    true
                })
                .onErrorResumeNext { t: Throwable? ->
                    if (t is ApiRequestException) {
                        AmplitudeAnalytics.trackError(app ,"Cancel Booking Failed", t.code, t.errorMessage, t.detail)
                        return@onErrorResumeNext Single.error<Boolean>(t)
                    } else {
                        AmplitudeAnalytics.trackEvent(app, "Cancel Booking Failed", mapOf("response_error" to "Unknown error"))
                        return@onErrorResumeNext Single.error<Boolean>(GraphqlException.genericErrorMessage())
                    }
                }
    }

    /**
     * Ends a booking that has already started by setting is_ended_manually. The scope is SINGLE
     * when the id is positive, and unlike the other writes no analytics are recorded.
     */
    private fun endBooking(bookingId: Int? = null,
                              bookingRecurrence: BookingRecurrence? = null): Single<Boolean> {

        val userId = APIAuthService.getUserId(app)
        val memberId = APIAuthService.getMemberId(app)
        val bookingSetInput = createBookingInput(BookingType.ENDED, null, userId, memberId, null, null,
                bookingId, null, null, null, null, null, null,
                bookingRecurrence, null, false, false)
        val bookingsCommitQueryMutation = BookingsCommitQueryMutation.builder().input(bookingSetInput).build()

        return Single.fromObservable(Rx2Apollo.from(apollo.mutate(bookingsCommitQueryMutation))
                .map {
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw GraphqlException.parseError(it.errors!![0])
                    }
                    true
                })
                .onErrorResumeNext { t: Throwable? ->
                    if (t is ApiRequestException) {
                        return@onErrorResumeNext Single.error<Boolean>(t)
                    } else {
                        return@onErrorResumeNext Single.error<Boolean>(GraphqlException.genericErrorMessage())
                    }
                }
    }

    /**
     * Commits the spec with this id, then clears the cache and loads the newly created booking
     * from the server. The result is a full BookingInfo rather than cost data.
     */
    fun createBooking(bookingSpecId: Int): Flowable<BookingInfo> {
        return getPlannedBooking(bookingSpecId)
                .flatMap { spec ->
                    val resourceIds = arrayListOf<Int?>()
                    // Resource ids come from a non-null multi-selection, even an empty one, or
                    // else from the single selected resource. Null ids are removed by
                    // filterNotNull before the request.
                    if (spec.selectedMultipleResources != null) {
                        spec.selectedMultipleResources?.forEach { i ->
                            resourceIds.add(i.resourceId)
                        }
                    } else {
                        resourceIds.add(spec.selectedResource?.resourceId)
                    }
                    // Null conflicts stay null, so no skipped timestamps are sent. A non-null
                    // list, even an empty one, becomes a list of their timestamps.
                    var bookingConflict: ArrayList<Int>? = null
                    if (spec.conflicts != null) {
                        bookingConflict = ArrayList()
                        spec.conflicts?.forEach { i ->
                            bookingConflict?.add(i.timestamp)
                        }
                    }
                    return@flatMap this.createBooking(resourceIds.filterNotNull(),
                            spec.paymentMethod?.plan?.accountId,
                            spec.startTimeInSeconds,
                            null,
                            spec.durationInSeconds,
                            spec.paymentMethod?.plan?.allowanceId,
                            spec.title,
                            spec.notes,
                            spec.skypeMeeting,
                            spec.participants,
                            spec.recurrence,
                            bookingConflict
                    )
                }
                .flatMap {
                    invalidateMemory()
                    // The first cost's bookingId is the one fetched. If the list's first entry or
                    // its id is null, id 0 is requested instead.
                    return@flatMap getBooking(it.first()?.bookingId ?: 0).toFlowable()
                }
    }

    /**
     * Reuses updateBooking with a new start and duration, so the end moves to start plus duration.
     * For example, start 3600 with duration 5400 gives end 9000. The updated booking is then
     * fetched after clearing the cache.
     */
    fun extendBooking(bookingId: Int, startInSeconds: Int, durationInSeconds: Int) : Flowable<BookingInfo> {
        return updateBooking(startInSeconds,bookingId,durationInSeconds)
                .flatMap{
                    invalidateMemory()
                    return@flatMap getBooking(bookingId).toFlowable()
                }
    }

    /**
     * Changes an existing booking through the UPDATE input path, which has no resources and no
     * account. Start, duration, title, notes, participants and recurrence are each sent only when
     * given. The call needs a bookingId, or else a start, to pass createBookingInput's argument
     * check.
     */
    fun updateBooking(startInSeconds: Int? = null,
                      bookingId: Int? = null,
                      durationInSecond: Int? = null,
                      title: String? = null,
                      notes: String? = null,
                      participants: List<String>? = null,
                      bookingRecurrence: BookingRecurrence? = null,
                      changeMultipleBooking: Boolean = false): Flowable<Boolean> {

        val userId = APIAuthService.getUserId(app)
        val memberId = APIAuthService.getMemberId(app)

        val properties : HashMap<String, String> = hashMapOf()
        properties["booking_id"] = bookingId?.toString() ?: ""
        properties["user_id"] = userId.toString()
        properties["member_id"] = memberId.toString()
        properties["start"] = startInSeconds?.toString() ?: ""
        properties["end"] = ((startInSeconds ?: 0) + (durationInSecond ?: 0)).toString()
        properties["duration"] = durationInSecond?.toString() ?: ""

        AmplitudeAnalytics.trackEvent(app, "Update Booking", properties)
        val bookingSetInput = createBookingInput(BookingType.UPDATE, null, userId, memberId, null, startInSeconds,
                bookingId, durationInSecond, null, title,
                notes, null, participants, bookingRecurrence, null,
                changeMultipleBooking, false)
        val bookingsCommitQueryMutation = BookingsCommitQueryMutation.builder().input(bookingSetInput).build()

        return Single.fromObservable(Rx2Apollo.from(apollo.mutate(bookingsCommitQueryMutation))
                .map {
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw GraphqlException.parseError(it.errors!![0])
                    }

                    AmplitudeAnalytics.trackEvent(app, "Update Booking Success", properties)

                    true
                })
                .onErrorResumeNext { t: Throwable? ->
                    if (t is ApiRequestException) {
                        AmplitudeAnalytics.trackError(app, "Update Booking Failed", t.code, t.errorMessage, t.detail)
                        return@onErrorResumeNext Single.error<Boolean>(t)
                    } else {
                        AmplitudeAnalytics.trackEvent(app, "Update Booking Failed", mapOf("response_error" to "Unknown error"))
                        return@onErrorResumeNext Single.error<Boolean>(GraphqlException.genericErrorMessage())
                    }
                }.toFlowable()
    }

    /**
     * Fetches one workspace's bookings over REST and turns them into scheduler items for that
     * day's view.
     */
    fun getBookingsForWorkspace(workspace: Int, timestampInSecond: Int, timeZone: TimeZone): Flowable<List<SchedulerItemInfo>> {
        return bookingAPI.getBookingsForWorkspace(workspace, timestampInSecond, timeZone)
            .map { bookingInfoResponses ->
                BookingScheduler.createSchedulerItemsFromBookings(app, bookingInfoResponses)
            }
            .toFlowable()
            .withDefaultThreading()
    }

    /**
     * Builds a ResourceAvailabilityGroupQuery from the spec's filters and time window, and
     * flattens each returned group into ResourceAvailability entries. Desk searches and list-style
     * resource types collapse a group into one entry. The result is cached under the spec before
     * it is emitted.
     */
    private fun remoteGetWorkspacesAvailability(locationId : Int,
                                                spec: BookingPlanner.BookingSpec
    ): Flowable<List<ResourceAvailability>> {
        val venueId = venueManager.getVenueId()
        // A stored end of -1 or null means none was set. In that case the end is derived from the
        // booking type, start, duration and the default day bounds.
        val endTimeInSeconds : Int = if (spec.endTimeInSeconds != -1 && spec.endTimeInSeconds != null) spec.endTimeInSeconds!! else
            BookingPlanner.calculateEndTime(app,spec.bookingType, spec.startTimeInSeconds, spec.durationInSeconds, spec.defaultStartTime, spec.defaultEndTime)
        // Only desk and room map to booked_as. Any other booking type becomes UNKNOWN.
        val bookingAs : BookingAsType = if (spec.bookingType == Resource.BOOKING_TYPE_DESK) BookingAsType.DESK else if (spec.bookingType == Resource.BOOKING_TYPE_ROOM) BookingAsType.ROOM else BookingAsType.UNKNOWN

        // A non-empty multi-selection filters by those resources. Otherwise the selected
        // resource's workspaces are used, and with neither the filter is an empty list.
        val resourceList = arrayListOf<String>()
        if ((spec.selectedMultipleResources?.size ?: 0) > 0) {
            spec.selectedMultipleResources?.forEach { it ->
                resourceList.add(it.resourceId.toString())
            }
        } else {
            spec.selectedResource?.workspaces?.forEach { it ->
                resourceList.add(it.resourceId.toString())
            }
        }

        val amenitiesList = arrayListOf<String>()
        spec.amenities?.forEach { it ->
            amenitiesList.add(it.toString())
        }

        val groupList = arrayListOf<String>()
        spec.type?.forEach { it ->
            groupList.add(it.toString())
        }

        // A selected resource type with an id narrows the search to that type. In that case
        // booked_as is left out further down.
        var typeList = arrayListOf<String>()

        spec.selectedResourceType?.let {
            it.resource_type_id()?.let {
                typeList.add(it)
            }
        }

        val input = ResourceSearchInput.builder()
                .location_id(arrayListOf(locationId.toString()))
                .amenity_id(amenitiesList)
                .resource_id(resourceList)
                .resource_group_id(groupList)
                .only_favorite(spec.onlyFavorite)
                .is_bookable(true)
                .is_bookable_by_admins_only(false)
                .resource_type_id(typeList)
        // Price bounds are applied only when at least one is non-zero, with null treated as 0. For
        // example, low null and high 20 sends from null and to 20.0.
        var priceLow : Double? = spec.lowHourlyPrice?.toDouble()
        var priceHigh : Double? = spec.highHourlyPrice?.toDouble()
        if ((priceLow ?: 0.0) != 0.0 || (priceHigh ?: 0.0) != 0.0){
            input.price_hour_from(priceLow)
            input.price_hour_to(priceHigh)
        }

        // The booked_as filter is sent only when no resource type is chosen. Non-desk, non-room
        // specs then send UNKNOWN.
        if(typeList.size==0) input.booked_as(bookingAs)


        // Blank or null titles add no name filter.
        if (!spec.searchTitle.isNullOrBlank()) {
            input.name(spec.searchTitle)
        }

        input.capacity_from(spec.capacity)

        // Resources must be free for at least the requested duration somewhere between start and
        // the computed end.
        val resourceAvailabilityInput = ResourceAvailabilityInput.builder()
                .resource(input.build())
                .start_timestamp(spec.startTimeInSeconds)
                .end_timestamp(endTimeInSeconds)
                .min_duration_sec(spec.durationInSeconds)
                .build()

        // Caps each response at 50 resources and 50 groups.
        val resourceAvailabilityQuery = ResourceAvailabilityGroupQuery.builder()
                .organization_id(venueId.toString())
                .limit(50)
                .group_limit(50)
                .input(resourceAvailabilityInput)

        resourceAvailabilityQuery.quantity_from(spec.quantity)

        // When an existing booking is edited, its own slot is excluded from the clash check, so
        // the resource it already holds still shows as free.
        if ((spec.bookingId ?: 0) > 0) {
            resourceAvailabilityQuery.exclude_booking_id(spec.bookingId)
        }

        return Single.fromObservable(Rx2Apollo.from(apollo.query(resourceAvailabilityQuery.build()))
                .map { it ->

                    if (it.errors != null && it.errors!!.size > 0) {
                        throw GraphqlException.parseError(it.errors!![0])
                    }

                    // A response without data is a generic error. An empty group list yields an
                    // empty result, which is still cached.
                    val availabilities: MutableList<ResourceAvailabilityGroupQuery.ResourceAvailabilityGroup> = it?.data()?.resourceAvailabilityGroups()
                            ?: throw GraphqlException.genericErrorMessage()

                    val availableResources = mutableListOf<ResourceAvailability>()

                    // For desks, or for resource types with the LIST experience, a non-empty group
                    // becomes one entry. That entry is built from the group's first resource,
                    // renamed to the group name, marked as a group, and given every resource of
                    // the group as parent-group workspaces plus their count. All other groups add
                    // each resource as its own entry.
                    availabilities.forEach { group ->

                        if (((bookingAs == BookingAsType.DESK) || (spec.selectedResourceType?.booking_experience() == BookingExperience.LIST)) && group.resources().size > 0) {
                            // If Booking as Desk or Booking experience is List
                            // group the resources by [name]
                            val resourceAvailabilities = ResourceAvailability.convertResourceAvailabilityQueryList(app, arrayListOf(group.resources().get(0)))
                            if (!resourceAvailabilities.isNullOrEmpty()) {
                            groupResourceAvailable@ ResourceAvailability.convertResourceAvailabilityQueryList(app, group.resources()).also {
                                it.forEach { it.setParentGroup(true) }
                                resourceAvailabilities[0]._workspaces = it
                            } .also { resourceAvailabilities[0]._name = group.name()}
                                    .also { resourceAvailabilities[0].setAvailableWorkspacesCount(it.size) }
                                    .also { resourceAvailabilities[0].setGroup(true)}

                                val allTimeIntervals = mutableListOf<ResourceAvailability.Times>()
                            timeIntervalGroup@ group.available_time_intervals().forEachIndexed { index, it ->
                                val calendar = AppUtil.getCalendarInstance(app)
                                // Seconds become milliseconds after widening to Long, since
                                // 3,000,000 seconds times 1000 would overflow an Int.
                                calendar.timeInMillis = 1000 * it.start_timestamp().toLong()
                                val startTime = calendar.getTime()
                                calendar.timeInMillis = 1000 * it.end_timestamp().toLong()
                                val endTime = calendar.getTime()
                                val times = ResourceAvailability.Times(startTime, endTime)
                                // The group's first interval becomes its headline time, and every
                                // interval is kept in allTimes.
                                if (index == 0) resourceAvailabilities[0]._times = times
                                allTimeIntervals.add(times)
                            }.also { resourceAvailabilities[0].setAllTimes(allTimeIntervals) }

                            val calendar = AppUtil.getCalendarInstance(app)
                            val availableTimeSLots = mutableListOf<ResourceAvailability.Times>()
                            // Named time slots are stored separately from the raw intervals, and
                            // each slot keeps the server's name.
                            timeSlotGroup@ group.available_time_slots().forEachIndexed { index, it ->
                                calendar.setTimeInMillis(1000 * it.start_timestamp().toLong())
                                val startTime = calendar.getTime()
                                calendar.timeInMillis = 1000 * it.end_timestamp().toLong()
                                val endTime = calendar.getTime()
                                val times = ResourceAvailability.Times(startTime, endTime,null,null,it.name())
                                availableTimeSLots.add(times)
                            }.also { resourceAvailabilities[0].availableTimeSlots = availableTimeSLots}

                            // A collapsed group with no available interval is dropped, even if it
                            // has named slots.
                            if (allTimeIntervals.isNotEmpty()) availableResources.add(resourceAvailabilities[0])
                            }

                        } else {
                            selfAvailableResources@ availableResources.addAll(ResourceAvailability.convertResourceAvailabilityQueryList(app, group.resources()))
                        }

                    }

                    // Stores the result under this spec so that a later cache-first
                    // getResourceAvailability can serve it without a request.
                    bookingsLocalStorage.saveAvailableResources(spec,availableResources)
                    return@map availableResources.toList()
                }).toFlowable()
    }

    /**
     * Sets the current user's invitee status on a booking, for example accepting or declining, and
     * returns the updated booking. A response with no booking raises IllegalStateException, which
     * reaches callers as the generic GraphqlException.
     */
    fun bookingInvitation(bookingId: Int, status: InviteeStatus): Single<BookingInfo> {
        val userId = APIAuthService.getUserId(app)

        val request = BookingSetInviteeStatusMutation.builder()
                .booking_id(bookingId.toString())
                .user_id(userId.toString())
                .status(status)
                .build()

        return Single.fromObservable(Rx2Apollo.from(apollo.mutate(request))
                .map {
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw GraphqlException.parseError(it.errors!![0])
                    }
                    val booking = it.data()?.bookingSetInviteeStatus()
                            ?: throw IllegalStateException("Booking invitation error")
                    BookingInfo(booking, userId)
                })
                .onErrorResumeNext { t: Throwable? ->
                    if (t is ApiRequestException) {
                        return@onErrorResumeNext Single.error<BookingInfo>(t)
                    } else {
                        return@onErrorResumeNext Single.error<BookingInfo>(GraphqlException.genericErrorMessage())
                    }
                }
    }

    /**
     * Lists bookings for the venue filtered by booking kind, with the time filter chosen by
     * bookingTimeType. New, approved and completed bookings are included, while cancelled and
     * rejected ones are not. Unlike the other overload, booked_as is always sent, even when it is
     * UNKNOWN.
     */
    fun getBookingList(limit: Int,
                       page: Int,
                       userId: Int,
                       bookingType: BookingAsType,
                       bookingTimeType: BookingTimeType) : Single<BookingsQuery.Bookings> {

        val venueId = venueManager.getVenueId()
        val request = BookingsQuery.builder()
                .organization_id(venueId.toString())
                .limit(limit)
                .page(page)
                .order(BookingOrder.START_TIMESTAMP_DESC)
                .include_new(true)
                .include_approved(true)
                .include_completed(true)
                .include_cancelled(false)
                .include_rejected(false)
                .resource_id(ArrayList<String>())
                .location_id(ArrayList<String>())
                .invited(ArrayList<String>())
                .booked_as(bookingType)

        // Each branch overrides the default order. Active means ending after now, earliest first.
        // Past means starting before now, latest first. Now means in progress, earliest first.
        if (bookingTimeType == BookingTimeType.Active) {
            request.order(BookingOrder.START_TIMESTAMP_ASC)
               .end_timestamp_from((System.currentTimeMillis()/1000).toInt())
        } else if (bookingTimeType == BookingTimeType.Past) {
            request.order(BookingOrder.START_TIMESTAMP_DESC)
                .start_timestamp_to((System.currentTimeMillis()/1000).toInt())
        } else {
            request.order(BookingOrder.START_TIMESTAMP_ASC)
                .in_progress(true)
        }

        return Single.fromObservable(Rx2Apollo.from(apollo.query(request.build()))
            .map {
                if (it.errors != null && it.errors!!.size > 0) {
                    throw GraphqlException.parseError(it.errors!![0])
                }
                it.data()?.bookings() ?: throw GraphqlException.genericErrorMessage()
            })

    }

    /**
     * Lists venue bookings filtered by optional start bounds, page and booking kind. Bounds of 0
     * or below, such as the -1 used by getActiveBookings, add no filter.
     */
    fun getBookingList(startTimestampFrom: Int,
                       startTimestampTo: Int,
                       limit: Int,
                       page: Int,
                       bookAs: BookingAsType? = null,
                       active: Boolean = false
    ) : Single<BookingsQuery.Bookings> {
        val venueId = venueManager.getVenueId()

        val request = BookingsQuery.builder()
                .organization_id(venueId.toString())
                .limit(limit)
                .page(page)
                .order(BookingOrder.START_TIMESTAMP_DESC)
                .include_new(true)
                .include_approved(true)
                .include_completed(true)
                .include_cancelled(false)
                .include_rejected(false)
                .resource_id(ArrayList<String>())
                .location_id(ArrayList<String>())
                .invited(ArrayList<String>())

        // Null or UNKNOWN means bookings of every kind.
        if (bookAs != null && bookAs != BookingAsType.UNKNOWN) {
            request.booked_as(bookAs)
        }

        // Active narrows the list to in-progress bookings and removes the completed ones that the
        // base request includes.
        if (active) {
            request.in_progress(true)
            request.include_completed(false)
        }

        if (startTimestampFrom > 0) {
            request.start_timestamp_from(startTimestampFrom)
        }

        if (startTimestampTo > 0) {
            request.start_timestamp_to(startTimestampTo)
        }

        return Single.fromObservable(Rx2Apollo.from(apollo.query(request.build()))
                .map {
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw GraphqlException.parseError(it.errors!![0])
                    }
                    it.data()?.bookings() ?: throw GraphqlException.genericErrorMessage()
                })
    }

    /**
     * Loads one booking by id for the current user. Errors are not remapped here, so a missing
     * booking surfaces as IllegalStateException.
     */
    fun getBooking(booking_id: Int) : Single<BookingInfo> {
        val request = BookingQuery.builder()
                .booking_id(booking_id.toString())

        return Single.fromObservable(Rx2Apollo.from(apollo.query(request.build()))
                .map {
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw GraphqlException.parseError(it.errors!![0])
                    }

                    it?.data()?.let {
                        it.booking()?.let {
                            return@map BookingInfo(it, APIAuthService.getUserId(app))
                        }
                    }

                    throw IllegalStateException("Booking invitation error")
                })
    }

    /**
     * Fetches resource type details for the given ids within the current venue.
     */
    fun getResourceTypes(resourceTypeIds: List<String>) : Single<ResourceTypesQuery.ResourceTypes> {
        val venueId = venueManager.getVenueId()
        val request = ResourceTypesQuery.builder()
                .organization_id(venueId.toString())
                .resource_type_id(resourceTypeIds)

        return Single.fromObservable(Rx2Apollo.from(apollo.query(request.build()))
                .map {
                    if (it.errors != null && it.errors!!.size > 0) {
                        throw GraphqlException.parseError(it.errors!![0])
                    }
                    it.data()?.resourceTypes() ?: throw GraphqlException.genericErrorMessage()
                })
    }

    /**
     * Chooses how createBookingInput shapes a request. VALIDATE enables best-plan handling, CANCEL
     * and ENDED set their element flags, and ENDED forces single scope on recurring bookings.
     * CREATE and UPDATE only change behaviour through the other arguments.
     */
    enum class BookingType() {
        VALIDATE,
        CREATE,
        CANCEL,
        ENDED,
        UPDATE
    }

    /**
     * Selects the time filter and sort order of the first getBookingList overload.
     */
    enum class BookingTimeType() {
        Active,
        Past,
        Now
    }

}
