/*
 * Lets the member search for people to invite and tick or untick them, returning the ticked ones
 * to the caller. onCreate reads the already invited and the excluded contacts from the intent and
 * lists the selected ones. Each change of the search text calls search, which lists matching
 * members minus the excluded ones, or the selection again when the text is empty. shown holds
 * exactly what the list displays, so row positions index into it, and selected is what Done
 * returns. Two contacts count as the same person when their e-mail addresses match, ignoring case.
 */
package prilatia.net.optixapp.bookings.activity.comfirmation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.bookings.activity.comfirmation.contacts.ContactViewFactory
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.bind
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * Finding members to invite by name or e-mail (extras "SELECTED_CONTACTS" and "EXCLUDE_CONTACTS");
 * a tap on a member adds or removes them, Done hands back the selection as "SELECTED_CONTACTS".
 */
class SearchInviteesActivity : GenericActivity() {

    private val listView by bind<ListView>(R.id.invitees_list)
    private val disposable = CompositeDisposable()
    private val selected = ArrayList<ContactItem>()
    private var excluded: List<ContactItem> = emptyList()
    /**
     * The rows of the list view in order; each call to show replaces the whole list.
     */
    private var shown: List<ContactItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_invitees)
        setupDefaultToolbar(R.string.invitees_title)
        selected.addAll(contacts("SELECTED_CONTACTS"))
        excluded = contacts("EXCLUDE_CONTACTS")
        listView.choiceMode = ListView.CHOICE_MODE_MULTIPLE
        // position indexes shown, which show keeps aligned with the adapter.
        listView.setOnItemClickListener { _, _, position, _ -> toggle(shown[position]) }
        findViewById<EditText>(R.id.invitees_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = search(s.toString().trim())
        })
        findViewById<DoneButtonLayout>(R.id.invitees_done).setPrimaryButtonClickListener(View.OnClickListener {
            // Returned as an array, the same form that contacts reads with
            // getParcelableArrayExtra.
            setResult(Activity.RESULT_OK, Intent().putExtra("SELECTED_CONTACTS", selected.toTypedArray()))
            finish()
        })
        show(selected)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.clear()
    }

    private fun contacts(key: String): List<ContactItem> =
            intent.getParcelableArrayExtra(key)?.filterIsInstance<ContactItem>().orEmpty()

    private fun search(text: String) {
        // An empty query brings back the current selection instead of running a search.
        if (text.isEmpty()) {
            show(selected)
            return
        }
        // Disposes any earlier search, so a slower earlier reply cannot overwrite the newer list.
        disposable.clear()
        disposable.add(appComponent.userRepository().searchMember(text).subscribe({ found ->
            show(found.filter { contact -> excluded.none { it.emailAddress.equals(contact.emailAddress, true) } })
        }, { ApiErrorDialogUtil.showSimpleFromException(this, it) }))
    }

    private fun show(contacts: List<ContactItem>) {
        shown = ArrayList(contacts)
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_multiple_choice,
                shown.map { ContactViewFactory.displayName(it) + " · " + it.emailAddress })
        // Ticks each row whose e-mail is in selected, so a person stays ticked across searches.
        shown.forEachIndexed { i, contact -> listView.setItemChecked(i, isSelected(contact)) }
    }

    private fun toggle(contact: ContactItem) {
        // Removing drops every selected entry with that e-mail, ignoring case.
        if (isSelected(contact)) selected.removeAll { it.emailAddress.equals(contact.emailAddress, true) } else selected.add(contact)
        // The contact came from shown, so indexOf finds its row.
        listView.setItemChecked(shown.indexOf(contact), isSelected(contact))
    }

    private fun isSelected(contact: ContactItem) = selected.any { it.emailAddress.equals(contact.emailAddress, true) }
}
