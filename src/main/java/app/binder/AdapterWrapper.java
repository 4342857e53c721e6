package app.binder;

// A mediation adapter handed back by the remote creator.
public interface AdapterWrapper {
}
