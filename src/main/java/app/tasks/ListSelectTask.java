package app.tasks;

import app.settings3.SettingsFragment;

/** Runnable that marks a row of the settings menu as the chosen one (kind 4). */
public final class ListSelectTask implements Runnable {
    public final SettingsFragment fragment;
    public final int index;
    public final int kind;

    public ListSelectTask(SettingsFragment fragment, int index, int kind) {
        this.fragment = fragment;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.settingMenuContent != null && index < fragment.settingMenuContent.getCount()) {
            fragment.settingMenuContent.setItemChecked(index, true);
        }
    }
}
