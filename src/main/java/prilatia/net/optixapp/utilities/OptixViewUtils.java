package prilatia.net.optixapp.utilities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.drawable.DrawableCompat;

/** Static helpers that adjust framework and AndroidX views. */
public class OptixViewUtils {

    /** Removes the underline under a SearchView's query field. */
    public static void removeHorizontalLineFromSearchView(SearchView searchView) {
        View searchPlate = searchView.findViewById(androidx.appcompat.R.id.search_plate);
        // search_plate is an AppCompat view id; when a SearchView has no such view, nothing
        // changes.
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /** Tints a drawable in colour. */
    public static void tintDrawable(Drawable drawable, int colour) {
        // mutate() keeps the tint off other drawables that share the same resource state.
        if (drawable != null) DrawableCompat.setTint(drawable.mutate(), colour);
    }
}
