/*
 * Shows a vertical list of cards from CardAdapter, with a divider between the rows and a click
 * area wired to a back listener. It refreshes FlagHolder on pause and on resume, as CrosswordPage
 * does.
 */
package com.solmevel.crossword;

import common.FlagHolder;
import common.FontCache;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppClickListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.BackClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.ui.CardAdapter;

public class OtherAppsPage extends AppCompatActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);

        TextView textView = findViewById(R.id.textView);
        textView.setTypeface(FontCache.get(this).bold);

        View view = findViewById(R.id.clickArea);
        view.setOnClickListener(new BackClickListener(this, this, 2));

        RecyclerView myList = findViewById(R.id.recyclerView);
        // Orientation 1 is vertical, and the list is not reversed.
        myList.setLayoutManager(new LinearLayoutManager(this, 1, false));

        CardAdapter adapter = new CardAdapter();
        adapter.clickListener = new AppClickListener(3, adapter);
        adapter.context = this;
        myList.setAdapter(adapter);

        // The divider orientation 1 is vertical, matching the layout manager.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(myList.getContext(), 1);
        Drawable divider = getResources().getDrawable(R.drawable.hl_line);
        // setDrawable needs a non-null drawable, so a missing resource stops here.
        if (!(divider != null))
            throw new IllegalArgumentException("Drawable cannot be null.");
        dividerItemDecoration.setDrawable(divider);
        myList.addItemDecoration(dividerItemDecoration);
    }



    @Override
    public final void onPause()
    {
        super.onPause();

        FlagHolder.refresh();
    }


    @Override
    public final void onResume()
    {
        super.onResume();

        FlagHolder.refresh();
    }
}
