/*
 * Shows a vertical list of questions with dividers and scrolls back to a saved position on resume.
 * onCreateView inflates the layout. onViewCreated finds the RecyclerView, attaches a
 * LinearLayoutManager, the divider and the adapter if one is already assigned, then records a
 * quarter of the screen width. onResume uses that value as the scroll offset when scrollState
 * holds a position of 0 or more.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevel.crossword.R;

import game.Crossword;

import questions.QuestionListAdapter;

import util.DensityUtil;

public class RecyclerFragment extends Fragment {
    /**
     * Only its position is read here; a negative value means no scroll.
     */
    public Crossword scrollState = null;

    public RecyclerView recyclerView = null;
    /**
     * Attached only if assigned before onViewCreated runs; assigning it later does not reach the
     * list here.
     */
    public QuestionListAdapter adapter = null;
    public LinearLayoutManager layoutManager = null;

    public int sidePadding = 0;

    @Override
    public final void onResume() {
        super.onResume();
        // Restores the saved position only when onViewCreated() has set up the list and the
        // position is not negative.
        if (recyclerView != null
                && scrollState != null
                && scrollState.position >= 0
        ) {
            // The offset is sidePadding from onViewCreated(); it stays 0 if that returned
            // early.
            layoutManager.scrollToPositionWithOffset(
                    scrollState.position, sidePadding);
            // Forces a redraw after the jump.
            recyclerView.invalidate();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = getContext();
        // Returning early when detached leaves recyclerView null, so onResume() skips the
        // scroll.
        if (context == null) {
            return;
        }

        recyclerView = view.findViewById(R.id.questionListView);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = context.getResources().getDrawable(R.drawable.divider);
        if (dividerDrawable == null) {
            // DividerItemDecoration.setDrawable needs a non-null drawable, so a missing one fails
            // here before the decoration is added.
            throw new IllegalArgumentException("Drawable cannot be null.");
        }

        itemDecoration.setDrawable(dividerDrawable);
        this.recyclerView.addItemDecoration(itemDecoration);
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        int screenWidth = DensityUtil.get(context).widthPixels;
        // Example: a screen 1080 px wide gives an offset of 270 px; integer division drops any
        // remainder.
        sidePadding = screenWidth / 4;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scroll_frag_layout, container, false);
    }
}
