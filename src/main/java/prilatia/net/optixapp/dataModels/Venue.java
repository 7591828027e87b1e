package prilatia.net.optixapp.dataModels;

import com.google.gson.annotations.SerializedName;

/** The venue (the coworking organization) the app serves, as the REST venues/get answer gives it. */
public class Venue {
    @SerializedName("venue_id")
    public int venueId;

    public String name;

    @SerializedName("currency_symbol")
    public String currencySymbol;

    /** Whether bookings may get an online meeting. */
    @SerializedName("skype_business")
    public boolean skypeBusiness;
}
