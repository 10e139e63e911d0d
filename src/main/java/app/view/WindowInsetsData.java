package app.view;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * A view's window insets (the platform WindowInsets in impl) with the system window sides read
 * as left/top/right/bottom, and a copy with other sides.
 */
public final class WindowInsetsData {
    public final WindowInsets impl;

    public WindowInsetsData(WindowInsets impl) {
        this.impl = impl;
    }

    private Insets bars() {
        return impl.getInsets(WindowInsets.Type.systemBars());
    }

    public int left() {
        return bars().left;
    }

    public int top() {
        return bars().top;
    }

    public int right() {
        return bars().right;
    }

    public int bottom() {
        return bars().bottom;
    }

    /** The same insets with the system window sides replaced. */
    public WindowInsetsData withInsets(int left, int top, int right, int bottom) {
        WindowInsets replaced = new WindowInsets.Builder(impl)
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(left, top, right, bottom))
                .build();
        return new WindowInsetsData(replaced);
    }
}
