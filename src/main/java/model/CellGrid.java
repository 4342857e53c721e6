/*
 * Holds one level's data as parallel arrays indexed by word. words[i], solutions[i], letters[i]
 * and clues[i] all describe the same word i, and CrosswordTask counts the words by the length of
 * solutions.
 */
package model;

import androidx.recyclerview.widget.WordRect;

import java.util.Random;

/**
 * One level: the board size and, per word, its cells, answer, keyboard letters and clue.
 */
public final class CellGrid {
   /**
    * Scratch counts per alphabet letter, used while removing keyboard letters.
    */
   public static final int[] letterCounts = new int[33];

   public final int rows;
   public final int columns;
   public final WordRect[] words;
   /**
    * Per word, the answer letters; the number of rows is the level's word count.
    */
   public final char[][] solutions;
   /**
    * The 14 keyboard keys of each word (2 rows of 7); 0 is no key, '@' a removed key.
    */
   public final char[][] letters;
   public final String[] clues;
   /**
    * The order in which words are chosen first and stepped through.
    */
   public final int[] order;
   public final Random random;

   public CellGrid(int rows, int columns, WordRect[] words, char[][] solutions, char[][] letters, String[] clues, int[] order, Random random) {
      this.rows = rows;
      this.columns = columns;
      this.words = words;
      this.solutions = solutions;
      this.letters = letters;
      this.clues = clues;
      this.order = order;
      this.random = random;
   }
}
