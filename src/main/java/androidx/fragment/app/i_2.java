package androidx.fragment.app;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.login.LoginFragment;
import app.login.WorkspaceFragment;
import app.milavan.MilaVanRow;
import app.news2.NewsStoryFragment;
import app.quote.list.OrderTicketFragment;
import app.res.ViewIds;
import app.settings2.AppConfig;

import java.util.ArrayList;

/**
 * Posted UI step with one value, chosen by kind: 1 the shell's last-update time label, 2 the
 * screen's symbol list, 4 a language change, 5 a news source colour, 7 a row caption, 9 the
 * ticket's market label. target's type is fixed by the kind.
 */
public final class i_2 implements Runnable {

    public final Object target;
    public final Object value;
    public final int kind;

    public i_2(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    static void setText(View v, Object text) {
        if (v instanceof TextView) {
            ((TextView) v).setText(text == null ? "" : text.toString());
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                setText(((Activity) target).findViewById(ViewIds.lblTime), value);
                return;
            case 2:
                // The symbols the screen shows, replacing the previous list.
                ((WorkspaceFragment) target).addItems((ArrayList) value, true);
                return;
            case 4: {
                LoginFragment login = (LoginFragment) target;
                login.onAccountLoaded(((AppConfig) value).language);
                return;
            }
            case 5: {
                View root = ((NewsStoryFragment) target).getView();
                View label = root == null ? null : root.findViewById(ViewIds.lblVal_DateTime);
                if (label instanceof TextView) {
                    TextView source = (TextView) label;
                    try {
                        source.setTextColor(Color.parseColor((String) value));
                    } catch (IllegalArgumentException e) {
                        // A colour the mapping spells wrongly leaves the label as it is.
                    }
                }
                return;
            }
            case 7: {
                setText(((MilaVanRow) target).rowViews.keyLabel, value);
                return;
            }
            case 9:
                setText(((OrderTicketFragment) target).views.marketLabel, value);
                return;
            default:
                return;
        }
    }
}
