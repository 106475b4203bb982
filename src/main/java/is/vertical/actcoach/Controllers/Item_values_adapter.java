/*
 * Shows one value domain as a list with three kinds of row: a header at position 0 with the domain
 * image, title and a count of checked actions, one row per Value, and a footer at the last
 * position with an add-value control and the domain's examples. Each value row rebuilds its action
 * views on every bind and ends them with an add-action row. User actions are passed to the
 * fragment: editValue, editAction, addActionToValue, deleteAction after a yes/no dialog, and
 * updateValues after a checkbox changes an Action in place. Adding a value starts Act_input from
 * the fragment so that the result returns there.
 */
package is.vertical.actcoach.Controllers;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.Activities.Act_input;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.Data.Action;
import is.vertical.actcoach.Data.Value;
import is.vertical.actcoach.Data.Value_Domain;
import is.vertical.actcoach.Fragments_values.Frag_value_domain;
import is.vertical.actcoach.R;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Locale;

public class Item_values_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes: header first, footer last, and items in between.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Activity act;
    private ArrayList<Value> items;
    private Value_Domain value_domain;
    private Frag_value_domain fragment;

    public Item_values_adapter(Activity act, Frag_value_domain fragment, Value_Domain value_domain, ArrayList<Value> items) {
        this.act = act;
        this.fragment = fragment;
        this.value_domain = value_domain;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount is never below 2, so position 0 and the last position never coincide. With
        // 3 values the count is 5: 0 is the header, 1 to 3 are items and 4 is the footer.
        if(position == 0){
            return TYPE_HEADER;
        } else if(position == getItemCount() - 1){
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows, one for the header and one for the footer. An empty list still shows
        // both.
        return items.size() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof HolderItem){
            HolderItem item = (HolderItem) holder;
            // Offsets past the header, so position 1 maps to items[0]. The footer position never
            // reaches here because it gets a HolderFooter.
            final Value value = items.get(position - 1);

            item.txt_title.setText(value.getTitle());

            item.layout_click.setContentDescription(value.getTitle() + " " + act.getString(R.string.double_tap_to_edit));
            item.layout_click.setOnClickListener(view -> fragment.editValue(value));

            createActionsLayout(item, value);
        } else if(holder instanceof HolderHeader){
            HolderHeader header = (HolderHeader) holder;
            header.img.setImageResource(value_domain.getImage());
            header.txt_title.setText(value_domain.getTitle());
            // The completed count is worked out over all values at bind time, so it only changes
            // on screen when the header row is rebound.
            header.txt_completed.setText(getTextCompleted());
            header.layout.setContentDescription(value_domain.getTitle() + " " + getTextCompleted());
        } else if(holder instanceof HolderFooter){
            HolderFooter footer = (HolderFooter) holder;
            footer.layout_add_value.setOnClickListener(view -> {
                Intent intent = new Intent(act, Act_input.class);
                intent.putExtra(Act_input.KEY_TITLE, act.getString(R.string.add_a_value));
                intent.putExtra(Act_input.KEY_HINT, act.getString(R.string.add_a_value));
                // Started from the fragment, so REQ_ADD_VALUE comes back to the fragment's
                // onActivityResult rather than the activity's.
                fragment.startActivityForResult(intent, Frag_value_domain.REQ_ADD_VALUE);
            });
            // The example container is emptied before C_F_ACT.setTextsInLayout runs, so that
            // rebinding a recycled footer does not pile up views from earlier binds.
            footer.layout.removeAllViews();
            C_F_ACT.setTextsInLayout(act, footer.layout,
                    value_domain.getExamples(),
                    R.dimen.txt_normal,
                    R.dimen.padding_small,
                    android.R.color.black);
            footer.layout.setContentDescription(value_domain.getExamples());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewType == TYPE_ITEM){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_value, viewGroup, false);
            return new HolderItem(view);
        } else if(viewType == TYPE_HEADER){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_value_inside_header, viewGroup, false);
            return new HolderHeader(view);
        } else if(viewType == TYPE_FOOTER){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_value_inside_footer, viewGroup, false);
            return new HolderFooter(view);
        } else {
            // Reached only for a type code that getItemViewType never returns.
            throw new InvalidParameterException("viewType must be TYPE_ITEM, TYPE_HEADER, or TYPE_FOOTER");
        }
    }

    /**
     * Rebuilds the whole action list of one value row: it clears the container, inflates one
     * item_action view per Action, wires that view's edit, delete, check and calendar controls,
     * and then appends one add-action row. Because the list is rebuilt on every bind, a recycled
     * holder shows only the actions of the value now bound to it.
     */
    public void createActionsLayout(HolderItem holderItem, final Value value){
        LayoutInflater inflater = act.getLayoutInflater();

        holderItem.layout.removeAllViews();

        // A value whose actions are null gets no action views, only the add-action row below.
        if(value.getActions() != null) {

            for (int i = 0; i < value.getActions().size(); i++) {
                final Action action = value.getActions().get(i);
                View view = inflater.inflate(R.layout.item_action, null);

                final ViewGroup layout_action = view.findViewById(R.id.action_layout);
                final FrameLayout layout_completed = view.findViewById(R.id.action_checkbox_checked_holder);
                TextView txtName = view.findViewById(R.id.action_txt_name);
                final AppCompatCheckBox checkCompleted = view.findViewById(R.id.action_checkbox_checked);
                ImageView imgEvent = view.findViewById(R.id.action_img_event);
                ImageView imgTrash = view.findViewById(R.id.action_img_trash);

                // This builder becomes the row's spoken label: it has "done" appended only when
                // the action is checked, followed by the edit hint.
                StringBuilder descAction = new StringBuilder(act.getString(R.string.action) + " " + action.getName());
                txtName.setText(action.getName());
                // The initial checked state is set before the change listener below is attached,
                // so binding never calls updateValues.
                if(action.isChecked()) {
                    checkCompleted.setChecked(true);
                    descAction.append(" ").append(act.getString(R.string.done));
                } else {
                    checkCompleted.setChecked(false);
                }
                layout_action.setContentDescription(descAction.append(" ").append(act.getString(R.string.double_tap_to_edit)));
                // The checkbox's own label stays the same whether it is checked or not; only
                // layout_action's label follows the state.
                checkCompleted.setContentDescription(action.getName() + " " + act.getString(R.string.action) + " " + act.getString(R.string.completed));
                layout_action.setOnClickListener(v -> fragment.editAction(value, action));
                imgTrash.setOnClickListener(v -> showReallyDeleteAction(value, action));
                // Tapping the frame around the checkbox flips it, which fires the change listener
                // below just as a direct tap would.
                layout_completed.setOnClickListener(v -> checkCompleted.setChecked(!checkCompleted.isChecked()));
                // On each change the listener writes the new state into the Action object itself,
                // announces the new label, rebuilds layout_action's description to match, and then
                // passes the whole Value to fragment.updateValues.
                checkCompleted.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    action.setChecked(isChecked);
                            if(isChecked){
                                StringBuilder descToggled = new StringBuilder(act.getString(R.string.action) + " " + action.getName() + " " + act.getString(R.string.done));
                                layout_action.announceForAccessibility(descToggled);
                                layout_action.setContentDescription(descToggled.append(' ').append(act.getString(R.string.double_tap_to_edit)));
                            } else {
                                StringBuilder descToggled = new StringBuilder(act.getString(R.string.action) + " " + action.getName());
                                layout_action.announceForAccessibility(descToggled);
                                layout_action.setContentDescription(descToggled.append(' ').append(act.getString(R.string.double_tap_to_edit)));
                            }
                    fragment.updateValues(value);
                });

                // Opens a calendar event editor through ACTION_EDIT with the calendar event item
                // MIME type, and fills in the event title with the action name.
                imgEvent.setOnClickListener(v -> {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setType("vnd.android.cursor.item/event");
                    intent.putExtra("title", action.getName());
                    act.startActivity(intent);
                });

                holderItem.layout.addView(view);
            }
        }

        // The add-action row is always added last, after any action views, including when the
        // value has no actions.
        View view = inflater.inflate(R.layout.item_add_an_action, null);
        final LinearLayout layout = view.findViewById(R.id.item_add_action_layout);
        layout.setContentDescription(act.getString(R.string.add_an_action) + " " + act.getString(R.string.forr) + " " + value.getTitle() + " " + act.getString(R.string.button));
        layout.setOnClickListener(v -> fragment.addActionToValue(value));
        holderItem.layout.addView(view);
    }

    /**
     * Counts checked actions across every value, skipping values whose action list is null. For
     * example, values with 2 and 1 checked actions give 3 followed by the localized completed
     * word, with the number formatted in the default locale.
     */
    public String getTextCompleted(){
        int checked = 0;

        for(int i = 0; i < items.size(); i++){
            Value value = items.get(i);
            if(value.getActions() != null){
                for(int j = 0; j < value.getActions().size(); j++){
                    Action action = value.getActions().get(j);
                    if(action.isChecked()){
                        checked++;
                    }
                }
            }
        }

        return String.format(Locale.getDefault(), "%d %s", checked, act.getString(R.string.completed));
    }

    /**
     * layout holds the generated action views, and layout_click is the title area that opens the
     * value editor.
     */
    public static class HolderItem extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private LinearLayout layout, layout_click;
        public HolderItem(View v) {
            super(v);
            txt_title = v.findViewById(R.id.value_txt_title);
            layout = v.findViewById(R.id.value_layout_actions);
            layout_click = v.findViewById(R.id.value_layout_title);
        }
    }

    public static class HolderHeader extends RecyclerView.ViewHolder {
        protected ImageView img;
        protected TextView txt_title, txt_completed;
        protected LinearLayout layout;
        public HolderHeader(View v) {
            super(v);
            layout = v.findViewById(R.id.inside_value_header_layout);
            img = v.findViewById(R.id.inside_value_header_img);
            txt_title = v.findViewById(R.id.inside_value_header_txt_title);
            txt_completed = v.findViewById(R.id.inside_value_header_txt_completed);
        }
    }

    /**
     * layout receives the example texts and layout_add_value starts the add-value screen.
     */
    public static class HolderFooter extends RecyclerView.ViewHolder {
        private LinearLayout layout, layout_add_value;
        public HolderFooter(View v) {
            super(v);
            layout_add_value = v.findViewById(R.id.item_value_inside_footer_layout_add_value);
            layout = v.findViewById(R.id.item_value_inside_footer_layout_example);
        }
    }

    /**
     * Asks for confirmation first: deleteAction runs only on yes, and both buttons close the
     * dialog.
     */
    public void showReallyDeleteAction(final Value value, final Action action){
        C_F.getAlertDialogBuilder(act, act.getString(R.string.really_delete_this_action))
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    fragment.deleteAction(value,action);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .create().show();
    }
}
