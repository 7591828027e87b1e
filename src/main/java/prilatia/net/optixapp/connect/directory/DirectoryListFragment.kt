/*
 * Inflates the conversations layout, injects the view model in onActivityCreated and subscribes to
 * members(). Each emission toggles the empty view and replaces the list's adapter with a new one.
 * The subscription lives in disposable and is cleared in onDestroyView. A tapped row is handed to
 * the host activity, which must implement MemberClickListener.
 */
package prilatia.net.optixapp.connect.directory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.connect.di.ConnectInjector
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.InitialAvatarImage
import prilatia.net.optixapp.widgets.CircleImageView

/** The venue's members, a row each; a tap goes to the host, a MemberClickListener. */
class DirectoryListFragment : Fragment() {

    interface MemberClickListener {
        fun onMemberClicked(member: Member)
    }

    @Inject
    lateinit var viewModel: DirectoryListViewModel

    /**
     * Holds the members subscription so that it ends with the view.
     */
    private val disposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chat_conversations, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Injection must come before viewModel is read below; reading the lateinit field first
        // would throw UninitializedPropertyAccessException.
        ConnectInjector.inject(this)
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(context)
        // The empty error handler ignores failures, leaving whatever list was last shown.
        disposable.add(viewModel.members().subscribe({ members ->
            requireView().findViewById<View>(R.id.emptyLayout).visibility = if (members.isEmpty()) View.VISIBLE else View.GONE
            // A new adapter for each emission, so the rows always match the latest list.
            list.adapter = Adapter(members)
        }, { }))
    }

    override fun onDestroyView() {
        // clear, not dispose, so the same CompositeDisposable still accepts a subscription if the
        // view is created again.
        disposable.clear()
        super.onDestroyView()
    }

    private inner class Adapter(private val members: List<Member>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = members.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_w_avatar_title_subtitle, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val member = members[position]
            val row = holder.itemView
            row.findViewById<TextView>(R.id.titleTextView).text = member.fullName
            // Nulls are dropped first, then blank values; for example, title "Designer" with a
            // blank company gives just "Designer".
            row.findViewById<TextView>(R.id.subtitleTextView).text = listOfNotNull(member.title, member.company).filter { it.isNotBlank() }.joinToString(", ")
            val avatar = row.findViewById<CircleImageView>(R.id.avatarImageView)
            // Members on the default photo get a bitmap drawn from their id and initial instead of
            // a loaded image.
            if (User.isUsingDefaultPhoto(member.imageUrl)) {
                avatar.setImageBitmap(InitialAvatarImage.getBitmapFromInitial(row.context, member.userId,
                    User.getInitial(member.name, member.surname, member.email), AppUtil.dpToPixel(40f), 14))
            } else {
                AppUtil.loadImage(row.context, avatar, member.imageUrl, R.drawable.sd_avatar_blue, null)
            }
            // The host is cast at tap time; a host that does not implement MemberClickListener
            // throws ClassCastException here.
            row.setOnClickListener { (activity as MemberClickListener).onMemberClicked(member) }
        }
    }
}
