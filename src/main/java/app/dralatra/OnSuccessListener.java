package app.dralatra;

/**
 * A screen told when its request succeeded and it may be enabled again. Callbacks no one needs do
 * nothing.
 */
public interface OnSuccessListener {

    default void onEnabled2() {
    }
}
