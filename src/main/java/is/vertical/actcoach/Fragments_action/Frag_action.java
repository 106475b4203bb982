/*
 * Shows a menu of three text entries that lead to the tip viewing, metaphor viewing and barrier
 * overcoming screens. onCreateView sizes each entry to a tenth of the screen height and registers
 * this fragment as the click listener for all three. onClick matches the clicked view's id to an
 * entry and asks the host Act_tabs, cast in onCreate, to push the matching fragment with its
 * title. On resume it hides both of the activity's menu options.
 */
package is.vertical.actcoach.Fragments_action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import is.vertical.actcoach.Activities.Act_tabs;
import is.vertical.actcoach.CC.C_F;
import is.vertical.actcoach.R;

public class Frag_action extends Fragment implements View.OnClickListener {

    private Act_tabs activity;

    private TextView txt_view_tips, txt_view_metaphors, txt_overcome;

    public Frag_action() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (Act_tabs) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_tips, container, false);

        txt_view_tips = view.findViewById(R.id.tips_txt_view_tips);
        txt_view_metaphors = view.findViewById(R.id.tips_txt_view_metaphors);
        txt_overcome = view.findViewById(R.id.tips_txt_overcome_barriers);

        // Integer division, so a 1920 pixel tall screen gives 192 per entry and any remainder is
        // dropped.
        int height = C_F.getScreenHeight(getActivity()) / 10;
        txt_view_tips.getLayoutParams().height = height;
        txt_view_metaphors.getLayoutParams().height = height;
        txt_overcome.getLayoutParams().height = height;

        txt_view_tips.setOnClickListener(this);
        txt_view_metaphors.setOnClickListener(this);
        txt_overcome.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        activity.setMenuVisibility(false, false);

        super.onResume();
    }

    @Override
    public void onClick(View v) {

        // The three checks are separate ifs rather than else-ifs; the three views come from
        // different id constants, so only one of them matches a click.
        if (v.getId() == txt_view_tips.getId())
            activity.addFragmentToStack(new Frag_view_tips(), getString(R.string.view_tips));

        if (v.getId() == txt_view_metaphors.getId()) {
            activity.addFragmentToStack(new Frag_view_metaphors(), getString(R.string.view_metaphors));
        }

        if (v.getId() == txt_overcome.getId())
            activity.addFragmentToStack(new Frag_overcome_barriers(), getString(R.string.barriers_to_action));
    }
}
