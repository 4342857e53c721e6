/*
 * Measures a RecyclerView after first letting its adapter, when it is a LevelAdapter, configure
 * itself from the context.
 */
package com.solmevel.crossword.Grid;

import levels.LevelAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public class LevelListRecyclerView extends RecyclerView {
    public LevelListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // configure runs on every measure pass, before the RecyclerView measures its children.
        Adapter adapter = getAdapter();
        if (adapter != null) {
            try {
                // Any other adapter type throws ClassCastException here; it is caught and logged,
                // and measuring still proceeds.
                LevelAdapter levelAdapter = (LevelAdapter) adapter;
                levelAdapter.configure(getContext());
            } catch (Exception e) {
                Log.e("LevelList", "Wrong adapter type");
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
