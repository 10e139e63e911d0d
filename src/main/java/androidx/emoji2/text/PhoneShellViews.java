package androidx.emoji2.text;

/**
 * View references of the phone shell (a, b menu view, c status view, d number pad); the shell
 * casts them where it uses them.
 */
public final class PhoneShellViews {
    public Object a;
    public Object b;
    public Object c;
    public Object d;

    /** kind is the owner's marker; the slots start empty. */
    public PhoneShellViews(int kind) {
    }
}
