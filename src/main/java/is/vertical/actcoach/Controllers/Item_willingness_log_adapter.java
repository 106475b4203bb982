/*
 * Shows willingness log entries one row each, with the entry's date and situation, and with no
 * header or footer, so positions match list indexes directly. Tapping a row opens
 * Act_create_willingness_log with that entry under the extra key "log". The activity is started
 * from the fragment with REQ_EDIT_CREATE, so the result returns to the fragment. The rows reuse
 * the item_coping_strategies layout and its view ids.
 */
package is.vertical.actcoach.Controllers;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Activities.Act_create_willingness_log;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.Data.Log_Willingness;
import is.vertical.actcoach.Fragments_tasks.Frag_willingness_log;
import is.vertical.actcoach.R;

import java.util.ArrayList;

public class Item_willingness_log_adapter extends RecyclerView.Adapter<Item_willingness_log_adapter.ViewHolder> {

    /**
     * Held by reference, so the row count follows the caller's list.
     */
    private ArrayList<Log_Willingness> items;
    private Activity act;
    private Frag_willingness_log frag;

    public Item_willingness_log_adapter(Activity act, Frag_willingness_log frag, ArrayList<Log_Willingness> items) {
        this.act = act;
        this.frag = frag;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // There is no header row, so the count equals the list size and an empty list shows no
        // rows.
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Declared final so the click listener below keeps the entry bound at this position.
        final Log_Willingness item = items.get(i);
        holder.txt_date.setText(C_F.getFormattedDateAndHourFromLong(item.getDate()));
        holder.txt_situation.setText(item.getSituation());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, Act_create_willingness_log.class);
                // putExtra accepts this object only through its Serializable or Parcelable
                // overload, so Log_Willingness has to be one of those types.
                intent.putExtra("log", item);
                // Started from the fragment, so REQ_EDIT_CREATE returns to the fragment's
                // onActivityResult.
                frag.startActivityForResult(intent, Frag_willingness_log.REQ_EDIT_CREATE);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the coping strategies row layout, so ViewHolder looks up that layout's ids.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_coping_strategies, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row, date and situation views once, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected LinearLayout layout;
        protected TextView txt_date, txt_situation;

        public ViewHolder(View v) {
            super(v);
            layout = v.findViewById(R.id.item_coping_strategies_layout);
            txt_date = v.findViewById(R.id.item_coping_strategies_txt_date);
            txt_situation = v.findViewById(R.id.item_coping_strategies_txt_situation);
        }
    }
}
