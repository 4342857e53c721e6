package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.b_2;
import androidx.fragment.app.Fragment;

import com.solmevel.crossword.R;

import ads.AdsInitializer;

import widget.RatingView;

import stats.Analytics;

import session.AppSession;

import util.MathUtils;

public class RatingFragment extends Fragment {

    public static final int INITIAL = 0;

    /**
     * Starts at 1; u() sets it to 1 or 2 before the view is built.
     */
    public int state = 1;
    public boolean skipIntro = false;
    public boolean startPending = false;
    public float rating = 0.0f;

    public final b_2 backCallback = new b_2(9, this);

    public RatingFragment() {
    }

    @Override
    public final void A() {
        D_3 = true;
        // Ads are initialized on this call only when startPending was set beforehand.
        if (this.startPending) {
            AdsInitializer.initialize(getContext());
        }
    }

    public final RatingView createRatingView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                        boolean isAlternative) {
        // isAlternative selects which of two layouts is inflated.
        RatingView ratingView = (RatingView)
                layoutInflater.inflate(isAlternative ? 2131427365 : 2131427364,
                        viewGroup, false);
        ratingView.setState(this.state);
        ratingView.setSkipIntro(this.skipIntro);
        ratingView.setBackCallback(this.backCallback);
        TextView textView1 =
                (TextView) ratingView.findViewById(R.id.resultTextView);
        if (textView1 != null) {
            // Ratings above 0.84999 get the first text and above 0.4999 the second; so 0.85 and
            // 0.5 fall in the upper bands, and 0 gets the last.
            textView1.setText(this.rating > 0.84999F ? "Отлично!" :
                    this.rating > 0.4999F ? "Хорошо!" :
                            "Кроссворд решён!");
        }

        return ratingView;
    }

    @Override
    public final View u(LayoutInflater inflater, ViewGroup viewGroup) {
        Context context = requireContext();
        AppSession session = AppSession.get(context);
        Analytics useCounter = Analytics.get(context);
        // The counter is read, incremented and written back as a string each time the view is
        // created.
        int visits = useCounter.getInt(INITIAL, "cCG") + 1;
        useCounter.putString("cCG", Integer.toString(visits));

        int newState;
        // skipIntro always gives state 1. Otherwise state 2 needs "cRD" not equal to "Y" and the
        // count past the "cNR" threshold.
        if (!skipIntro) {
            Analytics analytics = session.analytics;
            String rated = analytics.store.getString("cRD");
            if ((rated == null || !rated.equals("Y"))
                    && visits > analytics.getInt(MathUtils.ratingInterval(0), "cNR")) {
                newState = 2;
            } else {
                analytics.getInt(7, "cNP");
                newState = 1;
            }
        } else {
            newState = 1;
        }
        this.state = newState;

        if (newState == 2) {
            // Counts this request and stores the game count at which the next one is due.
            Analytics analytics = session.analytics;
            int requests = analytics.getInt(0, "cRC") + 1;
            // This reads back the count written above, so the due point is measured from the
            // current view.
            int games = analytics.getInt(0, "cCG");
            analytics.putString("cRC", Integer.toString(requests));
            // Example: with requests 2 and games 12, "cNR" becomes ratingInterval(2) plus 12.
            analytics.putString("cNR", Integer.toString(MathUtils.ratingInterval(requests) + games));
        } else if (newState == 3) {
            Analytics analytics = session.analytics;
            analytics.putString("cNP", Integer.toString(analytics.getInt(0, "cCG") + 10));
        }

        FrameLayout rootView = new FrameLayout(context);
        // Both -1 values are MATCH_PARENT, so the wrapper fills its parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        rootView.setLayoutParams(layoutParams);
        boolean isAlternative = false;
        // The alternative layout is used only in state 1, and only while "cADH" is unset.
        if (this.state == 1) {
            isAlternative = session.analytics.store.getString("cADH") == null;
        }
        View ratingView = createRatingView(inflater, viewGroup, isAlternative).getView();
        rootView.addView(ratingView);
        return rootView;
    }
}
