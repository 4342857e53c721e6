/*
 * Holds static constants for the crossword screen and a lookup from a letter to its position in
 * ALPHABET.
 */
package constants;

/**
 * The crossword screen's fixed values: the alphabet of the answers and the end screen's links.
 */
public final class CrosswordConstants {
   public static final String ALPHABET = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";

   /**
    * Store package names of the studio's other games, in the order of the other-apps cards; index 0
    * is also shown on the end screen.
    */
   public static final String[] crosswordLinks = {"com.solmevel.scanwords", "com.solmevel.fillwords", "com.solmevel.wordsearch"};

   private CrosswordConstants() {
   }

   /**
    * The letter's place in ALPHABET (the size of CellGrid.letterCounts).
    */
   public static int crosswordIndexOf(char letter) {
      // Returns -1 for any character not in ALPHABET, so a caller that indexes an array with the
      // result has to check for it first.
      return ALPHABET.indexOf(letter);
   }
}
