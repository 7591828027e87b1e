/*
 * Builds a reusable text-entry AlertDialog whose settings travel in the fragment's arguments
 * Bundle. newInstance packs the title, subtitle, prefilled text, a caller-chosen dialog type and
 * the input options into the Bundle. onCreateDialog reads them back to build an EditText under an
 * optional subtitle and set the keyboard mode. When empty input is not allowed, it also ties the
 * OK button's enabled state to the text. Pressing OK passes the text and the dialog type to the
 * host activity.
 */
package prilatia.net.optixapp.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.os.Bundle
import android.text.InputType
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil

class Dialogs {

    /** Asks for one text; OK hands it to the host activity, a TextInputDialogInterface, with the dialog's type. */
    class TextInputDialogFragment : DialogFragment() {

        /**
         * The host activity must implement this. dialogType is the value given to newInstance,
         * returned unchanged.
         */
        interface TextInputDialogInterface {
            fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String)
        }

        /**
         * Every setting is read from the arguments, so the dialog is built the same way each time
         * onCreateDialog runs.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = arguments
            val padding = AppUtil.dpToPixel(20f)
            val input = EditText(activity).apply {
                // The input type is set first and the multi-line flag is OR-ed in afterwards, so
                // multiLine adds to the caller's class rather than replacing it.
                inputType = args.getInt(KEY_INPUT_TYPE)
                setText(args.getString(KEY_TEXT))
                if (args.getBoolean(KEY_MULTI_LINE)) inputType = inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
            val content = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, 0, padding, 0)
                // The subtitle TextView is added only for a non-null, non-empty subtitle;
                // otherwise the content is just the input field.
                if (!args.getString(KEY_SUBTITLE).isNullOrEmpty()) addView(TextView(activity).apply { text = args.getString(KEY_SUBTITLE) })
                addView(input)
            }
            // OK casts the host activity to TextInputDialogInterface, so a host that does not
            // implement it throws ClassCastException on click. Cancel has no listener and only
            // closes the dialog.
            val dialog = AlertDialog.Builder(activity)
                .setTitle(args.getString(KEY_TITLE))
                .setView(content)
                .setPositiveButton(R.string.apiError_OK) { _, _ ->
                    (activity as TextInputDialogInterface).onReturnText(this, args.getInt(KEY_TYPE), input.text.toString())
                }
                .setNegativeButton(R.string.apiError_Cancel, null)
                .create()
            // Requests the soft keyboard when the dialog's window appears. The window is reached
            // through ?. because it may be null.
            if (args.getBoolean(KEY_SHOW_KEYBOARD)) dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            // AlertDialog creates its buttons only when shown, so the enabling logic waits for the
            // show listener. Blank text, including spaces only, keeps OK disabled. For example,
            // typing "  " leaves it off and typing "a" turns it on.
            if (!args.getBoolean(KEY_ALLOW_EMPTY)) dialog.setOnShowListener {
                val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                ok.isEnabled = input.text.isNotBlank()
                input.addTextChangedListener(object : android.text.TextWatcher {
                    override fun afterTextChanged(s: android.text.Editable) { ok.isEnabled = s.isNotBlank() }
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                })
            }
            return dialog
        }

        companion object {
            private const val KEY_TITLE = "title"
            private const val KEY_SUBTITLE = "subtitle"
            private const val KEY_TEXT = "text"
            private const val KEY_TYPE = "dialogType"
            private const val KEY_INPUT_TYPE = "inputType"
            private const val KEY_ALLOW_EMPTY = "allowEmpty"
            private const val KEY_MULTI_LINE = "multiLine"
            private const val KEY_SHOW_KEYBOARD = "showKeyboard"

            /**
             * The defaults give a single-line text field that may be left empty and opens with the
             * keyboard. Every key is always written, so onCreateDialog never reads a missing one.
             */
            fun newInstance(title: String?, subtitle: String, text: String?, dialogType: Int, inputType: Int = InputType.TYPE_CLASS_TEXT,
                            allowEmpty: Boolean = true, multiLine: Boolean = false, showKeyboard: Boolean = true) =
                TextInputDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString(KEY_TITLE, title)
                        putString(KEY_SUBTITLE, subtitle)
                        putString(KEY_TEXT, text)
                        putInt(KEY_TYPE, dialogType)
                        putInt(KEY_INPUT_TYPE, inputType)
                        putBoolean(KEY_ALLOW_EMPTY, allowEmpty)
                        putBoolean(KEY_MULTI_LINE, multiLine)
                        putBoolean(KEY_SHOW_KEYBOARD, showKeyboard)
                    }
                }
        }
    }
}
