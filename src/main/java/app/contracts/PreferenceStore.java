package app.contracts;

/** Where the consent state and the IABTCF_* keys are kept. */
public interface PreferenceStore {
}
