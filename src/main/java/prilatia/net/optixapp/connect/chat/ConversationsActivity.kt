/*
 * Hosts the chat conversation list in a fragment and offers two ways to open a chat. The floating
 * button opens a member picker, and that picker's result opens a chat with the picked member. A
 * tapped conversation opens its own chat. A toolbar search action forwards each change of its text
 * to the fragment, which filters the list. searchItem and searchView stay null until the options
 * menu is built.
 */
package prilatia.net.optixapp.connect.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.connect.directory.DirectoryPickerActivity
import prilatia.net.optixapp.connect.directory.Member
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.OptixViewUtils

class ConversationsActivity : GenericActivity(), ChatConversationsListFragment.ConversationClickListener {

    private lateinit var fab: FloatingActionButton

    private lateinit var fragment: ChatConversationsListFragment
    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversations)
        setupDefaultToolbar(R.string.activityCommunity_page_chat)

        fab = findViewById(R.id.fab)

        // The picker's answer comes back through onActivityResult under
        // REQUEST_CODE_PICK_MEMBER_TO_CHAT_WITH.
        fab.setOnClickListener {
            DirectoryPickerActivity.pick(this@ConversationsActivity, REQUEST_CODE_PICK_MEMBER_TO_CHAT_WITH)
        }

        // A recreated screen keeps the list restored with it.
        fragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as? ChatConversationsListFragment
                ?: ChatConversationsListFragment.instance().also { supportFragmentManager.beginTransaction().add(R.id.fragment_container, it).commit() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Opens a chat only when this request succeeded and carries a picked member; a cancelled
        // pick, another request code or a missing extra falls through to super.
        if (requestCode == REQUEST_CODE_PICK_MEMBER_TO_CHAT_WITH && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(DirectoryPickerActivity.EXTRA_PICKED_MEMBER)) {
            val pickedMember = data.getParcelableExtra<Member>(DirectoryPickerActivity.EXTRA_PICKED_MEMBER)
            if (pickedMember != null) {
                // The display name joins name and surname with one space, so "Ana" and "Ruiz" give
                // "Ana Ruiz".
                OptixNavUtils.Connect.openChat(this, pickedMember.userId, String.format("%s %s", pickedMember.name, pickedMember.surname), pickedMember.imageUrl)
            }
        }

        // Called for every request code, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        val inflater = menuInflater
        inflater.inflate(R.menu.action_menu_search, menu)

        val searchItem = menu.findItem(R.id.action_search)
        // The cast requires the menu's action_search item to declare a SearchView action view,
        // otherwise it throws ClassCastException.
        val searchView = MenuItemCompat.getActionView(searchItem) as SearchView
        setupSearchView(searchItem, searchView)

        return true
    }

    private fun setupSearchView(searchItem: MenuItem, searchView: SearchView) {
        this.searchView = searchView
        this.searchItem = searchItem
        OptixViewUtils.removeHorizontalLineFromSearchView(searchView)
        searchView.queryHint = "Search"
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves the submit to the SearchView's default handling, since
            // filtering already happened as the text changed.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Runs on every change, including clearing the field, so an empty string reaches
                // the fragment too.
                fragment.filterResultsWithString(newText)
                return true
            }
        })
        MenuItemCompat.setOnActionExpandListener(searchItem, object : MenuItemCompat.OnActionExpandListener {
            // Returning true from both listeners lets the search item expand and collapse.
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                return true
            }
        })
    }

    override fun onChatConversationClicked(chatConversation: ChatConversation?) {
        OptixNavUtils.Connect.openChat(this, chatConversation)
    }

    companion object {

        /**
         * Identifies the member picker request in onActivityResult.
         */
        const val REQUEST_CODE_PICK_MEMBER_TO_CHAT_WITH = 5
    }
}
