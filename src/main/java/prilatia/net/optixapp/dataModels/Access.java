/*
 * Reads one plan's access terms from a JSON object and carries them between Android components as
 * a Parcelable. The JSON constructor gives every field a fallback. The Parcel constructor reads
 * the fields back in exactly the order writeToParcel writes them, so the two must change together.
 */
package prilatia.net.optixapp.dataModels;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What a plan (planId) gives on bookings: a credit in unit, a member discount and a price; usages
 * names what it has been used for.
 */
public class Access implements Parcelable {
    public enum CreditUnit { Days, Hours, Money }

    public final int planId;
    public final List<String> usages = new ArrayList<>();
    public final float credit;
    public final float memberDiscount;
    public final float price;
    public final CreditUnit unit;

    public Access(JSONObject json) {
        planId = json.optInt("plan_id", -1);
        credit = (float) json.optDouble("credit", 0);
        memberDiscount = (float) json.optDouble("member_discount", 0);
        price = (float) json.optDouble("price", 0);
        CreditUnit parsed = CreditUnit.Money;
        // Matched by name without case, so "hours" gives Hours; a missing or unknown unit leaves
        // Money.
        for (CreditUnit u : CreditUnit.values()) if (u.name().equalsIgnoreCase(json.optString("unit"))) parsed = u;
        unit = parsed;
        JSONArray used = json.optJSONArray("usages");
        // A missing usages array leaves the list empty; the null check in the loop condition stops
        // before length() is called.
        for (int i = 0; used != null && i < used.length(); i++) usages.add(used.optString(i));
    }

    private Access(Parcel in) {
        planId = in.readInt();
        in.readStringList(usages);
        credit = in.readFloat();
        memberDiscount = in.readFloat();
        price = in.readFloat();
        // valueOf needs the exact name writeToParcel wrote; unit is never null, as both
        // constructors always set a constant.
        unit = CreditUnit.valueOf(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(planId);
        dest.writeStringList(usages);
        dest.writeFloat(credit);
        dest.writeFloat(memberDiscount);
        dest.writeFloat(price);
        dest.writeString(unit.name());
    }

    public static final Creator<Access> CREATOR = new Creator<Access>() {
        @Override
        public Access createFromParcel(Parcel in) {
            return new Access(in);
        }

        @Override
        public Access[] newArray(int size) {
            return new Access[size];
        }
    };
}
