/*
 * Keeps its own list of messages. setMessages replaces the whole list and refreshes every row,
 * while addMessage appends one message and reports a single insertion at the end. Each row is
 * built in code as a FrameLayout holding one TextView bubble. Binding chooses the bubble's side
 * and colours by comparing the sender with the user.
 */
package prilatia.net.optixapp.connect.chat

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.utilities.AppUtil

/** A chat's messages as bubbles: the signed-in user's on the right, the other person's on the left. */
class ChatAdapter(private val context: Context, private val user: User?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter's own copy, so a caller's list changes nothing here until it is passed to
     * setMessages again.
     */
    private val messages = ArrayList<ChatMessage>()

    fun setMessages(messages: List<ChatMessage>) {
        this.messages.clear()
        this.messages.addAll(messages)
        notifyDataSetChanged()
    }

    fun addMessage(message: ChatMessage) {
        messages.add(message)
        // After the add, size - 1 is the new message's index; with 3 messages already shown, the
        // insertion is reported at position 3.
        notifyItemInserted(messages.size - 1)
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val padding = AppUtil.dpToPixel(10f)
        val bubble = TextView(context).apply { setPadding(padding, padding, padding, padding) }
        val row = FrameLayout(context).apply {
            // Half the padding above and below each row, so two neighbouring rows together add one
            // full padding between their bubbles.
            setPadding(padding, padding / 2, padding, padding / 2)
            addView(bubble, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        }
        row.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(row) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messages[position]
        // With a null user the right-hand side is null, the comparison is false, and every message
        // sits on the left.
        val mine = message.fromUserId == user?.userId
        // Child 0 is the bubble added in onCreateViewHolder, the row's only child.
        val bubble = (holder.itemView as FrameLayout).getChildAt(0) as TextView
        bubble.text = message.message
        (bubble.layoutParams as FrameLayout.LayoutParams).gravity = if (mine) Gravity.END else Gravity.START
        // Gravity, background and text colour are set for both cases on every bind, so a recycled
        // row never keeps the previous message's side or look.
        bubble.setBackgroundColor(ContextCompat.getColor(context, if (mine) R.color.colorPrimary else R.color.android_default))
        bubble.setTextColor(ContextCompat.getColor(context, if (mine) R.color.white else R.color.black))
    }
}
