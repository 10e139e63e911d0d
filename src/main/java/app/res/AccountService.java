package app.res;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.data.NetworkChecker;

/**
 * Account requests made before login (password reset). Each accepted request gets an id and is
 * kept, with what the user entered, until its answer arrives (complete).
 */
public final class AccountService {
    /** A reset request the user made: login id, HKID and email as entered. */
    public static final class ResetRequest {
        public final String id;
        public final String loginId;
        public final String hkid;
        public final String email;

        ResetRequest(String id, String loginId, String hkid, String email) {
            this.id = id;
            this.loginId = loginId;
            this.hkid = hkid;
            this.email = email;
        }
    }

    public final AppContext app;
    public final ConcurrentHashMap<String, ResetRequest> pending = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger();

    public AccountService(AppContext app) {
        this.app = app;
    }

    /**
     * Registers a password reset for the three entries and returns its id; null when an entry is
     * empty or there is no network, so the caller shows no progress for it.
     */
    public String requestPasswordReset(String loginId, String hkid, String email) {
        if (isEmpty(loginId) || isEmpty(hkid) || isEmpty(email) || !NetworkChecker.isAvailable()) {
            return null;
        }
        String id = "PWR" + System.currentTimeMillis() + "-" + sequence.incrementAndGet();
        pending.put(id, new ResetRequest(id, loginId.trim(), hkid.trim(), email.trim()));
        return id;
    }

    /** The answer to request id arrived: it is no longer pending. Returns the request, or null. */
    public ResetRequest complete(String id) {
        return id == null ? null : pending.remove(id);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
