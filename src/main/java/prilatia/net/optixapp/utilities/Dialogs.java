/*
 * Wraps AlertDialog.Builder in a chainable DialogCreator: each setter returns the same creator,
 * and show builds and displays the dialog in one step.
 */
package prilatia.net.optixapp.utilities;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Small builders of the app's dialogs. */
public class Dialogs {

    /** An alert built in steps: alert, then its buttons, then show. */
    public static class DialogCreator {
        private final AlertDialog.Builder builder;

        public DialogCreator(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public DialogCreator alert(String title, String message) {
            builder.setTitle(title).setMessage(message);
            return this;
        }

        /**
         * A second call replaces the earlier positive button's label and listener.
         */
        public DialogCreator withPositive(String label, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(label, listener);
            return this;
        }

        public DialogCreator withNegative(String label, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(label, listener);
            return this;
        }

        /**
         * Returns the shown dialog, so the caller can keep it and dismiss it later.
         */
        public AlertDialog show() {
            return builder.show();
        }
    }
}
