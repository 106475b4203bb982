/*
 * Builds a values summary with one card per value domain. Each card lists the domain's values, and
 * under each value its actions with a date and a check mark when completed. RecyclerView recycles
 * only the domain cards; the value and action rows inside them are inflated by hand on every bind
 * through createValuesLayout and createActionsLayout, which clear their containers first. Tapping
 * a card's layout_click area passes the Value_Domain to the fragment's clickedValueDomain.
 */
package is.vertical.actcoach.Controllers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.Data.Action;
import is.vertical.actcoach.Data.Value;
import is.vertical.actcoach.Data.Value_Domain;
import is.vertical.actcoach.Fragments_values.Frag_values_summary;
import is.vertical.actcoach.R;

import java.util.ArrayList;

public class Item_summary_values_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Activity act;
    private Frag_values_summary fragment;
    private ArrayList<Value_Domain> items;

    public Item_summary_values_adapter(Activity act, Frag_values_summary fragment, ArrayList<Value_Domain> items){
        this.act = act;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever creates HolderItem, and
        // getItemViewType is not overridden.
        HolderItem holderItem = (HolderItem) holder;
        final Value_Domain item = items.get(i);
        holderItem.txt_title.setText(item.getTitle());
        // The nested rows are rebuilt on each bind, because a recycled card may still hold the
        // previous domain's rows.
        createValuesLayout(holderItem, item);

        // Only layout_click gets the button description and the listener.
        holderItem.layout_click.setContentDescription(item.getTitle() + " " + act.getString(R.string.button));
        holderItem.layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.clickedValueDomain(item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_summary_domain_values, viewGroup, false);
        return new HolderItem(v);
    }

    public void createValuesLayout(HolderItem holderItem, final Value_Domain item) {
        // Clearing first keeps rows from piling up: without it, a recycled card showing 2 values
        // and rebound to a domain with 3 would show 5.
        holderItem.layout.removeAllViews();
        // A null values list leaves the card with just its title.
        if(item.getValues() != null) {
            for (int i=0; i< item.getValues().size(); i++) {
                Value temp_value = item.getValues().get(i);

                // Inflates one fresh view per value on every bind; these rows are never recycled.
                View view = act.getLayoutInflater().inflate(R.layout.item_summary_value, null);
                TextView txt_value = view.findViewById(R.id.summary_value_txt_value);
                LinearLayout layout_actions = view.findViewById(R.id.summary_layout_actions);

                txt_value.setText(temp_value.getTitle());
                // Prefixing the value string lets a screen reader say the text is a value.
                txt_value.setContentDescription(act.getString(R.string.value) + " " + temp_value.getTitle());
                createActionsLayout(layout_actions, temp_value.getActions());

                holderItem.layout.addView(view);
            }
        }
    }

    /**
     * Clears and refills one value's action rows in the same way as createValuesLayout; a null
     * list leaves the container empty.
     */
    public void createActionsLayout(LinearLayout layout_actions, ArrayList<Action> actions){
            layout_actions.removeAllViews();
            if(actions != null) {
                for (int j=0; j<actions.size(); j++) {
                    Action temp_action = actions.get(j);
                    View view = act.getLayoutInflater().inflate(R.layout.item_summary_action, null);
                    RelativeLayout layout = view.findViewById(R.id.summary_action_layout);
                    TextView txt_name = view.findViewById(R.id.summary_action_txt_name);
                    TextView txt_date = view.findViewById(R.id.summary_action_txt_date);
                    ImageView img_check = view.findViewById(R.id.summary_action_img_check);
                    txt_name.setText(temp_action.getName());
                    // The card shows a date-only format here, while the spoken description below
                    // uses a separate talkback format.
                    txt_date.setText(C_F.getFormattedDateFromLong(temp_action.getDate()));
                    boolean completed = temp_action.isChecked();

                    // INVISIBLE keeps the check image's space reserved whether or not the action
                    // is done.
                    if(temp_action.isChecked())
                        img_check.setVisibility(View.VISIBLE);
                    else
                        img_check.setVisibility(View.INVISIBLE);

                    // The spoken description is the action string, the name, the talkback date,
                    // and then the completed string only when the action is checked.
                    StringBuilder sb = new StringBuilder(act.getString(R.string.action) + " " + temp_action.getName() + " ");
                    sb.append(C_F.getFormattedDateForTalkback(temp_action.getDate()));
                    if(completed)
                        sb.append(act.getString(R.string.completed));
                    layout.setContentDescription(sb);

                    layout_actions.addView(view);
                }
            }
    }


    /**
     * The private fields stay reachable from the adapter because this class is nested in it.
     */
    public static class HolderItem extends RecyclerView.ViewHolder{
        private LinearLayout layout_click;
        private LinearLayout layout;
        private TextView txt_title;

        public HolderItem(View v) {
            super(v);
            txt_title = v.findViewById(R.id.summary_txt_domain);
            layout_click = v.findViewById(R.id.summary_layout_domain);
            layout = v.findViewById(R.id.summary_layout_values);
        }
    }
}
