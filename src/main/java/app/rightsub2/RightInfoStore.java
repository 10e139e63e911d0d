package app.rightsub2;

import java.util.HashMap;

import app.account.RightInfo;

/** The rights information of each client account, one object per account key, kept for the app. */
public final class RightInfoStore {
    private static final HashMap<String, RightInfo> STORE = new HashMap<>();

    private RightInfoStore() {
    }

    /** The rights info of key; made when create is set and there is none, else null. */
    public static RightInfo find(String key, boolean create) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        synchronized (STORE) {
            RightInfo info = STORE.get(key);
            if (info == null && create) {
                info = new RightInfo(key);
                STORE.put(key, info);
            }
            return info;
        }
    }
}
