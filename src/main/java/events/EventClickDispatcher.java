package events;

import android.view.View;

import app.albetia.AlbeTiaHkFragment;
import app.albetia.LoginButtonListener;

/**
 * Click listener of the login screen's contact button (kind 26): opens the broker's contact page,
 * as the other login screen's contact button does (LoginButtonListener kind 2).
 */
public final class EventClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final AlbeTiaHkFragment fragment;

    public EventClickDispatcher(int kind, AlbeTiaHkFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openLoginDialog(LoginButtonListener.contactUrl, view);
    }
}
