/*
 * Hosts five app sections behind a custom bottom tab bar and shows one fragment at a time in a
 * single container. cur_tab picks the section: onCreate reads it from the launching intent, tab
 * taps change it, and setFragment turns it into the highlighted tab, the fragment shown, the
 * titles, the menu state and the help target. Deeper screens are pushed with addFragmentToStack,
 * and a back stack listener turns the top entry's name, or the section name when the stack is
 * empty, into the title. The first setFragment runs before the options menu exists, so menu
 * updates outside onCreateOptionsMenu check the menu fields for null.
 */
package is.vertical.actcoach.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import is.vertical.actcoach.CC.CONF;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.Fragments_action.Frag_action;
import is.vertical.actcoach.Fragments_learn.Frag_learn;
import is.vertical.actcoach.Fragments_mindfulness.Frag_mindfulness;
import is.vertical.actcoach.Fragments_tasks.Frag_tasks;
import is.vertical.actcoach.Fragments_values.Frag_value_domains;
import is.vertical.actcoach.Fragments_values.Frag_values_help;
import is.vertical.actcoach.R;

import java.io.File;

/**
 * Implements OnClickListener so that one handler, onClick, serves all five tab layouts registered
 * in initializeTabs.
 */
public class Act_tabs extends AppCompatActivity implements View.OnClickListener {
    /**
     * Section ids stored in cur_tab and accepted as the "cur_tab" intent extra. Every switch on
     * cur_tab covers exactly these five, so a value outside 0 to 4 matches no case: setFragment
     * would then dim every tab and load no fragment.
     */
    public static final int SECTION_LEARN = 0;
    public static final int SECTION_MINDFULNESS = 1;
    public static final int SECTION_VALUES = 2;
    public static final int SECTION_TASKS = 3;
    public static final int SECTION_TIPS = 4;

    private int cur_tab = SECTION_LEARN;
    private FrameLayout container;
    private Toolbar toolbar;
    private LinearLayout bottomBar_layout;
    private LinearLayout tab_learn, tab_mindfulness, tab_values, tab_tasks, tab_tips;
    private ImageView img_learn, img_mindfulness, img_values, img_tasks, img_tips;
    private TextView txt_learn, txt_mindfulness, txt_values, txt_tasks, txt_tips;

    /**
     * Both stay null until onCreateOptionsMenu assigns them together, which is why checking
     * item_fav alone is enough before touching item_help.
     */
    private MenuItem item_fav, item_help;
    /**
     * cur_help_file is either a path built from CONF.DIR_HELP or the marker "VALUES", and it is
     * null until setFragment reaches a section that sets it or setHelpFile is called.
     * cur_help_title is only read for the path case.
     */
    private String cur_help_file, cur_help_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra is read only when some extras exist; a missing "cur_tab" key falls back to
        // SECTION_LEARN.
        if (getIntent().getExtras() != null) {
            cur_tab = getIntent().getIntExtra("cur_tab", SECTION_LEARN);
        }

        setContentView(R.layout.act_tabs);
        toolbar = findViewById(R.id.tabs_toolbar);
        container = findViewById(R.id.tabs_container);
        bottomBar_layout = findViewById(R.id.tabs_layout);
        tab_learn = findViewById(R.id.tabs_layout_learn);
        tab_mindfulness = findViewById(R.id.tabs_layout_mindfulness);
        tab_values = findViewById(R.id.tabs_layout_values);
        tab_tasks = findViewById(R.id.tabs_layout_tasks);
        tab_tips = findViewById(R.id.tabs_layout_tips);
        img_learn = findViewById(R.id.tabs_img_learn);
        img_mindfulness = findViewById(R.id.tabs_img_mindfulness);
        img_values = findViewById(R.id.tabs_img_values);
        img_tasks = findViewById(R.id.tabs_img_tasks);
        img_tips = findViewById(R.id.tabs_img_tips);
        txt_learn = findViewById(R.id.tabs_txt_learn);
        txt_mindfulness = findViewById(R.id.tabs_txt_mindfulness);
        txt_values = findViewById(R.id.tabs_txt_values);
        txt_tasks = findViewById(R.id.tabs_txt_tasks);
        txt_tips = findViewById(R.id.tabs_txt_tips);

        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_home);
        toolbar.setNavigationContentDescription(getString(R.string.home));

        initializeTabs();
        // Passes false so TalkBack focus is not forced onto the toolbar on first display; tab taps
        // pass true.
        setFragment(false);

        // Keep the title in sync with the fragment now on top
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int stackHeight = getSupportFragmentManager().getBackStackEntryCount();
                // Title updates are skipped while no fragment is attached. getFragments() lists
                // only the fragment on screen, not those kept on the back stack.
                if (!getSupportFragmentManager().getFragments().isEmpty()) {
                    // An empty stack means the section's root fragment is showing, so the title
                    // comes from cur_tab. For tasks this gives track_moments for both titles,
                    // while setFragment sets the activity title to act_moments.
                    if (stackHeight == 0) {
                        switch (cur_tab) {
                            case SECTION_LEARN:
                                C_F_ACT.setActivityTitle(Act_tabs.this, getString(R.string.learn));
                                toolbar.setTitle(getString(R.string.learn));
                                break;
                            case SECTION_MINDFULNESS:
                                C_F_ACT.setActivityTitle(Act_tabs.this, getString(R.string.practice_mindfulness));
                                toolbar.setTitle(getString(R.string.practice_mindfulness));
                                break;
                            case SECTION_VALUES:
                                C_F_ACT.setActivityTitle(Act_tabs.this, getString(R.string.live_values));
                                toolbar.setTitle(getString(R.string.live_values));
                                break;
                            case SECTION_TASKS:
                                C_F_ACT.setActivityTitle(Act_tabs.this, getString(R.string.track_moments));
                                toolbar.setTitle(getString(R.string.track_moments));
                                break;
                            case SECTION_TIPS:
                                C_F_ACT.setActivityTitle(Act_tabs.this, getString(R.string.take_act_ion));
                                toolbar.setTitle(getString(R.string.take_act_ion));
                                break;
                        }

                        // Makes screen readers pick up the changed title as a new window state.
                        getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                    } else {
                        // The entry name is the tag given to addFragmentToStack. A null name
                        // leaves the previous title in place.
                        String tag = getSupportFragmentManager().getBackStackEntryAt(stackHeight - 1).getName();
                        if (tag != null) {
                            C_F_ACT.setActivityTitle(Act_tabs.this, tag);
                            toolbar.setTitle(tag);
                            getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_act_tabs, menu);
        item_fav = menu.findItem(R.id.action_add_fav);
        item_help = menu.findItem(R.id.action_help);

        // The first setFragment ran while the menu did not exist yet, so the per-section
        // visibility it would have applied is repeated here.
        switch (cur_tab) {
            case SECTION_LEARN:
                item_fav.setVisible(false);
                item_help.setVisible(false);
                break;
            case SECTION_MINDFULNESS:
                item_fav.setVisible(false);
                item_help.setVisible(true);
                break;
            case SECTION_VALUES:
                item_fav.setVisible(false);
                item_help.setVisible(true);
                break;
            case SECTION_TASKS:
                item_fav.setVisible(false);
                item_help.setVisible(true);
                break;
            case SECTION_TIPS:
                item_fav.setVisible(false);
                item_help.setVisible(false);
                break;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Closes the whole activity, even when pushed screens sit on the back stack.
            case android.R.id.home: {
                finish();
                return true;
            }
            case R.id.action_add_fav: {
                // The activity does not handle this broadcast itself; whatever receiver is
                // registered for CONF.ACTION_PUSHED_FAV reacts to it.
                Intent intent = new Intent(CONF.ACTION_PUSHED_FAV);
                sendBroadcast(intent);
                return true;
            }
            case R.id.action_help: {
                // The "VALUES" marker opens the dedicated values help screen with no extras. Any
                // other value is treated as a help file path and sent to Act_show_text with the
                // current title.
                if (cur_help_file.equals("VALUES")) {
                    Intent intent = new Intent(getApplicationContext(), Act_help_values.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplicationContext(), Act_show_text.class);
                    intent.putExtra("title", cur_help_title);
                    intent.putExtra("file", cur_help_file);
                    startActivity(intent);
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each tab runs the same steps: drop pushed screens, set the title, store the section,
        // then rebuild with focus on the title. setFragment runs even when the tapped tab is
        // already current, so tapping it again loads a fresh root fragment.
        if (v.getId() == tab_learn.getId()) {
            clearBackStack();
            toolbar.setTitle(R.string.learn);
            if (cur_tab != Act_tabs.SECTION_LEARN) {
                cur_tab = Act_tabs.SECTION_LEARN;
            }
            setFragment(true);
        }

        if (v.getId() == tab_mindfulness.getId()) {
            clearBackStack();
            toolbar.setTitle(R.string.practice_mindfulness);
            if (cur_tab != Act_tabs.SECTION_MINDFULNESS) {
                cur_tab = Act_tabs.SECTION_MINDFULNESS;
            }
            setFragment(true);
        }

        if (v.getId() == tab_values.getId()) {
            clearBackStack();
            toolbar.setTitle(R.string.live_values);
            if (cur_tab != Act_tabs.SECTION_VALUES) {
                cur_tab = Act_tabs.SECTION_VALUES;
            }
            setFragment(true);
        }

        if (v.getId() == tab_tasks.getId()) {
            clearBackStack();
            toolbar.setTitle(R.string.track_moments);
            if (cur_tab != Act_tabs.SECTION_TASKS) {
                cur_tab = Act_tabs.SECTION_TASKS;
            }
            setFragment(true);
        }

        if (v.getId() == tab_tips.getId()) {
            clearBackStack();
            toolbar.setTitle(R.string.take_act_ion);
            if (cur_tab != Act_tabs.SECTION_TIPS) {
                cur_tab = Act_tabs.SECTION_TIPS;
            }
            setFragment(true);
        }
    }

    public void initializeTabs() {
        int ActionBarHeight = getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material);
        // Adds about a tenth of the action bar height. For example, 168 px gives 168 / 9.5 =
        // 17.68, and 168 + 17.68 = 185.68, which truncates to 185 px. When called from onCreate,
        // this runs before the first layout pass, so the new height is used at that pass.
        bottomBar_layout.getLayoutParams().height = (int) (ActionBarHeight + ActionBarHeight / 9.5);

        tab_learn.setOnClickListener(this);
        tab_mindfulness.setOnClickListener(this);
        tab_values.setOnClickListener(this);
        tab_tasks.setOnClickListener(this);
        tab_tips.setOnClickListener(this);
    }

    public void setFragment(boolean withFocusOnTitle) {
        // Every tab is first reset to its unselected look (label hidden, icon at half alpha, plain
        // description), so only the tab matching cur_tab ends up highlighted.
        txt_learn.setVisibility(View.GONE);
        txt_mindfulness.setVisibility(View.GONE);
        txt_values.setVisibility(View.GONE);
        txt_tasks.setVisibility(View.GONE);
        txt_tips.setVisibility(View.GONE);
        img_learn.setAlpha(0.5f);
        img_mindfulness.setAlpha(0.5f);
        img_values.setAlpha(0.5f);
        img_tasks.setAlpha(0.5f);
        img_tips.setAlpha(0.5f);
        tab_learn.setContentDescription(getString(R.string.tab_learn));
        tab_mindfulness.setContentDescription(getString(R.string.tab_mindfulness));
        tab_values.setContentDescription(getString(R.string.tab_values));
        tab_tasks.setContentDescription(getString(R.string.tab_tasks));
        tab_tips.setContentDescription(getString(R.string.tab_tips));

        switch (cur_tab) {
            case SECTION_LEARN:
                txt_learn.setVisibility(View.VISIBLE);
                img_learn.setAlpha(1.0f);
                tab_learn.setContentDescription(getString(R.string.tab_learn_selected));
                // The fragment tag is the section's title string, the same text the back stack
                // listener shows once the stack is empty.
                getSupportFragmentManager().beginTransaction()
                        .replace(container.getId(), new Frag_learn(), getString(R.string.learn))
                        .commitAllowingStateLoss();
                C_F_ACT.setActivityTitle(this, getString(R.string.learn));
                toolbar.setTitle(R.string.learn);
                // Before the menu exists this is skipped, and onCreateOptionsMenu applies the same
                // visibility later.
                if (item_fav != null) {
                    item_fav.setVisible(false);
                    item_help.setVisible(false);
                }
                break;
            case SECTION_MINDFULNESS:
                txt_mindfulness.setVisibility(View.VISIBLE);
                img_mindfulness.setAlpha(1.0f);
                tab_mindfulness.setContentDescription(getString(R.string.tab_mindfulness_selected));
                getSupportFragmentManager().beginTransaction()
                        .replace(container.getId(), new Frag_mindfulness(), getString(R.string.practice_mindfulness))
                        .commit();
                C_F_ACT.setActivityTitle(this, getString(R.string.practice_mindfulness));
                toolbar.setTitle(R.string.practice_mindfulness);
                if (item_fav != null) {
                    item_fav.setVisible(false);
                    item_help.setVisible(true);
                }
                // The path is CONF.DIR_HELP, a separator and the file name, and the title is the
                // two strings joined by a space, as in "<mindfulness> <help>".
                cur_help_file = CONF.DIR_HELP + File.separator + CONF.FILE_HELP_MINDFULNESS;
                cur_help_title = getString(R.string.mindfulness) + " " + getString(R.string.help);
                break;
            case SECTION_VALUES:
                txt_values.setVisibility(View.VISIBLE);
                img_values.setAlpha(1.0f);
                tab_values.setContentDescription(getString(R.string.tab_values_selected));
                // The preference defaults to true, so the values help fragment is shown until
                // something stores false under CONF.PROPERTY_FIRST_TIME_VALUES; after that the
                // domains list is shown directly.
                if (C_F.getSharedPreferences(getApplicationContext()).getBoolean(CONF.PROPERTY_FIRST_TIME_VALUES, true)) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(container.getId(), Frag_values_help.newInstance(false), getString(R.string.live_values))
                            .commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(container.getId(), new Frag_value_domains(), getString(R.string.live_values))
                            .commitAllowingStateLoss();
                }
                C_F_ACT.setActivityTitle(this, getString(R.string.live_values));
                toolbar.setTitle(R.string.live_values);
                if (item_fav != null) {
                    item_fav.setVisible(false);
                    item_help.setVisible(true);
                }
                // Only the marker is set here, because the values help screen is opened without a
                // title extra.
                cur_help_file = "VALUES";
                break;
            case SECTION_TASKS:
                txt_tasks.setVisibility(View.VISIBLE);
                img_tasks.setAlpha(1.0f);
                tab_tasks.setContentDescription(getString(R.string.tab_tasks_selected));
                getSupportFragmentManager().beginTransaction()
                        .replace(container.getId(), new Frag_tasks(), getString(R.string.act_moments))
                        .commitAllowingStateLoss();

                // The activity title uses act_moments while the toolbar shows track_moments, so
                // the two titles differ for this section.
                C_F_ACT.setActivityTitle(this, getString(R.string.act_moments));
                toolbar.setTitle(R.string.track_moments);
                if (item_fav != null) {
                    item_fav.setVisible(false);
                    item_help.setVisible(true);
                }
                cur_help_file = CONF.DIR_HELP + File.separator + CONF.FILE_HELP_TASKS;
                cur_help_title = getString(R.string.track_moments) + " " + getString(R.string.help);
                break;
            case SECTION_TIPS:
                txt_tips.setVisibility(View.VISIBLE);
                img_tips.setAlpha(1.0f);
                tab_tips.setContentDescription(getString(R.string.tab_tips_selected));
                // Only this section announces its heading; the others rely on the toolbar title
                // and the accessibility focus move.
                container.announceForAccessibility(getString(R.string.tips) + " " + getString(R.string.heading));
                getSupportFragmentManager().beginTransaction()
                        .replace(container.getId(), new Frag_action(), getString(R.string.take_act_ion))
                        .commitAllowingStateLoss();
                C_F_ACT.setActivityTitle(this, getString(R.string.take_act_ion));
                toolbar.setTitle(R.string.take_act_ion);

                if (item_fav != null) {
                    item_fav.setVisible(false);
                    item_help.setVisible(false);
                }
                break;
        }

        // Moves TalkBack focus to the toolbar so the new section title is read after a tab tap.
        if (withFocusOnTitle) {
            C_F_ACT.focusTalkbackOn(toolbar);
        }
    }

    /**
     * resId is a drawable resource for the menu icon. The title and the optional announcement
     * reflect the favourite state whether or not the menu exists yet.
     */
    public void setFavouriteIcon(int resId, boolean favorite, boolean announceIt) {
        // The icon changes only when the menu exists, but the announcement below still goes out
        // through the container even if it does not.
        if (item_fav != null) {
            item_fav.setIcon(resId);
        }

        if (favorite) {
            if (item_fav != null) {
                item_fav.setTitle(R.string.added_favourite);
            }

            // The announced text matches the new menu title: favorite true gives added_favourite,
            // and false gives add_favourite.
            if (announceIt)
                container.announceForAccessibility(getString(R.string.added_favourite));
        } else {
            if (item_fav != null) {
                item_fav.setTitle(R.string.add_favourite);
            }

            if (announceIt)
                container.announceForAccessibility(getString(R.string.add_favourite));
        }
    }

    /**
     * Calls made before the menu exists are dropped; onCreateOptionsMenu then applies the
     * section's default visibility, not these values.
     */
    public void setMenuVisibility(boolean favVisible, boolean helpVisible) {
        if (item_fav != null) {
            item_fav.setVisible(favVisible);
            item_help.setVisible(helpVisible);
        }
    }

    /**
     * Overrides the help target chosen by setFragment until the next setFragment call. Passing
     * "VALUES" as file sends the help item to the values help screen, and the title is then
     * ignored.
     */
    public void setHelpFile(String file, String title) {
        cur_help_file = file;
        cur_help_title = title;
    }

    /**
     * The tag is used both as the fragment tag and as the back stack entry name, and the back
     * stack listener shows that name as the title. The four animations cover push enter, push
     * exit, pop enter and pop exit.
     */
    public void addFragmentToStack(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                .replace(container.getId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE removes every entry. The pop is queued rather than
     * run at once, so in onClick it executes before the replace that setFragment queues after it.
     */
    public void clearBackStack() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pops the top entry synchronously, so the back stack listener updates the title before this
     * returns. On an empty stack nothing happens.
     */
    public void popBackStack() {
        getSupportFragmentManager().popBackStackImmediate();
    }

}
