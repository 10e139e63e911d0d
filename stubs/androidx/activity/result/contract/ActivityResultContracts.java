// Stand-in for ActivityResultContracts of AndroidX Activity (androidx.activity.result.contract), with
// the one contract the app uses, StartActivityForResult: the input is the Intent to start, the output
// the result code with its data.
package androidx.activity.result.contract;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;

/** The standard activity result contracts. */
public final class ActivityResultContracts {
    private ActivityResultContracts() {}

    /** Starts an activity for a result. */
    public static final class StartActivityForResult {
        public StartActivityForResult() {}

        public Intent createIntent(Context context, Intent input) {
            return input;
        }

        public Instrumentation.ActivityResult parseResult(int resultCode, Intent intent) {
            return new Instrumentation.ActivityResult(resultCode, intent);
        }
    }
}
