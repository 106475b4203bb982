/*
 * Lists learning entries as tappable titles. Positions map directly to list indices, and a tap
 * forwards the bound Learn to the fragment's clickedLearn.
 */
package is.vertical.actcoach.Controllers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Data.Learn;
import is.vertical.actcoach.Fragments_learn.Frag_learn;
import is.vertical.actcoach.R;

import java.util.ArrayList;

public class Item_learn_adapter extends RecyclerView.Adapter<Item_learn_adapter.ViewHolder>{

    private Activity act;
    private Frag_learn fragment;
    private ArrayList<Learn> items;

    public Item_learn_adapter(Activity act, Frag_learn fragment, ArrayList<Learn> items){
        this.act = act;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // No header row, so the count is exactly the list size.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final Learn item = items.get(i);
        holder.txt_name.setText(item.getTitle());
        // The description goes on the layout because that is the clickable view, not the text.
        holder.layout.setContentDescription(item.getTitle() + " " + act.getString(R.string.button));
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured final item makes each tap report the entry bound to this row at
                // bind time.
                fragment.clickedLearn(item);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_learn, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Caches the row layout and title view once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        protected TextView txt_name;
        protected LinearLayout layout;

        public ViewHolder(View v){
            super(v);
            layout = v.findViewById(R.id.item_learn_layout);
            txt_name = v.findViewById(R.id.item_learn_txt);
        }
    }
}
