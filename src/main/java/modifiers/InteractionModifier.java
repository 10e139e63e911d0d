package modifiers;

/** A chart gesture handler that can be switched off (active false) without being removed. */
public class InteractionModifier {
    /** Whether the handler takes touches. */
    public boolean active = true;
}
