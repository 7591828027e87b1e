package prilatia.net.optixapp.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The bar at the bottom of a screen with its primary action: a black line on top, then the button
 * (its text is the layout's android:text), which a spinner replaces while the action runs.
 */
public class DoneButtonLayout extends LinearLayout {
    private final View blackLine;
    private final Button primaryButton;
    private final ProgressBar loadingAnimation;

    public DoneButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        blackLine = new View(context);
        blackLine.setBackgroundColor(Color.BLACK);
        addView(blackLine, LayoutParams.MATCH_PARENT, (int) getResources().getDisplayMetrics().density);
        primaryButton = new Button(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        primaryButton.setText(a.getText(0));
        a.recycle();
        addView(primaryButton, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
}
