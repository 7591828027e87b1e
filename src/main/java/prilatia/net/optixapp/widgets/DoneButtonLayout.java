/*
 * A vertical bar built in code: a header holding a 1 dp black line and a hidden description, then
 * the primary button, then a hidden spinner. Callers swap the button for the spinner with
 * showLoadingAnimation and hideLoadingAnimation, dim and block it with enableButtons, and fill the
 * description with setDescriptionText or setSpannableText once enableDescription(true) shows it.
 */
package prilatia.net.optixapp.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import prilatia.net.optixapp.R;

/**
 * The bar at the bottom of a screen with its primary action: a black line on top, an optional
 * description, then the button (its text is the layout's android:text), which a spinner replaces
 * while the action runs.
 */
public class DoneButtonLayout extends LinearLayout {
    private static final float DISABLED_ALPHA = 0.5f;

    private final View blackLine;
    private final TextView description;
    private final Button primaryButton;
    private final ProgressBar loadingAnimation;

    public DoneButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The line and the description share the first child, so the button stays the second.
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(VERTICAL);
        addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        blackLine = new View(context);
        blackLine.setBackgroundColor(Color.BLACK);
        // One dp tall, cut down to whole pixels: 3 px at density 3.
        header.addView(blackLine, LayoutParams.MATCH_PARENT, (int) getResources().getDisplayMetrics().density);
        description = new TextView(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        // 8 dp on the left, top and right and none below, so the text sits right above the button.
        description.setPadding(padding, padding, padding, 0);
        description.setGravity(Gravity.CENTER);
        description.setTextColor(ContextCompat.getColor(context, R.color.black_secondary));
        description.setVisibility(GONE);
        header.addView(description, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        primaryButton = new Button(context);
        // Reads only android:text from the layout's attributes; index 0 is that single entry, and
        // when the layout sets none the button starts without text. The array is recycled once
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        primaryButton.setText(a.getText(0));
        a.recycle();
        addView(primaryButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Added GONE after the button, so it takes no room until showLoadingAnimation swaps it in.
        loadingAnimation = new ProgressBar(context);
        loadingAnimation.setVisibility(GONE);
        addView(loadingAnimation, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void showBlackLine(boolean show) {
        blackLine.setVisibility(show ? VISIBLE : GONE);
    }

    public void setPrimaryButtonClickListener(View.OnClickListener listener) {
        primaryButton.setOnClickListener(listener);
    }

    public void setPrimaryActionButtonText(String text) {
        primaryButton.setText(text);
    }

    public void showLoadingAnimation() {
        primaryButton.setVisibility(GONE);
        loadingAnimation.setVisibility(VISIBLE);
    }

    public void hideLoadingAnimation() {
        loadingAnimation.setVisibility(GONE);
        primaryButton.setVisibility(VISIBLE);
    }

    public void enableButtons(boolean enable, boolean animate) {
        primaryButton.setEnabled(enable);
        float alpha = enable ? 1f : DISABLED_ALPHA;
        // Cancelling first keeps an earlier fade from finishing later and overriding the new
        // alpha.
        primaryButton.animate().cancel();
        if (animate) {
            // Fades to full or half opacity over 200 ms; the enabled state has already changed
            // before the fade ends.
            primaryButton.animate().alpha(alpha).setDuration(200).start();
        } else {
            primaryButton.setAlpha(alpha);
        }
    }

    public void enableDescription(boolean show) {
        description.setVisibility(show ? VISIBLE : GONE);
    }

    public void setDescriptionText(String text) {
        description.setText(text);
    }

    public void setDescriptionColour(int colour) {
        description.setTextColor(colour);
    }

    /** Shows the label in normal weight followed by the value in bold. */
    public void setSpannableText(Context context, String label, String value) {
        SpannableString text = new SpannableString(label + value);
        // Bold runs from the end of the label to the end of the text: label "Total: " with value
        // "120" makes characters 7 to 9 bold.
        text.setSpan(new StyleSpan(Typeface.BOLD), label.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        description.setText(text);
    }
}
