// Stand-in for androidx.lifecycle (lifecycle-common): Lifecycle, of which utilcode 1.30.7 uses the Event names.
package androidx.lifecycle;

/**
 * Only Event here; androidx also declares State and observer methods.
 */
public abstract class Lifecycle {

    public enum Event {
        ON_CREATE,
        ON_START,
        ON_RESUME,
        ON_PAUSE,
        ON_STOP,
        ON_DESTROY,
        ON_ANY
    }
}
