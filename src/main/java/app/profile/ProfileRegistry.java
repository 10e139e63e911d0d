package app.profile;

import app.manager.WatchlistManager;
import app.model.SymbolList;

/** Opens the app's saved symbol lists by profile id and type (4: a ticket's local list). */
public final class ProfileRegistry {

    private ProfileRegistry() {
    }

    /** The list of the profile; made empty when create is set and there is none. */
    public static SymbolList openSymbolList(String profileId, int type, boolean create) {
        return WatchlistManager.getInstance().getByKey(profileId, type, create);
    }
}
