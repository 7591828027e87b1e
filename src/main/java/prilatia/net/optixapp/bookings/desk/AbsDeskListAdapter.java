/*
 * A RecyclerView adapter whose rows are inflated from list_item_desk_select, with binding left to
 * subclasses through onBind. Each row's click targets are wired once, when the holder is created:
 * the whole row, the checkbox and the "more" button. Each target forwards to an adapter-level
 * listener that is read at click time, so the listeners may be set or replaced after rows exist.
 * setItems keeps the given list itself and notifies nothing, so callers must call the notify
 * methods after changing rows.
 */
package prilatia.net.optixapp.bookings.desk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilatia.net.optixapp.R;

/**
 * Rows of desks to tick (a checkbox, a thumbnail, a title and a "more" button); subclasses fill a
 * row from their item in onBind.
 */
public abstract class AbsDeskListAdapter<T> extends RecyclerView.Adapter<AbsDeskListAdapter.Holder> {

    /**
     * Receives the clicked checkbox view and the tick state it has after the click.
     */
    public interface ItemCheckedListener {
        void onItemChecked(View view, boolean isChecked);
    }

    /** The payload of a change of an item's tick only. */
    public static class ItemCheckedPayload {
    }

    /**
     * Each view is looked up by id and is null if the layout lacks it, which is why every use
     * checks it first.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        @Nullable public final CheckBox checkbox;
        @Nullable public final TextView titleTextView;
        @Nullable public final ImageView imageView;
        /**
         * Package-private, unlike the other views, because only this adapter wires it.
         */
        @Nullable final View moreButton;

        Holder(View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.desk_select_checkbox);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            imageView = itemView.findViewById(R.id.desk_select_image);
            moreButton = itemView.findViewById(R.id.desk_select_more);
        }
    }

    private final LayoutInflater inflater;
    /**
     * Starts empty, so the adapter reports zero rows until setItems is called.
     */
    private List<T> items = new ArrayList<>();
    private View.OnClickListener itemClickListener;
    private ItemCheckedListener itemCheckedListener;
    private View.OnClickListener showMoreCallback;

    public AbsDeskListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemCheckedListener(ItemCheckedListener listener) {
        itemCheckedListener = listener;
    }

    public void setShowMoreCallback(View.OnClickListener callback) {
        showMoreCallback = callback;
    }

    /**
     * Holder is never null when called from this adapter. The payloads are empty on a full bind.
     */
    public abstract void onBind(@Nullable Holder holder, T item, List<Object> payloads);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated into parent's layout parameters without being attached, as
        // RecyclerView requires.
        final Holder holder = new Holder(inflater.inflate(R.layout.list_item_desk_select, parent, false));
        // The listener receives only the row view, so the caller must map it back to an item.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) itemClickListener.onClick(view);
        });
        // A click, not a change: onBind sets the tick without reporting it back.
        if (holder.checkbox != null) holder.checkbox.setOnClickListener(view -> {
            // isChecked is read after the click has already toggled the box, so it reports the new
            // state.
            if (itemCheckedListener != null) itemCheckedListener.onItemChecked(view, holder.checkbox.isChecked());
        });
        if (holder.moreButton != null) holder.moreButton.setOnClickListener(view -> {
            if (showMoreCallback != null) showMoreCallback.onClick(view);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A full bind passes an empty payload list, which onBind can treat as "bind everything".
        onBind(holder, items.get(position), Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        // Payloads, such as ItemCheckedPayload, are passed through unchanged, so onBind can decide
        // on a partial update.
        onBind(holder, items.get(position), payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
