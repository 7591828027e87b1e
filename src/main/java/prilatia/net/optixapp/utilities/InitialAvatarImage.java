package prilatia.net.optixapp.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/** Avatars drawn from a member's initials, for members without a picture. */
public class InitialAvatarImage {

    private static final int[] COLORS = {0xFF4A90E2, 0xFF50B286, 0xFFF5A623, 0xFFD0576B, 0xFF8E6FCF, 0xFF3FB5C4};

    /** A circle sizePx wide, in a colour picked by userId, with initial in white (textSizeSp) in its centre. */
    public static Bitmap getBitmapFromInitial(Context context, int userId, String initial, int sizePx, int textSizeSp) {
        // createBitmap throws for a size of 0 or less, so the size is at least 1.
        int size = Math.max(1, sizePx);
        float centre = size / 2f;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A negative userId gives a negative remainder; abs keeps the index in 0..5. The same
        // userId always gets the same colour.
        paint.setColor(COLORS[Math.abs(userId % COLORS.length)]);
        canvas.drawCircle(centre, centre, centre, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, context.getResources().getDisplayMetrics()));
        // ascent is negative, so this puts the text's visual middle at the centre. A null initial
        // draws the circle alone.
        canvas.drawText(initial == null ? "" : initial, centre, centre - (paint.descent() + paint.ascent()) / 2f, paint);
        return bitmap;
    }
}
