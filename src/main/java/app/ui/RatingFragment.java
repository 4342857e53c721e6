/*
 * Shows the end-of-game screen and uses stored counters to choose among states 1, 2 and 3.
 * onCreateView increments the game counter "cCG", picks the state, and stores the count at which
 * states 2 or 3 next fall due. It then builds the layout through createRatingView inside a
 * full-size FrameLayout. The title text depends on the rating field, and skipIntro both forces
 * state 1 and is passed to the view.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.AppTask;
import androidx.fragment.app.Fragment;

import com.solmevel.crossword.R;

import ads.AdsInitializer;

import com.solmevel.crossword.Layouts.GameEndLayout;

import storage.Analytics;

import session.AnalyticsSession;

import util.MathUtils;

public class RatingFragment extends Fragment {

    /**
     * Passed as the first getInt argument when reading "cCG", so a first game with nothing stored
     * counts as 1.
     */
    public static final int INITIAL = 0;

    /**
     * Starts at 1; onCreateView() sets it to 1, 2 or 3 before the view is built.
     */
    public int state = 1;
    public boolean skipIntro = false;
    /**
     * While this is true, every resume calls AdsInitializer.initialize with the current context.
     */
    public boolean operationPending = false;
    public float rating = 0.0f;

    /**
     * Attached to every rating view that createRatingView builds.
     */
    public final AppTask backCallback = new AppTask(9, this);

    public RatingFragment() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.operationPending) {
            AdsInitializer.initialize(getContext());
        }
    }

    public final GameEndLayout createRatingView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                        boolean isAlternative) {
        // isAlternative picks one of two layout resources; both must inflate to a GameEndLayout,
        // or the cast throws.
        GameEndLayout ratingView = (GameEndLayout)
                layoutInflater.inflate(isAlternative ? 2131427365 : 2131427364,
                        viewGroup, false);
        ratingView.setMode(this.state);
        ratingView.setLost(this.skipIntro);
        ratingView.attach(this.backCallback);
        TextView textView1 =
                (TextView) ratingView.findViewById(R.id.Title);
        // A layout may lack the title view, so it is null-checked before use.
        if (textView1 != null) {
            // Example: a rating of 0.9 gives the first text, 0.5 gives the second (0.5 > 0.4999),
            // and 0.3 gives the last.
            textView1.setText(this.rating > 0.84999F ? "Отлично!" :
                    this.rating > 0.4999F ? "Хорошо!" :
                            "Кроссворд решён!");
        }

        return ratingView;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Context context = requireContext();
        AnalyticsSession session = AnalyticsSession.get(context);
        Analytics useCounter = Analytics.get(context);
        // The count is stored as a string and re-saved on every call, so each view creation counts
        // as one game.
        int visits = useCounter.getInt(INITIAL, "cCG") + 1;
        useCounter.put("cCG", Integer.toString(visits));

        int newState;
        // skipIntro always gives state 1. Otherwise state 2 needs "cRD" not equal to "Y" and the
        // count past the "cNR" threshold, and state 3 the count past the "cNP" threshold.
        if (!skipIntro) {
            Analytics analytics = session.analytics;
            String rated = analytics.store.getString("cRD");
            if ((rated == null || !rated.equals("Y"))
                    && visits > analytics.getInt(MathUtils.ratingInterval(0), "cNR")) {
                newState = 2;
            } else {
                // Example: with "cNP" unset the threshold is 7, so the eighth game gives state 3
                // unless state 2 was chosen.
                newState = visits > analytics.getInt(7, "cNP") ? 3 : 1;
            }
        } else {
            newState = 1;
        }
        this.state = newState;

        if (newState == 2) {
            // Counts this request and stores the game count at which the next one is due.
            Analytics analytics = session.analytics;
            int requests = analytics.getInt(0, "cRC") + 1;
            int games = analytics.getInt(0, "cCG");
            analytics.put("cRC", Integer.toString(requests));
            // games reads back the count saved just above, so the next request falls due
            // ratingInterval(requests) games later, and the interval depends on how many requests
            // came before.
            analytics.put("cNR", Integer.toString(MathUtils.ratingInterval(requests) + games));
        } else if (newState == 3) {
            Analytics analytics = session.analytics;
            // State 3 pushes itself back ten games: with "cCG" at 8, "cNP" becomes 18.
            analytics.put("cNP", Integer.toString(analytics.getInt(0, "cCG") + 10));
        }

        FrameLayout rootView = new FrameLayout(context);
        // -1 is MATCH_PARENT, so the container fills its parent in both directions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        rootView.setLayoutParams(layoutParams);
        boolean isAlternative = false;
        if (this.state == 1) {
            // Only state 1 can use the alternative layout, and only while "cADH" has never been
            // stored.
            isAlternative = session.analytics.store.getString("cADH") == null;
        }
        View ratingView = createRatingView(inflater, viewGroup, isAlternative).asView();
        rootView.addView(ratingView);
        return rootView;
    }
}
