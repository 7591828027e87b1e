/*
 * Runs a one-to-one chat screen with a toolbar showing the other person's name and avatar, a
 * message list anchored to the bottom, and a text field with a send button. The injected
 * ChatActivityViewModel restores its state in onCreate and is attached as the view's controller in
 * onResume and detached in onPause. Through the ChatLifecycle.View callbacks it pushes the
 * person's details, the message list, single new messages and errors back here. The last submitted
 * text is kept in a field so the error dialog's retry can send it again.
 */
package prilatia.net.optixapp.connect.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.connect.di.ConnectInjector
import prilatia.net.optixapp.utilities.ApiErrorDialogButton
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.InitialAvatarImage
import prilatia.net.optixapp.utilities.OptixViewUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.widgets.CircleImageView

class ChatActivity : GenericActivity(), ChatLifecycle.View {

    @Inject
    lateinit var viewModel: ChatActivityViewModel

    private var chatAdapter: ChatAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var formEditText: EditText? = null
    /**
     * Holds the last text submitted with the send button, which the retry in showError resends;
     * addNewMessage resets it to empty.
     */
    var text: String = ""
    private var nameTextView: TextView? = null
    private var imageView: CircleImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before viewModel is touched at the restoreState call, since the lateinit
        // property would otherwise throw UninitializedPropertyAccessException.
        ConnectInjector.inject(this)
        setContentView(R.layout.activity_chat)
        setupToolbar()
        imageView = findViewById(R.id.avatarImageView)
        nameTextView = findViewById(R.id.nameTextView)

        // On a fresh start the extras written by getStartingIntent feed the view model; after
        // recreation the bundle filled by storeState in onSaveInstanceState is used instead.
        if (savedInstanceState == null)
            viewModel.restoreState(intent.extras)
        else
            viewModel.restoreState(savedInstanceState)

        chatAdapter = ChatAdapter(this, APIAuthService.getAuthenticatedUser(this))
        setupRecyclerView(chatAdapter!!)
        setupFormLayout()
    }


    override fun onResume() {
        super.onResume()
        viewModel.onViewAttached(this)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onViewDetached()
    }

    override fun onDestroy() {
        AmplitudeAnalytics.trackEvent(this, "Chat Conversation - Close")
        super.onDestroy()
    }

    /**
     * The view model writes its state into outState before super saves the rest of the activity's
     * state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        viewModel.storeState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
    }


    private fun setupRecyclerView(adapter: RecyclerView.Adapter<*>) {
        recyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(this)
        // Filling from the end keeps a short conversation next to the input form instead of at the
        // top.
        layoutManager.stackFromEnd = true
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter
    }

    private fun setupFormLayout() {
        formEditText = findViewById(R.id.formEditText)
        formEditText!!.requestFocus()
        val sendButton = findViewById<ImageButton>(R.id.sendButton)
        OptixViewUtils.tintDrawable(sendButton.drawable, ContextCompat.getColor(this, R.color.black_secondary))
        sendButton.setOnClickListener {
            // The text is captured before the field is cleared below, so the sent and retried
            // value is what the user typed.
            text = formEditText!!.text.toString()
            viewModel.sendMessage(text)
            formEditText!!.setText("")
            AmplitudeAnalytics.trackEvent(this, "Chat Conversation - Send")
        }
    }

    companion object {

        const val EXTRA_MEMBER_USER_ID = "extra:member_user_id"
        const val EXTRA_MEMBER_NAME = "extra:member_name"
        const val EXTRA_MEMBER_IMAGE = "extra:member_image"
        const val EXTRA_CONTACT_HOST = "extra:contact_host"

        @JvmStatic
        fun getStartingIntent(context: Context, memberUserId: Int, personName: String?, personImage: String?, contactHost: Boolean): Intent {
            val starter = Intent(context, ChatActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(EXTRA_MEMBER_USER_ID, memberUserId)
            bundle.putString(EXTRA_MEMBER_NAME, personName)
            bundle.putString(EXTRA_MEMBER_IMAGE, personImage)
            bundle.putBoolean(EXTRA_CONTACT_HOST, contactHost)
            starter.putExtras(bundle)
            return starter
        }

        @JvmStatic
        fun getStartingIntent(context: Context, conversation: ChatConversation): Intent {
            // Conversations opened from an existing ChatConversation always pass false for
            // contactHost.
            return getStartingIntent(context, conversation.chatPersonUserId, conversation.name, conversation.image, false)
        }
    }

    override fun showPersonName(id: Int, name: String, image: String?) {
        nameTextView!!.text = name
        // A remote image is loaded unless AppUtil reports it as null or it points at the default
        // blue avatar file; both of those cases fall through to the initials avatar.
        if(AppUtil.isNull(image).not() && image?.contains("sd_avatar_blue.png") != true){
            AppUtil.loadImage(this, imageView, image, R.drawable.sd_avatar_blue, null)
        }
        else {
            // Fall back to an avatar built from the first letters of the first two words
            var initials = ""
            if(name.isNotEmpty()){
                // Splitting on runs of whitespace turns "Ana  Maria Lopez" into Ana, Maria, Lopez,
                // giving "AM"; a leading space in " Bo" yields an empty first word, which is
                // skipped, giving "B".
                val split = name.split("\\s+".toRegex()).toTypedArray()
                if (split.isNotEmpty() && split[0].isNotEmpty()) {
                    initials += split[0][0].toString()
                }
                if (split.size > 1 && split[1].isNotEmpty()) {
                    initials += split[1][0].toString()
                }
            }
            imageView!!.setImageBitmap(InitialAvatarImage.getBitmapFromInitial(this, id, initials, AppUtil.dpToPixel(40f), 14))
        }
    }

    override fun addNewMessage(chatMessage: ChatMessage) {

        text = ""
        // Read before the adapter changes, so the value refers to the item that was last before
        // this update.
        val lastItemPosition = getLastItemPosition()
        chatAdapter!!.addMessage(chatMessage)
        scrollToLastMessage(lastItemPosition)
    }

    override fun showMessages(messages: List<ChatMessage>) {
        val lastItemPosition = getLastItemPosition()
        chatAdapter!!.setMessages(messages)
        scrollToLastMessage(lastItemPosition)
    }

    private fun getLastItemPosition(): Int {
        // Returns -1 when the adapter is empty.
        return recyclerView!!.adapter!!.itemCount - 1
    }

    // Only follows new messages when the previous last item was fully visible
    private fun scrollToLastMessage(lastItemPosition: Int) {
        val layoutManager = recyclerView!!.layoutManager as LinearLayoutManager
        // With 10 messages the old last position is 9; if item 9 was fully visible the list jumps
        // to the new last item, but if the user had scrolled up it stays put. On an empty list
        // both sides are -1 (RecyclerView.NO_POSITION), so the first messages are always scrolled
        // into view.
        if (layoutManager.findLastCompletelyVisibleItemPosition() == lastItemPosition) {
            layoutManager.scrollToPositionWithOffset(chatAdapter!!.itemCount - 1, 0)
        }
    }

    override fun showError(code: Int, message: String, detail: String) {
        // Retry resends whatever text holds; after a successful addNewMessage that is an empty
        // string.
        val retryButton = ApiErrorDialogButton(getString(R.string.apiError_Retry), Runnable {
            viewModel.sendMessage(text)
        })
        ApiErrorDialogUtil(this, code, message, detail, message, null, null, retryButton)
    }
}
