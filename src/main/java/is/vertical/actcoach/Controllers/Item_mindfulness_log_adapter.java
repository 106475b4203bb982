/*
 * Lists mindfulness log entries, showing the exercise title, the date and time, the duration, and
 * whether the session was audio or self guided. The exercise title is looked up through C_F_ACT by
 * the entry's exercise id on every bind. Tapping a row opens Act_create_mindfulness_log with the
 * entry as the "log" extra, started through the fragment so the result comes back to it under
 * REQ_EDIT_CREATE.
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

import is.vertical.actcoach.Activities.Act_create_mindfulness_log;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.Data.Log_Mindfulness;
import is.vertical.actcoach.Fragments_tasks.Frag_mindfulness_log;
import is.vertical.actcoach.R;

import java.util.ArrayList;

public class Item_mindfulness_log_adapter extends RecyclerView.Adapter<Item_mindfulness_log_adapter.ViewHolder> {

    private Activity act;
    private Frag_mindfulness_log frag;
    private ArrayList<Log_Mindfulness> items;

    public Item_mindfulness_log_adapter(Activity act, Frag_mindfulness_log frag, ArrayList<Log_Mindfulness> items){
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
        final Log_Mindfulness item = items.get(i);
        // getExercise's result is used directly, so every stored exercise id must resolve to an
        // Exercise for this bind to work.
        holder.txt_exercise.setText(C_F_ACT.getExercise(act, item.getExercise_id()).getTitle());
        holder.txt_date.setText(C_F.getFormattedDateAndHourFromLong(item.getDate()));
        // The duration is passed as minutes, and C_F_ACT builds the text using the activity for
        // its resources.
        holder.txt_duration.setText(C_F_ACT.getDurationFromMinutes(act, item.getDuration()));
        // Both branches set the text, so a recycled row never keeps the previous entry's label.
        if(item.isAudio_guided())
            holder.txt_audio_self.setText(R.string.audio_guided);
        else
            holder.txt_audio_self.setText(R.string.self_guided);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(act, Act_create_mindfulness_log.class);
                // The activity must read the entry back under the "log" key.
                intent.putExtra("log", item);
                // Started from the fragment so the result for REQ_EDIT_CREATE reaches the
                // fragment's onActivityResult.
                frag.startActivityForResult(intent, Frag_mindfulness_log.REQ_EDIT_CREATE);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mindfulness_log, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Caches the layout and its four text views once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        protected LinearLayout layout;
        protected TextView txt_exercise;
        protected TextView txt_duration;
        protected TextView txt_date;
        protected TextView txt_audio_self;

        public ViewHolder(View v){
            super(v);
            layout = v.findViewById(R.id.item_mindfulness_layout);
            txt_exercise = v.findViewById(R.id.item_mindfulness_txt_exercise);
            txt_date = v.findViewById(R.id.item_mindfulness_txt_date);
            txt_duration = v.findViewById(R.id.item_mindfulness_txt_duration);
            txt_audio_self = v.findViewById(R.id.item_mindfulness_txt_audio_self);
        }
    }
}
