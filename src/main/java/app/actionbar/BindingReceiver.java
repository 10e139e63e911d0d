package app.actionbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The broadcast receiver a ReceiverBinding registers: every broadcast it gets is handed to the binding. */
public final class BindingReceiver extends BroadcastReceiver {
    private final ReceiverBinding binding;

    public BindingReceiver(ReceiverBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.binding.onReceive();
    }
}
