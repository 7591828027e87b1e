package prilatia.net.optixapp.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import prilatia.net.optixapp.R;

/**
 * Adds a bottom sheet to an activity's CoordinatorLayout: an empty white panel, found by its id,
 * that a fragment fills, moved by a BottomSheetBehavior.
 */
public class BottomSheetDelegate {
    private final Activity activity;
    private FrameLayout bottomSheet;
    private BottomSheetBehavior<FrameLayout> behaviour;

    public BottomSheetDelegate(Activity activity) {
        this.activity = activity;
    }

    public void attachToLayout(CoordinatorLayout coordinatorLayout) {
        bottomSheet = new FrameLayout(activity);
        // A generated id, so fragments can be placed in the sheet through
        // getBottomSheetResIdentifier.
        bottomSheet.setId(View.generateViewId());
        bottomSheet.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        // 8 dp in pixels: density 2 gives 16 px.
        bottomSheet.setElevation(8 * activity.getResources().getDisplayMetrics().density);
        behaviour = new BottomSheetBehavior<>();
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The behaviour set on the layout params is what lets the CoordinatorLayout drag and
        // settle the sheet.
        params.setBehavior(behaviour);
        coordinatorLayout.addView(bottomSheet, params);
    }

    /**
     * Null until attachToLayout has run.
     */
    public BottomSheetBehavior<?> getBehaviour() {
        return behaviour;
    }

    /**
     * attachToLayout must have run first, else this throws NullPointerException.
     */
    public void addBottomSheetCallback(BottomSheetBehavior.BottomSheetCallback callback) {
        behaviour.addBottomSheetCallback(callback);
    }

    public int getBottomSheetResIdentifier() {
        return bottomSheet.getId();
    }

    /** Pads the list's bottom by the sheet's peek height, so the collapsed sheet hides no rows. */
    public void setSheetOffsetForScrollableElement(final RecyclerView recyclerView) {
        // Rows may then draw into the bottom padding, behind the sheet, instead of being cut off
        // at it.
        recyclerView.setClipToPadding(false);
        // A fragment may call this before the activity attaches the sheet and sets its peek
        // height, so the padding is set once the current start-up work is done.
        recyclerView.post(() -> {
            // A sheet never attached leaves the padding as it was. getPeekHeight() gives -1
            // (PEEK_HEIGHT_AUTO) for an automatic height, which pads by 0.
            if (behaviour != null) {
                recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                        recyclerView.getPaddingRight(), Math.max(behaviour.getPeekHeight(), 0));
            }
        });
    }
}
