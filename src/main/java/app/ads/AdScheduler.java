package app.ads;

/**
 * The owner of a waterfall, as the loaders' callbacks see it; AdManager implements it.
 */
public interface AdScheduler {
}
