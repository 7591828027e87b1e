/*
 * Builds a sectioned ListView of booking participants. updateParticipants copies the given list
 * and sorts each participant into one of five groups by invitation status: new, attending, not
 * attending, maybe, and any other status. It then flattens the groups into one list of CellInfo
 * rows, where each non-empty group is a header row followed by its participant rows. getView draws
 * a row as a header or a participant view, and reuses a recycled view only when its holder's row
 * type matches. Tapping a participant's extra button reports that participant through
 * EditBookingEvent, removes it from the kept copy and rebuilds the rows.
 */
package prilatia.net.optixapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import java.util.ArrayList;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.api.APIAuthService;
import prilatia.net.optixapp.dataModels.Participant;
import prilatia.net.optixapp.dataModels.User;
import prilatia.net.optixapp.utilities.AppUtil;
import prilatia.net.optixapp.utilities.InitialAvatarImage;
import prilatia.net.optixapp.widgets.CircleImageView;

public class BookingInviteesAdapter extends BaseAdapter {
    /**
     * Row type ids, stored in both CellInfo.type and CellViewHolder.type, so getView can pick a
     * layout and test whether a recycled view fits.
     */
    public static final int SECTION = 0;
    public static final int NORMAL_CELL = 1;
    private Context context;
    /**
     * Flattened rows that the ListView indexes by position; updateParticipants replaces the whole
     * list on every call.
     */
    private ArrayList<CellInfo> cellInfoList = new ArrayList<>();
    /**
     * The adapter's own copy of the participants; extraButtonClicked removes from this copy, not
     * from the list the caller passed in.
     */
    private ArrayList<Participant> participants;
    private boolean readOnly = false;
    private EditBookingEvent editBookingEvent;
    /**
     * Integer.MIN_VALUE means no organizer has been set; a participant row gets the organizer
     * label only when its userId equals this value.
     */
    private int organizatorUserId = Integer.MIN_VALUE;

    /**
     * Read-only mode and the organizer id are read only when a row is bound, and these setters do
     * not refresh the list.
     */
    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setOrganizerUserId(int organizatorUserId) {
        this.organizatorUserId = organizatorUserId;
    }

    /**
     * Called with the participant whose extra button was tapped, before the adapter drops that
     * participant from its rows.
     */
    public interface EditBookingEvent {
        void ParticpantSelected(Participant participant);
    }

    public BookingInviteesAdapter(Context context, EditBookingEvent editBookingEvent, ArrayList<Participant> participants) {
        this.context = context;
        this.editBookingEvent = editBookingEvent;
        updateParticipants(participants);
    }

    public void updateParticipants(ArrayList<Participant> participants) {
        // The copy is made first so later removals do not reach the caller's list; a null argument
        // throws here.
        this.participants = new ArrayList<Participant>(participants);
        ArrayList<Participant> newInvitees = new ArrayList<Participant>();
        ArrayList<Participant> attending = new ArrayList<Participant>();
        ArrayList<Participant> notAttending = new ArrayList<Participant>();
        ArrayList<Participant> maybe = new ArrayList<Participant>();
        ArrayList<Participant> unknown = new ArrayList<Participant>();

        // Each participant lands in exactly one group; a status matching none of the four named
        // values, including null, goes to unknown.
        for (Participant p : participants) {
            if (p.invitationStatus == Participant.InvitationStatus.NEW) {
                newInvitees.add(p);
            } else if (p.invitationStatus == Participant.InvitationStatus.ATTENDING) {
                attending.add(p);
            } else if (p.invitationStatus == Participant.InvitationStatus.NOT_ATTENDING) {
                notAttending.add(p);

            } else if (p.invitationStatus == Participant.InvitationStatus.MAYBE) {
                maybe.add(p);

            } else {
                unknown.add(p);
            }
        }
        // A fresh list replaces the old rows, so rows are never appended twice.
        cellInfoList = new ArrayList<>();

        // New invitees
        if (newInvitees.size() > 0) {
            // The string resource is a format pattern whose argument is the group's size.
            String title = String.format(context.getString(R.string.adapterEditBookingInvitees_NewInvitees), newInvitees.size());
            // Every row is built with selectable false, so isEnabled turns off row clicks and
            // participants are acted on only through the extra button.
            cellInfoList.add(new CellInfo(SECTION, title, false));
            //Add new invitees
            for (Participant pa : newInvitees) {
                cellInfoList.add(new CellInfo(NORMAL_CELL, pa, false));
            }
        }

        // Accepted
        if (attending.size() > 0) {
            String title = String.format(context.getString(R.string.adapterEditBookingInvitees_Attending), attending.size());
            cellInfoList.add(new CellInfo(SECTION, title, false));
            // Add accepted
            for (Participant pa : attending) {
                cellInfoList.add(new CellInfo(NORMAL_CELL, pa, false));
            }
        }

        // Declined
        if (notAttending.size() > 0) {
            String title = String.format(context.getString(R.string.adapterEditBookingInvitees_NotAttending), notAttending.size());
            cellInfoList.add(new CellInfo(SECTION, title, false));
            // Add declined
            for (Participant pa : notAttending) {
                cellInfoList.add(new CellInfo(NORMAL_CELL, pa, false));
            }
        }

        // Maybe
        if (maybe.size() > 0) {
            String title = String.format(context.getString(R.string.adapterEditBookingInvitees_Maybe), maybe.size());
            cellInfoList.add(new CellInfo(SECTION, title, false));
            // Add Maybe
            for (Participant pa : maybe) {
                cellInfoList.add(new CellInfo(NORMAL_CELL, pa, false));
            }
        }

        // Unknown
        if (unknown.size() > 0) {
            String title = String.format(context.getString(R.string.adapterEditBookingInvitees_Unknown), unknown.size());
            cellInfoList.add(new CellInfo(SECTION, title, false));
            // Add unknown
            for (Participant pa : unknown) {
                cellInfoList.add(new CellInfo(NORMAL_CELL, pa, false));
            }
        }

        // Tells the ListView to read getCount and the rows again.
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, not a copy, and reflects removals made through the extra
     * button.
     */
    public ArrayList<Participant> getCurrentListOfParticpants() {
        if (participants == null) {
            return new ArrayList<>();
        }
        return participants;
    }

    @Override
    public int getCount() {
        return cellInfoList.size();
    }

    @Override
    public CellInfo getItem(int position) {
        return cellInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Caches one row's child views. type records which layout was inflated, because
     * getViewTypeCount is not overridden and the ListView may offer a view of the other layout.
     */
    static class CellViewHolder {
        int type;
        TextView titleTextView;
        CircleImageView circleImageView;
        Button extraButton;
        Space indentationSpace;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CellInfo cellInfo = getItem(position);

        CellViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (CellViewHolder) convertView.getTag();
            // A recycled view of the wrong row type is dropped, so the block below inflates a
            // fresh view.
            if (viewHolder.type != cellInfo.type)
                convertView = null;
        }

        if (convertView == null) {
            viewHolder = new CellViewHolder();
            viewHolder.type = cellInfo.type;

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Header rows hold only a title and a spacer; participant rows add an avatar and the
            // extra button.
            if (cellInfo.type == SECTION) {
                convertView = inflater.inflate(R.layout.list_section_dense_w_title, null);
                viewHolder.titleTextView = convertView.findViewById(R.id.titleTextView);
                viewHolder.indentationSpace = convertView.findViewById(R.id.indentationSpace);
            } else if (cellInfo.type == NORMAL_CELL) {
                convertView = inflater.inflate(R.layout.list_item_dense_w_avatar_title_button, null);
                viewHolder.circleImageView = convertView.findViewById(R.id.avatarImageView);
                viewHolder.extraButton = convertView.findViewById(R.id.extra_button);
                viewHolder.titleTextView = convertView.findViewById(R.id.titleTextView);
                viewHolder.indentationSpace = convertView.findViewById(R.id.indentationSpace);
            }
            convertView.setTag(viewHolder);
        }

        if (cellInfo.type == SECTION) {
            viewHolder.titleTextView.setText((String) cellInfo.content);
            // In editable mode the header's indentation spacer is made visible.
            if(!readOnly) {viewHolder.indentationSpace.setVisibility(View.VISIBLE);};
        } else if (cellInfo.type == NORMAL_CELL) {
            final Participant participant = (Participant) cellInfo.content;

            if(!readOnly) {viewHolder.indentationSpace.setVisibility(View.VISIBLE);};
            String organizatorLabel = "";
            // The organizer label is appended to whichever name or email text the row shows.
            if(organizatorUserId == participant.userId){
                organizatorLabel = context.getString(R.string.activityBookingInviteesActivity_organizer_label);
            }

            // A name is shown when the first or last name is neither empty nor the literal text
            // "null". Otherwise the email is shown; for example, with both names empty the row
            // shows the email plus any organizer label.
            if(participant.firstname.compareTo("null") != 0 && participant.firstname.compareTo("")!= 0 ||
                    participant.lastname.compareTo("null") != 0 && participant.lastname.compareTo("")!= 0) {
                String name = participant.firstname +" "+ participant.lastname +organizatorLabel;
                viewHolder.titleTextView.setText(name);
            } else {
                viewHolder.titleTextView.setText(participant.email +organizatorLabel);
            }

            User user = APIAuthService.getAuthenticatedUser(context);
            // && binds tighter than ||, so the button is hidden in read-only mode or on the
            // logged-in user's own row. INVISIBLE keeps the button's space, so the row layout does
            // not shift.
            if(readOnly || user != null && participant.userId == user.userId) {
                viewHolder.extraButton.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.extraButton.setVisibility(View.VISIBLE);
            }
            // The listener is set on every bind, so a recycled view acts on the position it now
            // shows.
            viewHolder.extraButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    extraButtonClicked(position);
                }
            });
            // For a default photo, AppUtil.cancelImage is called on the image view, which then
            // gets a bitmap drawn from the participant's initial. Other photos load from
            // imageThumbPath, with a placeholder avatar.
            if (User.isUsingDefaultPhoto(participant.imageThumbPath)) {
                AppUtil.cancelImage(this.context, viewHolder.circleImageView);
                viewHolder.circleImageView.setImageBitmap(InitialAvatarImage.getBitmapFromInitial(this.context,
                        participant.userId,
                        User.getInitial(participant.firstname, participant.lastname, participant.email),
                        AppUtil.dpToPixel(40), 14));
            } else {
                AppUtil.loadImage(this.context, viewHolder.circleImageView, participant.imageThumbPath, R.drawable.sd_avatar_blue, null);
            }
        }

        return convertView;
    }

    /**
     * One flattened row. content is a String title for SECTION and a Participant for NORMAL_CELL,
     * and getView casts it by type. selectable feeds isEnabled.
     */
    private class CellInfo {
        public final int type;
        public final Object content;
        public final boolean selectable;

        public CellInfo(int type, Object content, boolean selectable) {
            this.type = type;
            this.content = content;
            this.selectable = selectable;
        }
    }

    /**
     * position is the flattened row index captured at bind time. Only participant rows act: the
     * callback fires first, then the participant is removed by equality and the rows are rebuilt,
     * which shifts the positions of later rows.
     */
    private void extraButtonClicked(int position) {
        CellInfo cellInfo = cellInfoList.get(position);
        if (cellInfo.content instanceof Participant) {
            editBookingEvent.ParticpantSelected((Participant) cellInfo.content);
            participants.remove(cellInfo.content);
            updateParticipants(participants);
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // With rows built by updateParticipants this always returns false.
        return cellInfoList.get(position).selectable;
    }
}
