/*
 * Maps bookings from the generated query and mutation types onto the app's own models. Each
 * operation has its own generated classes for bookings and plan usages. So each mapping is written
 * once per type and forwards to one shared private function or an identical body. toGroups turns
 * the home screen answer into its three sections, always in the order actions, bookings,
 * availability.
 */
package prilatia.net.optixapp.homepage.data.sections

import android.content.Context
import prilatia.net.optixapp.BookingQuery
import prilatia.net.optixapp.BookingSetInviteeStatusMutation
import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.fragment.InviteeFragment
import prilatia.net.optixapp.homepage.model.Group
import prilatia.net.optixapp.homepage.model.sections.ActionsSection
import prilatia.net.optixapp.homepage.model.sections.BookingsSection
import prilatia.net.optixapp.homepage.model.sections.WorkspacesSection
import prilatia.net.optixapp.homepage.ui.adapters.action.ActionItemUIModel
import prilatia.net.optixapp.type.PlanUsageType
import prilatia.net.optixapp.utilities.AppUtil

// The parts of a booking, read the same way from each operation that returns bookings.

private fun InviteeFragment.toParticipant() = Participant(AppUtil.parseStringToInt(user()?.user_id()), user()?.name(),
        user()?.surname(), email(), null,
        Participant.InvitationStatus.values().firstOrNull { it.name == status().rawValue() } ?: Participant.InvitationStatus.NEW)

/**
 * Each invitee is mapped through its invitee fragment. The user id is parsed from a string, and a
 * status whose raw value names no InvitationStatus becomes NEW.
 */
fun BookingQuery.Booking.toParticipants() = invitees().map { it.fragments().inviteeFragment().toParticipant() }
fun HomeScreenQuery.Booking.toParticipants() = invitees().map { it.fragments().inviteeFragment().toParticipant() }
fun BookingsQuery.Data1.toParticipants() = invitees().map { it.fragments().inviteeFragment().toParticipant() }
fun BookingSetInviteeStatusMutation.BookingSetInviteeStatus.toParticipants() = invitees().map { it.fragments().inviteeFragment().toParticipant() }

/**
 * The user's answer to the booking (an InvitationStatus ordinal; ATTENDING when they are not among
 * the invitees, as its owner), and whether they have answered.
 */
private fun invitationStatus(userId: Int, participants: List<Participant>): Pair<Boolean, Int> {
    // The first participant with the user's id decides; when none matches, ATTENDING is assumed.
    val status = participants.firstOrNull { it.userId == userId }?.invitationStatus ?: Participant.InvitationStatus.ATTENDING
    // Only NEW counts as unanswered. With participants [user 7 DECLINED], user 7 gives (true,
    // DECLINED's ordinal) and user 9 gives (true, ATTENDING's ordinal).
    return Pair(status != Participant.InvitationStatus.NEW, status.ordinal)
}

/**
 * Each overload returns invitationStatus's answer for the given user id and participants.
 */
fun BookingQuery.Booking.getInvitationStatus(userId: Int, participants: List<Participant>) = invitationStatus(userId, participants)
fun HomeScreenQuery.Booking.getInvitationStatus(userId: Int, participants: List<Participant>) = invitationStatus(userId, participants)
fun BookingsQuery.Data1.getInvitationStatus(userId: Int, participants: List<Participant>) = invitationStatus(userId, participants)
fun BookingSetInviteeStatusMutation.BookingSetInviteeStatus.getInvitationStatus(userId: Int, participants: List<Participant>) =
        invitationStatus(userId, participants)

/**
 * The plan id arrives as a string and is parsed to an Int; the plan name is passed through.
 */
fun BookingQuery.Plan_usage.toMemberPlan() = MemberPlan(AppUtil.parseStringToInt(plan_id()), plan_name())
fun HomeScreenQuery.Plan_usage.toMemberPlan() = MemberPlan(AppUtil.parseStringToInt(plan_id()), plan_name())
fun BookingsQuery.Plan_usage.toMemberPlan() = MemberPlan(AppUtil.parseStringToInt(plan_id()), plan_name())
fun BookingSetInviteeStatusMutation.Plan_usage.toMemberPlan() = MemberPlan(AppUtil.parseStringToInt(plan_id()), plan_name())

/**
 * Null, and any usage type other than allowance or discount, maps to NO_PLAN.
 */
fun PlanUsageType?.toMemberPlanType(): MemberPlan.Type = when (this) {
    PlanUsageType.ALLOWANCE -> MemberPlan.Type.ALLOWANCE
    PlanUsageType.DISCOUNT -> MemberPlan.Type.DISCOUNT
    else -> MemberPlan.Type.NO_PLAN
}

/** The home screen's sections: its action tiles, the user's coming bookings, the availability cards. */
fun HomeScreenQuery.HomeScreen.toGroups(context: Context, userId: Int): List<Group> = listOf(
        ActionsSection(false, actions().items().map { ActionItemUIModel.Link(it.title(), it.url()) }),
        BookingsSection(bookings().title(), bookings().items().map { BookingInfo(it.booking(), userId) }),
        WorkspacesSection(availability().title(), availability().items().toAvailabilityList(context)))
