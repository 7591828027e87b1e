package prilatia.net.optixapp.bookings.model;

/** A row of an availability listing: the resource's availability, whether it is a favourite and whether it is selected. */
public class AvailableResourceListItem {
    private final ResourceAvailability availability;
    private boolean favorite;
    private boolean selected;

    public AvailableResourceListItem(ResourceAvailability availability) {
        this.availability = availability;
        // The favourite is copied once; toggling it later changes only this row, not the
        // availability. selected starts false.
        this.favorite = availability.isFavorite();
    }

    public ResourceAvailability getAvailability() {
        return availability;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
