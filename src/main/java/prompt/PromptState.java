/*
 * Keeps the counters for start-screen prompts in static slots. instance is assigned elsewhere and
 * can be null; survey is built lazily on the first getSurvey.
 */
package prompt;

/**
 * State of one server prompt on the start screen: mode 0 keeps it off; while on, every resume uses
 * one of remaining, and every show tried one of attempts; lastShown is in seconds.
 * instance is the prompt, survey the survey (StartPage schedules both the same way).
 */
public final class PromptState {
    public static PromptState instance;
    private static PromptState survey;
    /** The prompt's address; the two %s are "Y" or "N", then "" or "12" (StartPage picks them by mode). */
    public static String messageFormat = "http://games.example/android_games/api.php?CAD_RU_%s%s=1";

    public int mode;
    public int remaining;
    public int attempts;
    public long lastShown;

    /**
     * The survey is created on first use only, and later calls return the same object.
     */
    public static PromptState getSurvey() {
        if (survey == null) {
            PromptState s = new PromptState();
            s.remaining = 100;
            s.attempts = 5;
            // A new survey starts with 100 resumes and 5 show attempts.
            survey = s;
        }
        return survey;
    }
}
