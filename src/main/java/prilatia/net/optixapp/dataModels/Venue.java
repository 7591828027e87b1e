package prilatia.net.optixapp.dataModels;

/** The venue (the coworking organization) the app serves. */
public class Venue {
    public String currencySymbol;
}
