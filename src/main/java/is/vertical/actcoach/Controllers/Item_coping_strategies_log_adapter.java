/*
 * Lists coping-strategy log entries, one row per entry, showing the formatted date and the
 * situation text. Positions map directly to list indices with no header. Tapping a row opens
 * Act_create_coping_strategies_log with that entry, started through the fragment so the edit
 * result comes back to it under REQ_EDIT_CREATE.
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

import is.vertical.actcoach.Activities.Act_create_coping_strategies_log;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.Data.Log_CopingStrategies;
import is.vertical.actcoach.Fragments_tasks.Frag_coping_strategies_log;
import is.vertical.actcoach.R;

import java.util.ArrayList;

public class Item_coping_strategies_log_adapter extends RecyclerView.Adapter<Item_coping_strategies_log_adapter.ViewHolder> {

    private Activity act;
    private Frag_coping_strategies_log frag;
    private ArrayList<Log_CopingStrategies> items;

    public Item_coping_strategies_log_adapter(Activity act, Frag_coping_strategies_log frag, ArrayList<Log_CopingStrategies> items){
        this.act = act;
        this.frag = frag;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final Log_CopingStrategies item = items.get(i);
        // The entry's long date is turned into date-and-hour text by C_F.
        holder.txt_date.setText(C_F.getFormattedDateAndHourFromLong(item.getDate()));
        holder.txt_situation.setText(item.getSituation());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(act, Act_create_coping_strategies_log.class);
                // The entry travels as the "log" extra, so the opened activity has to read it
                // under that same key.
                intent.putExtra("log", item);
                // Started from the fragment, not the activity, so the result for REQ_EDIT_CREATE
                // is delivered to the fragment's onActivityResult.
                frag.startActivityForResult(intent, Frag_coping_strategies_log.REQ_EDIT_CREATE);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_coping_strategies, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Caches the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        protected LinearLayout layout;
        protected TextView txt_situation;
        protected TextView txt_date;

        public ViewHolder(View v){
            super(v);
            // The click listener goes on this whole layout, so a tap anywhere in the row opens the
            // editor.
            layout = v.findViewById(R.id.item_coping_strategies_layout);
            txt_date = v.findViewById(R.id.item_coping_strategies_txt_date);
            txt_situation = v.findViewById(R.id.item_coping_strategies_txt_situation);
        }
    }
}
