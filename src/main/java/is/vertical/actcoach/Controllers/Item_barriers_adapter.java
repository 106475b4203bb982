/*
 * Fills a RecyclerView with one header row followed by one row per barrier, so adapter positions
 * are shifted by one against the list: position 0 is the header and position n shows
 * items.get(n-1). getItemViewType picks the row kind, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. Tapping a barrier row hands that Barrier to the
 * fragment's clickedBarrier.
 */
package is.vertical.actcoach.Controllers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Data.Barrier;
import is.vertical.actcoach.Fragments_action.Frag_overcome_barriers;
import is.vertical.actcoach.R;

import java.util.ArrayList;

public class Item_barriers_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; they only have
     * to agree within this class.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;

    private Activity act;
    private Frag_overcome_barriers fragment;
    private ArrayList<Barrier> items;

    public Item_barriers_adapter(Activity act, Frag_overcome_barriers fragment, ArrayList<Barrier> items){
        this.act = act;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The extra one is the header row, so an empty list still gives a count of 1 and shows
        // just the header.
        return this.items.size()+1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if(holder instanceof HolderItem) {
            // Subtracting one skips the header: position 3 binds items.get(2), and position 1
            // binds the first barrier.
            final Barrier item = items.get(i -1);
            HolderItem holderItem = (HolderItem) holder;
            holderItem.txt_name.setText(item.getTitle());
            // Appending the button string makes a screen reader announce the title followed by
            // that word.
            holderItem.txt_name.setContentDescription(item.getTitle() + " " + act.getString(R.string.button));
            holderItem.txt_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures the final item, so each tap reports the barrier bound
                    // to this row at bind time.
                    fragment.clickedBarrier(item);
                }
            });
        }else if(holder instanceof HolderHeader){
            HolderHeader headerHolder = (HolderHeader) holder;
            headerHolder.txt_header.setText(act.getString(R.string.title_overcome_barriers));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_barrier, viewGroup, false);
            return new HolderItem(v);
        }else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_barrier_header, viewGroup, false);
            return new HolderHeader(v);
        }
        // Reached only for a type other than the two constants, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every other position maps to a barrier.
        if (position == 0) {
            return TYPE_HEADER;
        }else {
            return TYPE_ITEM;
        }
    }

    public static class HolderHeader extends RecyclerView.ViewHolder {
        protected TextView txt_header;

        public HolderHeader(View v) {
            super(v);
            txt_header = v.findViewById(R.id.item_barrier_header_txt);
        }
    }

    public static class HolderItem extends RecyclerView.ViewHolder{
        protected TextView txt_name;

        public HolderItem(View v){
            super(v);
            txt_name = v.findViewById(R.id.item_barrier_txt);
        }
    }
}
