package app.profile;

/**
 * Key of one watchlist profile: its code and its type (0 the user's own lists, 1 lists that need
 * a network connection to load). Profiles key the watchlist manager's map.
 */
public class ProfileItem {
    public final String code;
    public final int type;

    public ProfileItem(String code, int type) {
        this.code = code == null ? "" : code;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ProfileItem)) {
            return false;
        }
        ProfileItem p = (ProfileItem) other;
        return p.type == this.type && p.code.equals(this.code);
    }

    @Override
    public int hashCode() {
        return this.code.hashCode() * 31 + this.type;
    }
}
