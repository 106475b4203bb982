/*
 * Shows exercises as a flat list of tappable titles. Each position maps directly to a list index,
 * and a tap passes the bound Exercise to the fragment's clickedExercise.
 */
package is.vertical.actcoach.Controllers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Data.Exercise;
import is.vertical.actcoach.Fragments_mindfulness.Frag_mindfulness;
import is.vertical.actcoach.R;

import java.util.ArrayList;

public class Item_exercises_adapter extends RecyclerView.Adapter<Item_exercises_adapter.ViewHolder> {

    private Activity act;
    private Frag_mindfulness fragment;
    private ArrayList<Exercise> items;

    public Item_exercises_adapter(Activity act, Frag_mindfulness fragment, ArrayList<Exercise> items){
        this.act = act;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // No header row here, so an empty list shows no rows at all.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final Exercise item = items.get(i);
        holder.txt_name.setText(item.getTitle());
        // The description goes on the layout because that is the view carrying the click listener.
        holder.layout.setContentDescription(item.getTitle() + " " + act.getString(R.string.button));
        // The listener is replaced on every bind, so a recycled row always reports its current
        // exercise.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.clickedExercise(item);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exercise, viewGroup, false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        protected TextView txt_name;
        protected LinearLayout layout;

        public ViewHolder(View v){
            super(v);
            layout = v.findViewById(R.id.item_exercise_layout);
            txt_name = v.findViewById(R.id.item_exercise_txt);
        }
    }
}
