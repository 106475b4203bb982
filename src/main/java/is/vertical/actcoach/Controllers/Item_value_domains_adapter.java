/*
 * Builds a scrolling list with one header row at position 0 followed by one row per Value_Domain,
 * so every item position is shifted by one against the backing list. The header asks a DBHelper
 * whether at least one value exists. If so it shows the summary text and a button that calls
 * fragment.clickedSummary(); otherwise it shows only the no-summary text. Each domain row shows
 * its title and image, and a tap hands that domain to fragment.clickedValueDomain().
 */
package is.vertical.actcoach.Controllers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.CC.DBHelper;
import is.vertical.actcoach.Data.Value_Domain;
import is.vertical.actcoach.Fragments_values.Frag_value_domains;
import is.vertical.actcoach.R;

import java.util.ArrayList;

public class Item_value_domains_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; only position
     * 0 gets TYPE_HEADER.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Activity act;
    /**
     * Held by reference, not copied, so the row count follows whatever the caller does to this
     * list.
     */
    private ArrayList<Value_Domain> items;
    private Frag_value_domains fragment;

    public Item_value_domains_adapter(Activity act, Frag_value_domains fragment, ArrayList<Value_Domain> items) {
        this.act = act;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still yields one row, the header alone.
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HolderItem){
            HolderItem item = (HolderItem) holder;
            // Subtracts the header slot: position 1 maps to items[0], and position 3 maps to
            // items[2].
            final Value_Domain value_domain = items.get(position - 1);

            item.txt_name.setText(value_domain.getTitle());
            item.img.setImageResource(value_domain.getImage());
            // The spoken label joins the domain title with the localized button word.
            item.layout.setContentDescription(value_domain.getTitle() + " " + act.getString(R.string.button));
            // The listener captures the final value_domain of this bind, so a recycled holder
            // reports whichever domain it was last bound to.
            item.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.clickedValueDomain(value_domain);
                }
            });
        } else if(holder instanceof HolderHeader) {
            HolderHeader header = (HolderHeader) holder;
            // The header state is read from the database each time the header is bound, so it
            // changes only when the header row is rebound.
            DBHelper db = new DBHelper(act);
            if(db.atLeastOneValue()) {
                // All three views have their visibility set in each branch, so a recycled header
                // never keeps state from an earlier bind.
                header.txt_no_summary.setVisibility(View.GONE);
                header.txt_summary.setVisibility(View.VISIBLE);
                header.button.setVisibility(View.VISIBLE);
                header.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.clickedSummary();
                    }
                });
            } else {
                header.txt_no_summary.setVisibility(View.VISIBLE);
                header.button.setVisibility(View.GONE);
                header.txt_summary.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewType == TYPE_ITEM){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_value_domain, viewGroup, false);
            return new HolderItem(view);
        } else if(viewType == TYPE_HEADER){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_value_domain_header, viewGroup, false);
            return new HolderHeader(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * content.
     */
    public static class HolderItem extends RecyclerView.ViewHolder {
        protected TextView txt_name;
        protected ImageView img;
        protected LinearLayout layout;
        public HolderItem(View v) {
            super(v);
            layout = v.findViewById(R.id.item_value_layout);
            txt_name = v.findViewById(R.id.item_value_txt);
            img = v.findViewById(R.id.item_value_img);
        }
    }

    public static class HolderHeader extends RecyclerView.ViewHolder {
        protected TextView txt_no_summary, txt_summary;
        protected Button button;
        public HolderHeader(View v) {
            super(v);
            button = v.findViewById(R.id.item_value_btn_summary);
            txt_no_summary = v.findViewById(R.id.item_value_txt_no_summary);
            txt_summary = v.findViewById(R.id.item_value_txt_summary);
        }
    }

}
