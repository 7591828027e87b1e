/*
 * Shows payment methods in a ListView. The row layout is computed from positions rather than
 * stored: a header, one row per payment method, an add-card row and, when showOptions is set, an
 * options header and a switch row. getCount, getItem, getItemViewType and isEnabled all map
 * positions with the same boundaries, so they must change together. The defaultCard flag on each
 * PaymentMethod holds the selection; the selection methods rewrite it across the list and refresh.
 * In ConfirmType, rows show a radio button checked by that flag. In EditType, the default card is
 * tinted and labelled, and unverified cards show an alert marker.
 */
package prilatia.net.optixapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.dataModels.PaymentMethod;
import prilatia.net.optixapp.utilities.AppUtil;

public class PaymentMethodsAdapter extends BaseAdapter {
    /**
     * View type ids 0 to 3, matching getViewTypeCount so the ListView keeps a separate pool of
     * recycled views for each.
     */
    private final static int SECTION = 0;
    private final static int PAYMENT_METHOD_CELL = 1;
    private final static int TITLE_CELL = 2;
    private final static int SWITCH_CELL = 3;

    /**
     * Chooses how payment rows are drawn in getView: radio selection for ConfirmType, or default
     * highlighting and verification alerts for EditType.
     */
    public enum AdapterType {
        ConfirmType,
        EditType
    }

    Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so defaultCard changes and removals made
     * here are seen by the caller too.
     */
    ArrayList<PaymentMethod> paymentMethods;
    private boolean showOptions;
    private String headerName;
    private PaymentMethodAdapterCallback callback;
    private AdapterType type;

    public interface PaymentMethodAdapterCallback {
        void paymentMethodSelected(PaymentMethod paymentMethod, int position);
    }

    public PaymentMethodsAdapter(Context context, ArrayList<PaymentMethod> paymentMethods, String headerName, boolean showOptions, PaymentMethodAdapterCallback callback, AdapterType type) {
        super();
        mContext = context;
        this.paymentMethods = paymentMethods;
        this.headerName = headerName;
        this.showOptions = showOptions;
        this.callback = callback;
        this.type = type;
    }

    /**
     * Swaps the list reference and refreshes; the layout follows the new list's size.
     */
    public void setPaymentMethods(ArrayList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
        this.notifyDataSetChanged();
    }

    /**
     * Sets exactly one card as default when index is in range. An out-of-range index such as -1
     * clears every flag.
     */
    public void setSelectedPaymentMethodIndex(int index) {
        for (int i = 0; i < paymentMethods.size(); i++) {
            if (i == index) {
                paymentMethods.get(i).defaultCard = true;
            } else {
                paymentMethods.get(i).defaultCard = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks the matching method as default and clears the rest.
     */
    public void SetSelectedPaymentMethod(PaymentMethod paymentMethod) {
        // Matching uses PaymentMethod.equals, so every entry equal to the argument is flagged; a
        // null argument throws.
        for (int i = 0; i < paymentMethods.size(); i++) {
            if (paymentMethod.equals(paymentMethods.get(i))) {
                paymentMethods.get(i).defaultCard = true;
            } else {
                paymentMethods.get(i).defaultCard = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is skipped; otherwise the first entry equal to the argument is removed. The list
     * refreshes in every case.
     */
    public void removePaymentMethod(PaymentMethod paymentMethod) {
        if (paymentMethods != null) {
            if (paymentMethods.contains(paymentMethod)) {
                paymentMethods.remove(paymentMethod);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first flagged index, so if several cards are flagged only the earliest counts;
     * -1 when none is flagged.
     */
    public int getSelectedPaymentMethodIndex() {
        for (int i = 0; i < paymentMethods.size(); i++) {
            if (paymentMethods.get(i).defaultCard) {
                return i;
            }
        }
        return -1;
    }

    public int getNumberOfPaymentOptions() {
        if (paymentMethods != null)
            return paymentMethods.size();
        return 0;
    }

    /**
     * Gives null for a null or empty list; otherwise i is not bounds-checked, and an out-of-range
     * i throws.
     */
    public PaymentMethod getPaymentOptionAtIndex(int i) {
        if (paymentMethods != null && paymentMethods.size() > 0 )
            return paymentMethods.get(i);
        return null;
    }

    @Override
    public int getCount() {
        // With 3 payment methods and showOptions set, there are 7 rows: header 0, methods 1 to 3,
        // add card 4, options header 5, switch 6. Without options there are 5 rows.
        if(showOptions) {
            return paymentMethods.size() + 4; // Section header, add card, options header and switch
        } else {
            return paymentMethods.size() + 2;
        }

    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header name, and positions 1 to size map to payment methods shifted by
        // one. size+1 is the add-card text, and the two rows after it exist only with showOptions.
        if(position == 0) {
            return headerName;
        } else if(position <= paymentMethods.size()) {
            return paymentMethods.get(position - 1);
        } else if(position == paymentMethods.size() + 1) {
            return mContext.getString(R.string.PaymentMethods_Add_Card);
        } else {
            if(showOptions) {
                if (position == paymentMethods.size() + 2) {
                    return mContext.getString(R.string.PaymentMethods_Options);
                } else {
                    return mContext.getString(R.string.PaymentMethods_pay_automatically);
                }
            }
        }
        // Reached only for a position beyond the rows counted by getCount when options are off.
        return "";
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only payment method rows and the add-card row respond to clicks; headers and the switch
        // row do not.
        if(getItemViewType(position) == TITLE_CELL || getItemViewType(position) == PAYMENT_METHOD_CELL ) {
            return true;
        }
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct ids getItemViewType returns, or recycling breaks.
        return 4;
    }

    /**
     * Uses the same boundaries as getItem, so the options header reuses the SECTION type and the
     * layout of the top header.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return SECTION;
        } else if(position <= paymentMethods.size()) {
            return PAYMENT_METHOD_CELL;
        } else if(position == paymentMethods.size() + 1){
            return TITLE_CELL;
        } else {
            if(showOptions) {
                if (position == paymentMethods.size() + 2) {
                    return SECTION;
                } else {
                    return SWITCH_CELL;
                }
            } else {
                return TITLE_CELL;
            }
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final int itemType = getItemViewType(position);
        GenericViewHolder viewHolder = null;

        if (view != null) {
            viewHolder = (GenericViewHolder) view.getTag();
            // Each holder subclass fixes its type in its constructor, so a mismatch means the
            // recycled view was built for another layout and must be discarded.
            if (viewHolder.type != itemType) {
                view = null;
            } else {
                viewHolder = (GenericViewHolder) view.getTag();
            }
        }
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(itemType == SECTION) {
                viewHolder = new SectionHeaderViewHolder();

                view = inflater.inflate(R.layout.list_section_w_title, null);
                // Every header row, top or options, has its top border hidden.
                view.findViewById(R.id.sectionTopBorder).setVisibility(View.INVISIBLE);
                ((SectionHeaderViewHolder)viewHolder).titleTextView = view.findViewById(R.id.titleTextView);
            } else if(itemType == PAYMENT_METHOD_CELL) {
                viewHolder = new PaymentMethodCellViewHolder();

                view = inflater.inflate(R.layout.list_item_payment_method, null);

                ((PaymentMethodCellViewHolder)viewHolder).iconImageView = view.findViewById(R.id.paymentImageView);
                ((PaymentMethodCellViewHolder)viewHolder).brandTextView = view.findViewById(R.id.paymentNameTextView);
                ((PaymentMethodCellViewHolder)viewHolder).betweenTextView = view.findViewById(R.id.paymentBetweenTextView);
                ((PaymentMethodCellViewHolder)viewHolder).numberTextView = view.findViewById(R.id.paymentIdTextView);
                ((PaymentMethodCellViewHolder)viewHolder).defaultTextView = view.findViewById(R.id.paymentDefaultTextView);
                ((PaymentMethodCellViewHolder)viewHolder).radioButton = view.findViewById(R.id.paymentRadioButton);
                ((PaymentMethodCellViewHolder)viewHolder).radioButton.setFocusable(false);
                ((PaymentMethodCellViewHolder)viewHolder).alertButton = view.findViewById(R.id.paymentAlertButton);

            } else if(itemType == TITLE_CELL ) {
                viewHolder = new TitleCellViewHolder();

                view = inflater.inflate(R.layout.list_item_w_icon_title,null);
                ((TitleCellViewHolder)viewHolder).iconImageView = view.findViewById(R.id.iconImageView);
                ((TitleCellViewHolder)viewHolder).titleTextView = view.findViewById(R.id.titleTextView);
                ((TitleCellViewHolder)viewHolder).paddingView = view.findViewById(R.id.sectionBottomPadding);
            } else if(itemType == SWITCH_CELL) {
                viewHolder = new SwitchCellViewHolder();

                view = inflater.inflate(R.layout.list_item_w_icon_title_switch,null);
                ((SwitchCellViewHolder)viewHolder).iconImageView = view.findViewById(R.id.iconImageView);
                ((SwitchCellViewHolder)viewHolder).titleTextView = view.findViewById(R.id.titleTextView);
                ((SwitchCellViewHolder)viewHolder).switchButton = view.findViewById(R.id.switchButton);
            }
            view.setTag(viewHolder);

        }
        if(itemType == PAYMENT_METHOD_CELL) {
            final PaymentMethod paymentMethod = (PaymentMethod)getItem(position);

            // AppUtil picks the card brand icon from the payment method.
            int iconResource = AppUtil.getCardImageResource(paymentMethod);
            ((PaymentMethodCellViewHolder)viewHolder).iconImageView.setImageResource(iconResource);
            ((PaymentMethodCellViewHolder)viewHolder).brandTextView.setText(paymentMethod.typeName);
            ((PaymentMethodCellViewHolder)viewHolder).numberTextView.setText(paymentMethod.last4);
            // ConfirmType shows the radio button and hides the default label; the check state
            // follows defaultCard on each bind.
            if(type == AdapterType.ConfirmType) {
                ((PaymentMethodCellViewHolder) viewHolder).radioButton.setVisibility(View.VISIBLE);
                ((PaymentMethodCellViewHolder) viewHolder).defaultTextView.setVisibility(View.GONE);
                if (paymentMethod.defaultCard) {
                    ((PaymentMethodCellViewHolder) viewHolder).radioButton.setChecked(true);
                } else {
                    ((PaymentMethodCellViewHolder) viewHolder).radioButton.setChecked(false);
                }
            } else {
                ((PaymentMethodCellViewHolder) viewHolder).radioButton.setVisibility(View.GONE);
                // Colours and the default label are set in both branches because recycled views
                // keep whatever the previous row set.
                if (paymentMethod.defaultCard) {
                    ((PaymentMethodCellViewHolder) viewHolder).brandTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    ((PaymentMethodCellViewHolder) viewHolder).betweenTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    ((PaymentMethodCellViewHolder) viewHolder).numberTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                    ((PaymentMethodCellViewHolder) viewHolder).defaultTextView.setVisibility(View.VISIBLE);
                } else {
                    ((PaymentMethodCellViewHolder) viewHolder).brandTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black_primary));
                    ((PaymentMethodCellViewHolder) viewHolder).betweenTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black_tertiary));
                    ((PaymentMethodCellViewHolder) viewHolder).numberTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black_primary));
                    ((PaymentMethodCellViewHolder) viewHolder).defaultTextView.setVisibility(View.GONE);
                }
                // Unverified cards show the alert view with a "!" text; verified cards hide it.
                if (paymentMethod.isVerified) {
                    ((PaymentMethodCellViewHolder) viewHolder).alertButton.setVisibility(View.GONE);
                } else {
                    ((PaymentMethodCellViewHolder) viewHolder).alertButton.setVisibility(View.VISIBLE);
                    ((PaymentMethodCellViewHolder) viewHolder).alertButton.setText("!");
                }
            }

        } else if(itemType == SECTION) {
            ((SectionHeaderViewHolder)viewHolder).titleTextView.setText((String)getItem(position));
        } else if(itemType == TITLE_CELL) {
            ((TitleCellViewHolder)viewHolder).iconImageView.setBackgroundResource(R.drawable.ic_add);
            ((TitleCellViewHolder)viewHolder).titleTextView.setText((String)getItem(position));
            ((TitleCellViewHolder)viewHolder).paddingView.setVisibility(View.VISIBLE);
        } else if(itemType == SWITCH_CELL) {
            ((SwitchCellViewHolder)viewHolder).iconImageView.setBackgroundResource(R.drawable.ic_pay_invoice);
            ((SwitchCellViewHolder)viewHolder).titleTextView.setText((String)getItem(position));
            ((SwitchCellViewHolder)viewHolder).switchButton.setSelected(true);
        }

        // Text for headers, the add-card row and the switch row comes from getItem, so its strings
        // and view types stay aligned by position.
        return view;
    }

    /**
     * Base holder whose type records which layout a recycled view was inflated with.
     */
    static class GenericViewHolder {
        int type;
    }

    static class SectionHeaderViewHolder extends GenericViewHolder {
        TextView titleTextView;
        public SectionHeaderViewHolder() {
            type = SECTION ;
        }
    }

    static class PaymentMethodCellViewHolder extends GenericViewHolder {
        ImageView iconImageView;
        Button deleteButton;
        TextView brandTextView;
        TextView betweenTextView;
        TextView numberTextView;
        TextView defaultTextView;
        TextView alertButton;
        RadioButton radioButton;

        public PaymentMethodCellViewHolder() {
            type = PAYMENT_METHOD_CELL;
        }
    }

    static class TitleCellViewHolder extends GenericViewHolder
    {
        TextView titleTextView;
        ImageView iconImageView;
        View paddingView;
        public TitleCellViewHolder()
        {
            this.type = TITLE_CELL;
        }
    }

    /**
     * Holder for the option switch row, which getView binds with an icon, a title and a selected
     * switch.
     */
    static class SwitchCellViewHolder extends GenericViewHolder
    {
        TextView titleTextView;
        ImageView iconImageView;
        Switch switchButton;
        public SwitchCellViewHolder()
        {
            this.type = SWITCH_CELL;
        }

    }
}
