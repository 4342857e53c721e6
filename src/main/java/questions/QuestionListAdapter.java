/*
 * Feeds a RecyclerView one row per word. Each row is built in code as a vertical LinearLayout
 * holding the clue text and a ScanwordListCellsView, which draws that word's cells from the shared
 * Crossword. Rows take the adapter's current colour, paints, font and Crossword when created, so
 * these fields and fontCache must be set before the list first lays out. Binding then only changes
 * the clue, the word index and the tag. The owner sets itemCount, which must not exceed the number
 * of clues.
 */
package questions;

import android.graphics.Paint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppClickListener;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevel.crossword.QuestionList.ScanwordListCellsView;

import common.FontCache;
import game.Crossword;

/**
 * One row per word: its clue above its cells as they stand on the board. A tap on a row runs
 * clickListener with the word index as the row's tag.
 */
public final class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.Row> {
   /**
    * Static and read in onCreateViewHolder, so it has to be set before the first row is built.
    */
   public static FontCache fontCache;

   public int textColor;
   public AppClickListener clickListener;
   public Crossword crossword;
   public int itemCount;
   public Paint backgroundPaint;
   public Paint highlightPaint;
   public Paint linePaint;

   public static final class Row extends RecyclerView.ViewHolder {
      public final TextView clue;
      public final ScanwordListCellsView cells;

      public Row(LinearLayout view, TextView clue, ScanwordListCellsView cells) {
         super(view);
         this.clue = clue;
         this.cells = cells;
      }
   }

   @Override
   public final Row onCreateViewHolder(ViewGroup parent, int viewType) {
      LinearLayout view = new LinearLayout(parent.getContext());
      view.setOrientation(LinearLayout.VERTICAL);
      // 12 dp: at density 2.5 this is 30 px around the row and 15 px under the clue.
      int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
      view.setPadding(padding, padding, padding, padding);
      view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      TextView clue = new TextView(parent.getContext());
      clue.setTextColor(this.textColor);
      clue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      clue.setTypeface(fontCache.typeface);
      clue.setPadding(0, 0, 0, padding / 2);
      view.addView(clue);
      ScanwordListCellsView cells = new ScanwordListCellsView(parent.getContext(), null);
      // Every row's cell view shares the same Crossword and paints; only rowIndex tells the rows
      // apart.
      cells.crossword = this.crossword;
      cells.cellGrid = this.crossword.grid;
      cells.fillPaint = this.backgroundPaint;
      cells.selectedPaint = this.highlightPaint;
      cells.gridPaint = this.linePaint;
      view.addView(cells);
      // One listener serves every row and tells the rows apart by the tag that onBindViewHolder
      // sets.
      view.setOnClickListener(this.clickListener);
      return new Row(view, clue, cells);
   }

   @Override
   public final void onBindViewHolder(Row row, int position) {
      // The tag is the word index, which clickListener reads back when the row is tapped.
      row.itemView.setTag(position);
      row.clue.setText(this.crossword.grid.clues[position]);
      row.cells.rowIndex = position;
      // A row view is reused for other words, so it must redraw with the new rowIndex.
      row.cells.invalidate();
   }

   @Override
   public final int getItemCount() {
      return this.itemCount;
   }
}
