package app.markers;

// Marks read-only iterators over ints.
public interface IntIterableBase {
}
