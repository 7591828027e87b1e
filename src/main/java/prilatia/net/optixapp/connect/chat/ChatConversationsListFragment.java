/*
 * Shows the user's chat conversations in a filterable list and forwards taps to the host activity.
 * The injected view model is attached in onResume and detached in onPause, and it pushes data in
 * through showConversations. The inner adapter keeps the full list and a filtered copy. A new list
 * or a new query rebuilds the copy, and the copy is what is shown and what click positions index.
 * Taps reach the host only when it implements ConversationClickListener.
 */
package prilatia.net.optixapp.connect.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.bookings.active.ActiveBookingActivity;
import prilatia.net.optixapp.connect.di.ConnectInjector;
import prilatia.net.optixapp.dataModels.User;
import prilatia.net.optixapp.utilities.AppUtil;
import prilatia.net.optixapp.utilities.InitialAvatarImage;
import prilatia.net.optixapp.widgets.CircleImageView;
import prilatia.net.optixapp.widgets.DividerItemDecoration;

public class ChatConversationsListFragment extends Fragment implements ChatConversationsLifecycle.View {
    /**
     * Set in onCreateView and used from onActivityCreated onward, so these are null before the
     * view is created.
     */
    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Null when the host activity does not implement ConversationClickListener; taps are then
     * ignored.
     */
    private ConversationClickListener clickListener;
    private ChatConversationsListAdapter adapter;

    @Inject
    ChatConversationsViewModel viewModel;

    public static ChatConversationsListFragment instance() {
        return new ChatConversationsListFragment();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // The failed cast is caught, leaving the listener null instead of failing the attach.
        try {
            clickListener = (ConversationClickListener) activity;
        } catch (ClassCastException e) {
            clickListener = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chat_conversations, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        emptyView = v.findViewById(R.id.emptyLayout);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Injection happens here so that viewModel is set before onResume calls it.
        ConnectInjector.inject(this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getActivity(), R.drawable.list_divider)));

        // Inside an ActiveBookingActivity, the list is registered with that activity's bottom
        // sheet delegate as its scrollable element.
        if (getActivity() instanceof ActiveBookingActivity) {
            ((ActiveBookingActivity) getActivity()).getBottomSheetDelegate().setSheetOffsetForScrollableElement(recyclerView);
        }

        // The adapter is built empty with an empty query and shows nothing until showConversations
        // is first called.
        adapter = new ChatConversationsListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment is registered with the view model only between onResume and onPause, so
        // showConversations can arrive from this point on.
        viewModel.onViewAttached(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        viewModel.onViewDetached();
    }

    /**
     * With an empty list, the empty view is shown and the adapter's rows are cleared.
     */
    @Override
    public void showConversations(@NonNull List<ChatConversation> conversations) {
        adapter.setConversations(conversations);
        if (conversations.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The query is kept in the adapter, so a later showConversations reapplies it to the new data.
     */
    public void filterResultsWithString(@NonNull String queryString) {
        adapter.setQueryString(queryString);
    }

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (clickListener != null) {
                int position = recyclerView.getChildAdapterPosition(v);
                // getChildAdapterPosition gives NO_POSITION for a view that is not bound or is
                // already removed, and such taps are dropped. The position indexes the filtered
                // list, so it names the row the user actually saw.
                if (position > RecyclerView.NO_POSITION) {
                    ChatConversation conversation = adapter.getItemByPosition(position);
                    clickListener.onChatConversationClicked(conversation);
                }
            }
        }
    };

    private final class ChatConversationsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Context context;
        private final LayoutInflater inflater;
        /**
         * conversations holds everything from the last setConversations call. displayConversations
         * is the subset matching query, and every adapter method reads only that subset.
         */
        private final List<ChatConversation> conversations;
        private final List<ChatConversation> displayConversations;

        private String query = "";

        ChatConversationsListAdapter(final Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.conversations = new ArrayList<>();
            this.displayConversations = new ArrayList<>();
        }

        /**
         * Names are matched case-insensitively against the trimmed query as a substring. Example:
         * the query " Ann " becomes "ann", which keeps "Joanne" and drops "Bob". A whitespace-only
         * query skips the first branch, but it trims to an empty string that every name contains,
         * so all rows still show.
         */
        void setQueryString(@NonNull String query) {
            this.query = query;

            displayConversations.clear();

            if (TextUtils.isEmpty(query) && "".equals(query.trim())) {
                displayConversations.addAll(conversations);
            } else {
                for (ChatConversation person : conversations) {
                    if (person.getName().toLowerCase().contains(query.toLowerCase().trim())) {
                        displayConversations.add(person);
                    }
                }
            }

            notifyDataSetChanged();
        }

        /**
         * The caller's items are copied into the adapter's own list, and the current query is then
         * reapplied, so the active filter survives a data refresh.
         */
        void setConversations(final List<ChatConversation> conversations) {
            this.conversations.clear();

            this.conversations.addAll(conversations);

            setQueryString(query);

            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // The date label is not part of the inflated layout. It is created here, given the
            // dateTextView id and pinned to the end of contentLayout. It must be added before the
            // holder is built, because the holder looks it up by that id.
            View view = inflater.inflate(R.layout.list_item_w_avatar_title_subtitle, parent, false);
            RelativeLayout rlMain = view.findViewById(R.id.contentLayout);

            view.setOnClickListener(itemClickListener);

            TextView dateTextView = new TextView(context);
            dateTextView.setId(R.id.dateTextView);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.rightMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            dateTextView.setLayoutParams(params);

            dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
            dateTextView.setTextColor(ContextCompat.getColor(context, R.color.black_secondary));

            rlMain.addView(dateTextView);

            return new ChatConversationsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            final ChatConversation chatConversation = getItemByPosition(position);
            final ChatConversationsViewHolder holder = (ChatConversationsViewHolder) viewHolder;

            holder.titleTextView.setText(chatConversation.getName());
            holder.subtitleTextView.setText(chatConversation.getLastMessage());

            holder.dateTextView.setText(getCreatedAtFormatted(chatConversation.getCreated()));

            int textStyle;
            int subtitleColor;
            int dateColor;

            // Any unread message makes the title, the last message and the date bold, with the
            // date in the primary color. Otherwise all three use normal weight and the secondary
            // color. Both branches set every value, which matters because recycled holders keep
            // the previous row's style.
            if (chatConversation.getUnreadMessagesCount() > 0) {
                textStyle = Typeface.BOLD;

                subtitleColor = ContextCompat.getColor(context, R.color.black_primary);
                dateColor = ContextCompat.getColor(context, R.color.colorPrimary);
            } else {
                textStyle = Typeface.NORMAL;

                subtitleColor = ContextCompat.getColor(context, R.color.black_secondary);
                dateColor = ContextCompat.getColor(context, R.color.black_secondary);

            }

            holder.titleTextView.setTypeface(null, textStyle);
            holder.subtitleTextView.setTypeface(null, textStyle);
            holder.dateTextView.setTypeface(null, textStyle);

            holder.subtitleTextView.setTextColor(subtitleColor);
            holder.dateTextView.setTextColor(dateColor);

            // An empty image, or the default blue avatar, is replaced by a generated initials
            // bitmap keyed on the user id. If splitFullName returns null, the default avatar is
            // shown.
            if (TextUtils.isEmpty(chatConversation.getImage()) || chatConversation.getImage().contains("sd_avatar_blue.png")) {
                String[] nameComponents = User.splitFullName(chatConversation.getName());

                if (nameComponents != null) {
                    // With two or more name parts, only the first two build the initial; a single
                    // part gives a one-part initial.
                    if (nameComponents.length >= 2) {
                        String initial = User.getInitial(nameComponents[0], nameComponents[1], null);
                        Bitmap avatarInitialBitmap = InitialAvatarImage.getBitmapFromInitial(context, chatConversation.getChatPersonUserId(), initial, AppUtil.dpToPixel(40.0f), 14);
                        holder.avatarImageView.setImageBitmap(avatarInitialBitmap);
                    } else {
                        String initial = User.getInitial(nameComponents[0], null, null);
                        Bitmap avatarInitialBitmap = InitialAvatarImage.getBitmapFromInitial(context, chatConversation.getChatPersonUserId(), initial, AppUtil.dpToPixel(40.0f), 14);
                        holder.avatarImageView.setImageBitmap(avatarInitialBitmap);
                    }
                } else {
                    holder.avatarImageView.setImageResource(R.drawable.sd_avatar_blue);
                }
            } else {
                AppUtil.loadImage(context, holder.avatarImageView, chatConversation.getImage(), R.drawable.sd_avatar_blue, null, null);
            }
        }

        @Override
        public int getItemCount() {
            return displayConversations.size();
        }

        /**
         * position indexes the filtered list, not the full one.
         */
        public ChatConversation getItemByPosition(int position) {
            return displayConversations.get(position);
        }

        /**
         * Picks one of three formats in the device's default time zone. A timestamp from today
         * shows as a time of day. A value for which daysSinceToday returns 1 shows as the
         * yesterday string. Any other value shows as a weekday-month-day date.
         */
        private String getCreatedAtFormatted(int created) {
            TimeZone tz = TimeZone.getDefault();

            if (AppUtil.isToday(getContext(), created, tz)) {
                int dayMinutes = AppUtil.getDayMinutes(getContext(), created, tz);
                return AppUtil.timeString(context, dayMinutes);
            }

            int daysSince = AppUtil.daysSinceToday(getContext(), created);

            if (daysSince == 1) {
                return getString(R.string.timeYesterday);
            }

            return AppUtil.dateStringEEEMMMd(getContext(), created, tz);
        }
    }

    private static final class ChatConversationsViewHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatarImageView;
        final TextView titleTextView;
        final TextView subtitleTextView;
        final TextView dateTextView;

        ChatConversationsViewHolder(final View itemView) {
            super(itemView);
            avatarImageView = itemView.findViewById(R.id.avatarImageView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            subtitleTextView = itemView.findViewById(R.id.subtitleTextView);
            // Resolves only because onCreateViewHolder added a view with this id before
            // constructing the holder.
            dateTextView = itemView.findViewById(R.id.dateTextView);
        }
    }

    /**
     * Implemented by the host activity, which onAttach casts to this type.
     */
    public interface ConversationClickListener {
        void onChatConversationClicked(final ChatConversation conversation);
    }
}
