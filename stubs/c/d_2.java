// Stand-in for the shrinker-named ActivityResultContracts.StartActivityForResult of AndroidX
// Activity: the input is the Intent to start, the output the result code with its data.
package c;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;

/** Starts an activity for a result. */
public final class d_2 {
    public d_2() {}

    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    public Instrumentation.ActivityResult parseResult(int resultCode, Intent intent) {
        return new Instrumentation.ActivityResult(resultCode, intent);
    }
}
