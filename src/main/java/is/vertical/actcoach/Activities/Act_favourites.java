package is.vertical.actcoach.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.Fragments.Frag_favourites;
import is.vertical.actcoach.R;

/**
 * Here favourites items are shown
 */
public class Act_favourites extends AppCompatActivity{
    /**
     * Hosts Frag_favourites as the root screen and stacks detail fragments on top of it. The
     * toolbar title follows the top back stack entry.
     */
    private Toolbar toolbar;
    private FrameLayout container;
    private MenuItem item_fav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_favourites);

        toolbar = findViewById(R.id.favourites_toolbar);
        container = findViewById(R.id.favourites_container);

        // We use this one to observe when there are fragments and title should therefore be updated
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            // The top entry is at count - 1. For example, after two addFragmentToStack calls the
            // count is 2 and entry 1 holds the latest tag.
            int count = getSupportFragmentManager().getBackStackEntryCount();
            // The title changes only while a fragment is added. getFragments() lists only the added
            // fragment, not those kept on the back stack.
            if (!getSupportFragmentManager().getFragments().isEmpty()) {
                // A count of 0 means the stack is back at the root list, so the favourites title
                // is restored.
                if (count == 0) {
                    C_F_ACT.setActivityTitle(Act_favourites.this, getString(R.string.favourites));
                    toolbar.setTitle(getString(R.string.favourites));
                    // Screen readers announce the new title after this window state event.
                    getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                } else {
                    String name = getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();
                    // The entry name is the tag given to addToBackStack. Entries pushed with a
                    // null tag leave the title unchanged.
                    if (name != null) {
                        C_F_ACT.setActivityTitle(Act_favourites.this, name);
                        toolbar.setTitle(name);
                        getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    }
                }
            }
        });

        // The root fragment is not added to the back stack, so going back from it finishes the
        // activity. commitAllowingStateLoss lets the commit run even after state is saved, but
        // such a commit can be lost on restore. A recreated activity keeps its restored fragments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(container.getId(),
                    new Frag_favourites(), getString(R.string.favourites)).commitAllowingStateLoss();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // A restored detail fragment gets back the title of its back stack entry.
            String name = getSupportFragmentManager().getBackStackEntryAt(
                    getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
            C_F_ACT.setActivityTitle(this, name);
            toolbar.setTitle(name);
        }

        /* Sets up toolbar */
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_home);
        toolbar.setNavigationContentDescription(getString(R.string.home));
    }

    /**
     * The menu resource also holds a favourite item and a help item, and both start hidden.
     * item_fav stays null until this runs, so earlier calls to setMenuVisibility and the icon
     * setter cannot change it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_act_tabs, menu);
        item_fav = menu.findItem(R.id.action_add_fav);
        item_fav.setVisible(false);
        MenuItem item_help = menu.findItem(R.id.action_help);
        item_help.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id){
            case R.id.action_add_fav:
                // Broadcast that the favourite button was pushed
                sendBroadcast(new Intent(CONF.ACTION_PUSHED_FAV));
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only the favourite item is changed here.
     */
    public void setMenuVisibility(boolean fav, boolean help){
        if(item_fav != null){
            item_fav.setVisible(fav);
        }
    }

    /**
     * icon is a drawable resource id. A true isFavourite means the item is a favourite, so the
     * title says it was added; a false one offers adding it. A true notify also speaks the new
     * state.
     */
    public void setFavouriteIcon(int icon, boolean isFavourite, boolean notify){
        if(item_fav != null){
            item_fav.setIcon(icon);
            item_fav.setTitle(isFavourite ? R.string.added_favourite : R.string.add_favourite);
        }

        if(!isFavourite){
            if(notify){
                container.announceForAccessibility(getString(R.string.add_favourite));
            }
        } else {
            if(notify){
                container.announceForAccessibility(getString(R.string.added_favourite));
            }
        }
    }

    /**
     * The tag doubles as the back stack name, which the listener in onCreate shows as the title.
     * The pop animations play when the entry is popped.
     */
    public void addFragmentToStack(Fragment fragment, String tag){
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(container.getId(), fragment, tag)
                .addToBackStack(tag).commitAllowingStateLoss();
    }
}
