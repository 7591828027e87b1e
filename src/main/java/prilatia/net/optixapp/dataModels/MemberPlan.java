package prilatia.net.optixapp.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A plan a member has: their own (mpId, the member plan's id) or their team's (opId, the team plan's
 * id, and teamName), at venue venueId; -1 where it has none. accessArrayList holds what the plan
 * gives (Access); credit, memberDiscount, price and creditUnit are the ones that apply to a booking.
 */
public class MemberPlan implements Parcelable {
    /** How a booking used a plan. */
    public enum Type { NO_PLAN, ALLOWANCE, DISCOUNT }

    public enum CreditUnit { DAY, HOUR, MONEY }

    public final int planId;
    public final String planName;
    public final int venueId;
    public final int mpId;
    public final int opId;
    public final String teamName;
    public final List<Access> accessArrayList = new ArrayList<>();
    /** "pending" while the member (or, for a team's plan, the team) has not accepted it. */
    public String status;
    /** The team of a team's plan; -1 for others. */
    public int teamId = -1;
    /**
     * Never read from JSON: these stay 0 and null until the setters run.
     */
    private float credit;
    private float memberDiscount;
    private float price;
    private CreditUnit creditUnit;

    public MemberPlan(int planId, String planName) {
        // Only the id and name are known: the venue, member-plan and team-plan ids are -1, and
        // there is no team name.
        this(planId, planName, -1, -1, -1, null);
    }

    /** A plan as the REST answers give it (members/get with scope member_plans, venues/get with scope plans). */
    public MemberPlan(JSONObject json) {
        // venueId comes from "organization_id". A missing name gives "", while a missing
        // organization_name gives null; missing ids give -1.
        this(json.optInt("plan_id", -1), json.optString("name"), json.optInt("organization_id", -1),
                json.optInt("member_plan_id", -1), json.optInt("organization_plan_id", -1), json.optString("organization_name", null));
        status = json.optString("status", null);
        teamId = json.optInt("team_id", -1);
        JSONArray access = json.optJSONArray("access");
        for (int i = 0; access != null && i < access.length(); i++) {
            // Each entry becomes one Access, kept in the answer's order.
            accessArrayList.add(new Access(access.optJSONObject(i)));
        }
    }

    /**
     * The only constructor that sets the final fields; createFromParcel uses it too.
     */
    private MemberPlan(int planId, String planName, int venueId, int mpId, int opId, String teamName) {
        this.planId = planId;
        this.planName = planName;
        this.venueId = venueId;
        this.mpId = mpId;
        this.opId = opId;
        this.teamName = teamName;
    }

    public void setCredit(float credit) {
        this.credit = credit;
    }

    public void setMemberDiscount(float memberDiscount) {
        this.memberDiscount = memberDiscount;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setCreditUnit(CreditUnit creditUnit) {
        this.creditUnit = creditUnit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel must read in exactly this order; a field added on one side only shifts
        // every read after it.
        dest.writeInt(planId);
        dest.writeString(planName);
        dest.writeInt(venueId);
        dest.writeInt(mpId);
        dest.writeInt(opId);
        dest.writeString(teamName);
        // Each Access is written by its own writeToParcel, so the read must use Access.CREATOR.
        dest.writeTypedList(accessArrayList);
        dest.writeFloat(credit);
        dest.writeFloat(memberDiscount);
        dest.writeFloat(price);
        // creditUnit may never have been set, so null is written as a null string and read back as
        // null.
        dest.writeString(creditUnit == null ? null : creditUnit.name());
        dest.writeString(status);
        dest.writeInt(teamId);
    }

    public static final Creator<MemberPlan> CREATOR = new Creator<MemberPlan>() {
        @Override
        public MemberPlan createFromParcel(Parcel in) {
            // Evaluated left to right, so the reads follow the write order: planId, name, venueId,
            // mpId, opId, teamName.
            MemberPlan plan = new MemberPlan(in.readInt(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readString());
            // Fills the final list in place.
            in.readTypedList(plan.accessArrayList, Access.CREATOR);
            plan.credit = in.readFloat();
            plan.memberDiscount = in.readFloat();
            plan.price = in.readFloat();
            String unit = in.readString();
            plan.creditUnit = unit == null ? null : CreditUnit.valueOf(unit);
            plan.status = in.readString();
            plan.teamId = in.readInt();
            return plan;
        }

        @Override
        public MemberPlan[] newArray(int size) {
            return new MemberPlan[size];
        }
    };
}
