/*
 * Renders one learning item's HTML content in a WebView and logs an analytics event each time the
 * view is built. newInstance stores the item in the arguments bundle, onCreate reads it back, and
 * onCreateView loads it into the WebView. The fragment must therefore be created through
 * newInstance, because learn is used without a null check.
 */
package is.vertical.actcoach.Fragments_learn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import is.vertical.actcoach.CC.C_F_ACT;
import is.vertical.actcoach.Data.Learn;
import is.vertical.actcoach.R;

import java.util.HashMap;
import java.util.Map;

public class Frag_learn_content extends Fragment {
    private static final String DATA_LEARN = "learn";
    private Learn learn;
    private WebView wv;

    // HTML background, prepended to every page we load
    private String bg_html = "<body bgcolor=\"#EEEEEE\">";

    public Frag_learn_content() {
        // Empty constructor required for fragment subclasses
    }

    public static Frag_learn_content newInstance(Learn learn) {
        Frag_learn_content frag = new Frag_learn_content();
        Bundle args = new Bundle();
        // Storing the item in the arguments rather than in a field lets it survive when the
        // fragment is recreated.
        args.putSerializable(DATA_LEARN, learn);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            learn = (Learn) getArguments().getSerializable(DATA_LEARN);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.frag_learn_content, container, false);

        wv = rootView.findViewById(R.id.learn_webview);
        updateUI();

        //Log Flurry Event
        Map<String, String> params = new HashMap<>();
        // The event carries the item title under the key "learn"; it fires on every view creation,
        // not only on the first.
        params.put("learn", learn.getTitle());
        C_F_ACT.sendFlurryAnalytics(getActivity(),
                getString(R.string.read_learn), params);

        return rootView;
    }

    public void updateUI() {
        String content = bg_html + learn.getContent();
        // Both the base URL and the history URL are null, so relative links in the content have no
        // base to resolve against.
        wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

}
