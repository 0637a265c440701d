package co.rallaro.sdk.stateful;

/**
 * Told when a session enters or leaves a state.
 */
public interface StateListener {
    void accept(Object target);

    /** The listener of states nothing watches. */
    static void callback0(Void ignored) {
    }
}
