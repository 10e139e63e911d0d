package interaction;

/**
 * A chart's touch interaction service, set up once on first use so that annotations can take
 * their behaviour from it.
 */
public class InteractionManager {
    private boolean initialized = false;

    /** Sets the manager up on first call; later calls do nothing. */
    public final synchronized void ensureInitialized() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
    }
}
