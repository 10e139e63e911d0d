package core;

/** A chart element whose updates can be held back while a batch of changes is made. */
public interface Suspendable {
    /** Opens a hold; updates wait until the returned lock is disposed. */
    UpdateSuspender newUpdateLock();
}
