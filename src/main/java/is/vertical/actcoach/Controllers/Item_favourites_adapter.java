/*
 * Shows favourites mixed with section headings in one list, where each Favourite marks itself as a
 * heading through isHeader. getItemViewType uses that flag to choose between heading and item
 * rows, and headings sit in the list themselves, so positions map directly to indices. Headings
 * are only labelled; tapping an item runs clickFavourite, which picks a fragment by the
 * favourite's type and hands it, with a screen title, to the fragment's clickedFavourite.
 */
package is.vertical.actcoach.Controllers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.Data.Favourite;
import is.vertical.actcoach.Fragments.Frag_favourites;
import is.vertical.actcoach.Fragments_action.Frag_overcome_barriers_barrier;
import is.vertical.actcoach.Fragments_action.Frag_view_metaphors;
import is.vertical.actcoach.Fragments_action.Frag_view_tips;
import is.vertical.actcoach.Fragments_mindfulness.Frag_exercise;
import is.vertical.actcoach.R;

import java.util.ArrayList;

public class Item_favourites_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Item is 0 and header is 1 in this class; the codes only need to match between
     * getItemViewType and onCreateViewHolder.
     */
    private final static int TYPE_ITEM = 0;
    private final static int TYPE_HEADER = 1;

    private Activity act;
    private Frag_favourites fragment;
    private ArrayList<Favourite> items;

    public Item_favourites_adapter(Activity act, Frag_favourites fragment, ArrayList<Favourite> items){
        this.act = act;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Heading entries count as rows because they are stored in the same list.
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(items != null){
            Favourite favourite = items.get(position);
            if (favourite.isHeader())
                return TYPE_HEADER;
            else
                return TYPE_ITEM;
        }
        // With a null list this falls back to RecyclerView's default type 0, which equals
        // TYPE_ITEM.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof HolderItem){
            HolderItem holder_favourite = (HolderItem) holder;
            final Favourite item = items.get(i);
            holder_favourite.txt_name.setText(item.getTitle());
            holder_favourite.layout.setContentDescription(item.getTitle() + " " + act.getString(R.string.button));
            holder_favourite.layout.setOnClickListener((view) -> {
                clickFavourite(item);
            });
        }else {
            // Any holder that is not a HolderItem is treated as a heading; onCreateViewHolder only
            // ever creates these two kinds.
            HolderHeading holder_header = (HolderHeading) holder;
            final Favourite item = items.get(i);
            holder_header.txt_name.setText(item.getTitle());
            // Headings are announced with the heading string instead of the button string, and no
            // click listener is set on them.
            holder_header.txt_name.setContentDescription(item.getTitle() + " " + act.getString(R.string.heading));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favourite, viewGroup, false);
            return new HolderItem(v);
        }else{
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_header, viewGroup, false);
            return new HolderHeading(v);
        }
    }

    public static class HolderHeading extends RecyclerView.ViewHolder {
        protected TextView txt_name;

        public HolderHeading(View v){
            super(v);
            txt_name = v.findViewById(R.id.item_header_txt);
            // Making the heading focusable lets focus land on it even though it has no click
            // action.
            txt_name.setFocusable(true);
        }
    }

    public static class HolderItem extends RecyclerView.ViewHolder{
        protected TextView txt_name;
        protected LinearLayout layout;

        public HolderItem(View v){
            super(v);
            layout = v.findViewById(R.id.item_favourite_layout);
            txt_name = v.findViewById(R.id.item_favourite_txt);
        }
    }

    /**
     * Dispatches on getType compared by equals against the CONF constants: exercises, tips and
     * barrier-break each get their own fragment, and any other type opens the metaphors view. The
     * exercise case passes the whole Favourite and uses its title as the screen title. The other
     * cases pass the content id, title and content, and use a fixed string as the screen title.
     */
    public void clickFavourite(final Favourite item){
        if(item.getType().equals(CONF.TYPE_FAVOURITE_EXERCISES)){
            fragment.clickedFavourite(Frag_exercise.newInstance((item)), item.getTitle());
        }else if(item.getType().equals(CONF.TYPE_FAVOURITE_TIPS)){
            fragment.clickedFavourite(Frag_view_tips.newInstance(item.getContent_id(), item.getTitle(), item.getContent()), act.getString(R.string.view_tips));
        } else if (item.getType().equals(CONF.TYPE_FAVOURITE_BARRIER_BREAK)) {
            fragment.clickedFavourite(Frag_overcome_barriers_barrier.newInstance(item.getContent_id(), item.getTitle(), item.getContent()), act.getString(R.string.overcome_barriers));
        } else{
            fragment.clickedFavourite(Frag_view_metaphors.newInstance(item.getContent_id(), item.getTitle(), item.getContent()), act.getString(R.string.view_metaphors));
        }
    }

}
