/*
 * Builds and shows an AlertDialog for a failed request, all from inside the constructor. Each
 * public constructor passes its arguments to setup, which maps the status code to a title and
 * message, falls back to the caller's text, picks the buttons and then styles the shown dialog.
 * The static helpers turn a Throwable into one of these dialogs with a single OK button. Nothing
 * is shown when the activity is null or not resumed, so callers cannot rely on a dialog appearing.
 */
package prilatia.net.optixapp.utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.io.IOException;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.activities.GenericActivity;
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException;

public class ApiErrorDialogUtil {

    private boolean retryOnly = false;

    /**
     * Retry-only mode: no positive or negative button is added, the retry button takes the
     * positive slot, and the dialog cannot be cancelled by back or an outside tap.
     */
    public ApiErrorDialogUtil(final GenericActivity activity, int code, String defaultTitle, String defaultMessage, String appendCustomMessage, final ApiErrorDialogButton retryButton){
        setup(activity, code, defaultTitle, defaultMessage, appendCustomMessage, false, null,null, retryButton, true,null);
    }

    /**
     * Text comes from the code mapping, with the caller's defaults used only where the mapping
     * leaves title or message null. The retry button, if given, goes in the neutral slot.
     */
    public ApiErrorDialogUtil(final GenericActivity activity, int code, String defaultTitle, String defaultMessage, String appendCustomMessage, final ApiErrorDialogButton positiveButton, final ApiErrorDialogButton negativeButton, final ApiErrorDialogButton retryButton, final ApiErrorDialogButton cancelButton){
        setup(activity, code, defaultTitle, defaultMessage, appendCustomMessage, false, positiveButton, negativeButton, retryButton, false,cancelButton);
    }

    /**
     * Caller text wins over the mapped text when non-null. Code 0 reaches the final else branch,
     * so a null title shows "Unexpected Error" rather than null.
     */
    public ApiErrorDialogUtil(final GenericActivity activity, String title, String message, final ApiErrorDialogButton positiveButton, final ApiErrorDialogButton negativeButton, final ApiErrorDialogButton retryButton, final ApiErrorDialogButton cancelButton){
        setup(activity, 0, title, message, null, true, positiveButton, negativeButton, retryButton, false,cancelButton);
    }

    /**
     * Same as the full constructor but with no cancel listener.
     */
    public ApiErrorDialogUtil(final GenericActivity activity, int code, String defaultTitle, String defaultMessage, String appendCustomMessage, final ApiErrorDialogButton positiveButton, final ApiErrorDialogButton negativeButton, final ApiErrorDialogButton retryButton){
        this(activity, code, defaultTitle, defaultMessage, appendCustomMessage, positiveButton, negativeButton, retryButton, null);
    }

    private void setup(final GenericActivity activity, int code, String defaultTitle, String defaultMessage, String appendCustomMessage, Boolean useDefaultValues, final ApiErrorDialogButton positiveButton, final ApiErrorDialogButton negativeButton, final ApiErrorDialogButton retryButton, boolean retryOnly, final ApiErrorDialogButton cancelButton){

        // Returning here skips building the dialog entirely, so no button or dismiss callback will
        // ever run for this call.
        if (activity == null || !activity.isActivityResumed()) return;

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        Boolean logoutOption = false;

        // This default is kept only by codes 620 and 621, which set a message but no title. Every
        // other branch overwrites it or returns.
        String title = "One desk at a time please!";
        String message;
        if (code == -100){
            title = "No Internet Connection";
            message = "Oops! Unable to connect to our server. Please ensure the app has access to an active internet connection.";
        }
        else if (code == -101){
            title = "Connection Error";
            message = "Oops! Unable to connect to our server. Please ensure the app has access to an active internet connection.";
        }
        else if (code == -102){
            title = "Server Error";
            message = "Oops! The server maybe temporarily unavailable. Please try again later.";
        }
        else if (code == -103){
            title = "Unexpected Error";
            message = "Oops! There are some problems trying to send your request to the server.";
        }
        else if (code >= 400 && code < 500){
            if (code == 401){
                title = "Session Expired.";
                message = "For security reasons. Please login again.";
            }
            else if(code == 402){
                // 402 logs out straight away with no dialog, so none of the button callbacks run.
                activity.logout();
                return;
            }
            else{
                title = "Oops!";
                if (code == 429){
                    message = "You have used the wrong password multiple times. Please reset your password using \"Forgot Password\".";
                }
                else{
                    message = "The resource you are accessing may be no longer available.";
                }
            }
            if (code != 429){
                logoutOption = true;
            }
        }
        else if (code >= 500 && code < 600){
            message = "The resource you are accessing may be no longer available.";
            title = "Oops!";
        }
        else if (code >= 600 && code < 700){
            if (code == 620){
                message = "Please end or cancel the other booking for this time, before booking this desk.";
            }
            else if (code == 621){
                message = "End or cancel the other booking for this time, before booking this desk.";
            }
            else if (code == 602){
                title = "Data is missing!";
                message = "Please restart the app to refresh data.";
            }
            else{
                title = defaultTitle;
                message = defaultMessage;
            }
        }
        else if (code == -999){
            // No dialog is shown for this code
            return;
        }
        else if (code == 999 || code == 5000){
            // Only the given title and message are used
            message = null;
            title = null;
        }
        else{
            title = "Unexpected Error";
            message = "Oops! The app ran into an unexpected error.";
        }

        // Only the title/message constructor sets this flag. A null default leaves the mapped text
        // in place.
        if (useDefaultValues){
            if (defaultTitle != null){
                title = defaultTitle;
            }
            if (defaultMessage != null){
                message = defaultMessage;
            }
        }

        // Title is null here only after 999/5000, or after an unlisted 6xx code whose default
        // title was null.
        if (title == null){
            title = defaultTitle;
        }

        if (message == null){
            message = defaultMessage;
        }


        // Custom text goes above the mapped message. For example, "Desk A1" with code 620 becomes
        // "Desk A1\nPlease end or cancel…".
        if (appendCustomMessage != null && appendCustomMessage.length() > 0){

            if (message == null){
                message = appendCustomMessage;
            }
            else{
                message = appendCustomMessage + "\n" + message;
            }

        }

        builder.setTitle(title);
        builder.setMessage(message);

        if (!retryOnly){
            // With no caller buttons, the dialog shows "Login again" plus "Cancel" for the logout
            // case, otherwise a lone "OK". Supplying either button removes the logout choice.
            if (positiveButton == null && negativeButton == null){
                if (logoutOption){
                    builder.setPositiveButton("Login again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            activity.logout();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                }
                else{
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                }
            }
            else{
                // AlertDialog dismisses itself after a button click, so each action only needs its
                // own work. Dismissal then also hides the loading screen.
                if (positiveButton != null){
                    builder.setPositiveButton(positiveButton.label, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            positiveButton.action.run();
                        }
                    });
                }
                if (negativeButton != null){
                    builder.setNegativeButton(negativeButton.label, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            negativeButton.action.run();
                        }
                    });
                }
            }
        }
        else{
            // Retry-only dialogs can only be closed through the retry button.
            builder.setCancelable(false);
        }

        // In normal mode retry sits in the neutral slot, so it can appear next to positive and
        // negative buttons.
        if (retryButton != null){

            if (retryOnly) {
                builder.setPositiveButton(retryButton.label, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        retryButton.action.run();
                    }
                });
            }
            else{
                builder.setNeutralButton(retryButton.label, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        retryButton.action.run();
                    }
                });
            }
        }

        if (cancelButton != null){

            // Runs on back press or an outside tap, not on button clicks, which dismiss instead of
            // cancel.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelButton.action.run();
                }
            });

        }

        final AlertDialog dialog = builder.create();

        dialog.show();

        // Set after show but still in place for the later dismissal. Every way of closing the
        // dialog therefore hides the loading screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (activity != null) {
                    activity.hideLoadingScreen(false);
                }

            }
        });

        // Window, message view and buttons are styled after show, because the dialog's views are
        // only created once it has been shown.
        dialog.getWindow().setBackgroundDrawableResource(R.color.white);
        WindowManager.LayoutParams dialogWindow = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting and changes only
        // the width.
        dialogWindow.copyFrom(dialog.getWindow().getAttributes());
        dialogWindow.width = AppUtil.getMaterialDialogSize(activity);
        dialog.getWindow().setAttributes(dialogWindow);

        TextView messageText = dialog.findViewById(android.R.id.message);
        if (messageText != null) {
            messageText.setTextColor(ContextCompat.getColor(activity, R.color.black_secondary));
        }


        // Each button is null when its slot was never set, for example a retry-only dialog has no
        // negative button.
        Button btnCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (btnCancel != null){
            btnCancel.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        Button btnOk =dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (btnOk != null){
            btnOk.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        Button btnNeutral =dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (btnNeutral != null){
            btnNeutral.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
    }

    /**
     * ApiRequestException fields become the default title (message) and default message (detail),
     * used only where the code mapping leaves them null. Because an OK positive button is always
     * passed, a 401 reaching here shows OK instead of "Login again". The returned object has
     * already shown its dialog, or skipped it.
     */
    public static ApiErrorDialogUtil showSimpleFromException(GenericActivity context, Throwable t){
        ApiErrorDialogButton button = okButton(context);
        if (t instanceof ApiRequestException){
            final ApiRequestException error = (ApiRequestException)t;
            return new ApiErrorDialogUtil(context, error.code, error.message, error.detail, null, button, null, null);
        }
        else if (t instanceof IOException){
            // IOException maps to -101, so the "Connection Error" text replaces the empty strings.
            return new ApiErrorDialogUtil(context, -101, "", "", null, button, null, null);
        }
        else{
            return unexpected(context);
        }
    }

    public static ApiErrorDialogUtil unexpected(GenericActivity context){
        ApiErrorDialogButton button = okButton(context);

        // -1 falls through to the final else branch, so the empty strings are never shown.
        return new ApiErrorDialogUtil(context, -1, "", "", null, button, null, null);
    }

    private static ApiErrorDialogButton okButton(Context context){
        // The label comes from a string resource, and the empty action means the click only closes
        // the dialog.
        return new ApiErrorDialogButton(context.getString(R.string.apiError_OK), new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
