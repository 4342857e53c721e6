/*
 * ensureLoaded builds everything once from the loader's map of named line arrays: the clue map,
 * then the random pack, then the primary pack. Each pack is its own LazyData that keeps its lines,
 * the shared clue map and, in value, the offsets where its levels start. load then parses one
 * level into a CellGrid on demand. A non-null value marks the outer object as loaded and is
 * written last, so a reader that sees it through the volatile field also sees randomLevels.
 */
package data;

import androidx.activity.result.AppLoader;
import androidx.recyclerview.widget.WordRect;

import com.solmevel.crossword.GlobalApp;

import model.CellGrid;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The level packs, built on first use from the entries the startup loader kept. The published
 * object holds the fixed pack in value and the random pack in randomLevels; a pack holds in value
 * the line offsets of its levels (with the end as the last offset) and builds a level on load.
 *
 * Pack lines: "rows columns" starts a level, "row column -|| WORD" places a word across (-) or
 * down (|). The clue set holds "WORD clue text" lines.
 */
public final class LazyData {

    private static final String FILLERS = "АБВГДЕЖЗИКЛМНОПРСТУХЦЧШЫЭЮЯ";

    public volatile Object value;
    public volatile Object randomLevels;
    public String primaryLevel;
    public String randomLevel;
    public AppLoader loader;
    private String[] lines;
    private Map<String, String> clues;

    public synchronized void ensureLoaded() {
        // Later calls return here at once; loader and a non-null primaryLevel must be set before
        // the first call.
        if (this.value != null) {
            return;
        }
        @SuppressWarnings("unchecked")
        Map<String, String[]> entries = this.loader.e != null ? (Map<String, String[]>) this.loader.e : new HashMap<>();
        Map<String, String> clues = new HashMap<>();
        // The clue set's key is primaryLevel after its first '_', e.g. "a_b" gives "b"; with no
        // '_', indexOf returns -1 and the whole name is used, and a missing set leaves the clue
        // map empty.
        String[] clueLines = entries.get(primaryLevel.substring(primaryLevel.indexOf('_') + 1));
        for (String line : clueLines != null ? clueLines : new String[0]) {
            // Each clue line is split at its first space into the word and its clue text; a line
            // with no space makes substring(0, -1) throw.
            int space = line.indexOf(' ');
            clues.put(line.substring(0, space), line.substring(space + 1));
        }
        this.randomLevels = pack(entries.get(randomLevel), clues);
        this.value = pack(entries.get(primaryLevel), clues);
    }

    private static LazyData pack(String[] lines, Map<String, String> clues) {
        LazyData pack = new LazyData();
        pack.lines = lines != null ? lines : new String[0];
        pack.clues = clues;
        int[] offsets = new int[pack.lines.length + 1];
        int count = 0;
        for (int i = 0; i < pack.lines.length; i++) {
            // A line with exactly two space-separated fields is a size line, so its index starts a
            // level; e.g. lines "3 4", "0 0 - CAT", "1 0 | CO", "2 2", "0 0 - DOG" give offsets 0
            // and 3.
            if (pack.lines[i].split(" ").length == 2) {
                offsets[count++] = i;
            }
        }
        // The closing offset lets every level, the last one included, find its word count as the
        // next offset minus its own minus 1; the example above becomes [0, 3, 5].
        offsets[count] = pack.lines.length;
        pack.value = Arrays.copyOf(offsets, count + 1);
        return pack;
    }

    /** Builds level index of this pack; an index past the end wraps round (random crosswords). */
    public CellGrid load(int index) {
        int[] offsets = (int[]) this.value;
        // Indices wrap, so with 2 levels index 5 loads level 1; a pack with no levels has a single
        // offset, and the modulo then throws ArithmeticException.
        int level = index % (offsets.length - 1);
        int from = offsets[level];
        int count = offsets[level + 1] - from - 1;
        String[] size = lines[from].split(" ");
        Random random = GlobalApp.random;
        WordRect[] words = new WordRect[count];
        char[][] solutions = new char[count][];
        char[][] letters = new char[count][];
        String[] wordClues = new String[count];
        int[] order = new int[count];
        for (int w = 0; w < count; w++) {
            String[] parts = lines[from + 1 + w].split(" ");
            int row = Integer.parseInt(parts[0]);
            int column = Integer.parseInt(parts[1]);
            int last = parts[3].length() - 1;
            boolean across = parts[2].equals("-");
            // An across word spans columns column to column+last in one row, and any other marker
            // than "-" spans rows row to row+last; e.g. "1 2 | CAT" covers rows 1 to 3 in column
            // 2.
            words[w] = new WordRect(row, column, across ? row : row + last, across ? column + last : column);
            solutions[w] = parts[3].toCharArray();
            // A word with no clue line gets a null clue.
            wordClues[w] = clues.get(parts[3]);
            letters[w] = keys(solutions[w], random);
            order[w] = w;
        }
        return new CellGrid(Integer.parseInt(size[0]), Integer.parseInt(size[1]), words, solutions, letters, wordClues, order, random);
    }

    /** The 14 keyboard keys of a word: its letters and random others, shuffled. */
    private static char[] keys(char[] word, Random random) {
        char[] keys = new char[14];
        for (int i = 0; i < keys.length; i++) {
            // The word's letters fill the first slots and random FILLERS the rest, so every letter
            // of a word up to 14 long is on the keyboard; letters past the 14th are dropped.
            keys[i] = i < word.length ? word[i] : FILLERS.charAt(random.nextInt(FILLERS.length()));
        }
        // A Fisher-Yates shuffle of all 14 keys, drawing from GlobalApp.random, so the letters'
        // keyboard places are random.
        for (int i = keys.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            char c = keys[i];
            keys[i] = keys[j];
            keys[j] = c;
        }
        return keys;
    }
}
