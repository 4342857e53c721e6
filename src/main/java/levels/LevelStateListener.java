/*
 * Implemented by level cell holders, which receive each new state code through it.
 */
package levels;

/** A level cell's holder: takes the cell's new state code (LevelAdapter.getItemState). */
public interface LevelStateListener {
    void setState(int state);
}
