package prilatia.net.optixapp.utilities;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.SearchView;

/** Static helpers that adjust framework and AndroidX views. */
public class OptixViewUtils {

    /** Removes the underline under a SearchView's query field. */
    public static void removeHorizontalLineFromSearchView(SearchView searchView) {
        View searchPlate = searchView.findViewById(androidx.appcompat.R.id.search_plate);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
