package androidx.fragment.app;

import android.app.Instrumentation;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContracts;

import app.webview2.ResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Registers a fragment's activity-result launcher when the fragment attaches: the launcher it
 * puts in the shared reference starts the contract's intent from the host activity under a
 * request code of its own, and the result coming back for that code (dispatchResult, called by
 * the host activity's onActivityResult) is parsed by the contract and handed to the callback.
 */
public final class ResultLauncherRegistrar implements Fragment.OnPreAttachedListener {

    /** First request code handed out; codes stay within the 16 bits an activity allows. */
    static final int FIRST_CODE = 0x5200;

    static int nextCode = FIRST_CODE;

    /** Launchers waiting for a result, by request code. */
    static final Map<Integer, Launcher> PENDING = new HashMap<>();

    public final Fragment fragment;
    public final ResultRegistryProvider registry;
    public final AtomicReference ref;
    public final ActivityResultContracts.StartActivityForResult contract;
    public final ResultCallback callback;

    public ResultLauncherRegistrar(Fragment fragment, ResultRegistryProvider registry, AtomicReference ref, ActivityResultContracts.StartActivityForResult contract, ResultCallback callback) {
        this.fragment = fragment;
        this.registry = registry;
        this.ref = ref;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public void onPreAttached() {
        int code;
        synchronized (PENDING) {
            code = nextCode++;
            if (nextCode > 0xFFFF) {
                nextCode = FIRST_CODE;
            }
        }
        ref.set(new Launcher(this, code));
    }

    /**
     * Delivers an activity result; true when a launcher of this class was waiting for
     * requestCode.
     */
    public static boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Launcher launcher;
        synchronized (PENDING) {
            launcher = PENDING.remove(requestCode);
        }
        if (launcher == null) {
            return false;
        }
        Instrumentation.ActivityResult result = launcher.owner.contract.parseResult(resultCode, data);
        launcher.owner.callback.onActivityResult(result);
        return true;
    }

    /** The registered launcher: starts the contract's intent for one request code. */
    public static final class Launcher {
        public final ResultLauncherRegistrar owner;
        public final int requestCode;

        Launcher(ResultLauncherRegistrar owner, int requestCode) {
            this.owner = owner;
            this.requestCode = requestCode;
        }

        public void launch(Intent input) {
            FragmentActivity activity = owner.registry.get();
            Intent intent = owner.contract.createIntent(activity, input);
            synchronized (PENDING) {
                PENDING.put(requestCode, this);
            }
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (RuntimeException e) {
                synchronized (PENDING) {
                    PENDING.remove(requestCode);
                }
                throw e;
            }
        }
    }
}
