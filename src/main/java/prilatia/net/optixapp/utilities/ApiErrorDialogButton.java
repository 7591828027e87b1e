package prilatia.net.optixapp.utilities;

/** A button of ApiErrorDialogUtil's dialog: its label and what a tap runs. */
public class ApiErrorDialogButton {
    /**
     * Both fields are final, so a button's label and action never change once built.
     */
    public final String label;
    public final Runnable action;

    public ApiErrorDialogButton(String label, Runnable action) {
        this.label = label;
        this.action = action;
    }
}
