/*
 * Shows a title label and a UCMxWntView, and keeps the list view's data context in step with a
 * stored Quote2 and the fragment lifecycle. onCreateView inflates the layout, stores the root in
 * ViewRegistry.container and keeps both views in viewHolder7, and onViewCreated links the list
 * view back to this fragment. The context is pushed on start, cleared on stop, and pushed on an
 * item change only when animated is true and the fragment is active.
 */
package app.quote3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.mxuicomponent.UCMxWntView;

import app.data2.ColorTheme;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.quote.Quote2;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.util.FormatterAdapter;

public class WarrantFragment extends WorkspaceFragment {
    public final FormatterAdapter viewHolder7 = new FormatterAdapter();
    /**
     * Kept so onStart can reapply it; it is null when the last item was not a Quote2.
     */
    public Quote2 dataContext = null;

    @Override
    public final void onSettingsChanged(Language l) {
        applyLanguage();
        FormatterAdapter ref = this.viewHolder7;
        // The label text is reloaded from its string id on each settings change, and a null label,
        // before the view exists, is skipped.
        if (((TextView) ref.context) != null) {
            ((TextView) ref.context).setText(UiUtil.string(StringIds.LBL_TITLE_WNTLINK));
        }
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onItemChanged(Object item, boolean animated) {
        // Example: a non-Quote2 item stores null, and if animated is true on an active fragment,
        // the view is given a null context.
        this.dataContext = item instanceof Quote2 ? (Quote2) item : null;
        if (animated && isActive()) {
            Quote2 data = this.dataContext;
            FormatterAdapter ref = this.viewHolder7;
            if (((UCMxWntView) ref.formatter) != null) {
                ((UCMxWntView) ref.formatter).setDataContext(data);
            }
        }
    }

    @Override
    public final void onLanguageChanged(ColorTheme theme) {
        super.onLanguageChanged(theme);
        if (((TextView) this.viewHolder7.context) != null) {
            ((TextView) this.viewHolder7.context).setTextColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(LayoutIds.mx_warrant_view_ctrl, container, false);
        ViewRegistry.container = (ViewGroup) root;
        FormatterAdapter ref = this.viewHolder7;
        ref.context = (TextView) root.findViewById(ViewIds.lblTitle);
        ref.formatter = (UCMxWntView) root.findViewById(ViewIds.viewBoxList);
        return root;
    }

    @Override
    public final void onDestroyView() {
        ViewGroup stored = ViewRegistry.container;
        // The shared registry is cleared only while it still holds this fragment's layout, so a
        // container stored later by another view survives.
        if (stored != null && stored.findViewById(ViewIds.viewBoxList) == this.viewHolder7.formatter) {
            ViewRegistry.container = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Object obj = this.viewHolder7.formatter;
        if (((UCMxWntView) obj) != null) {
            ((UCMxWntView) obj).fragment = this;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Quote2 data = this.dataContext;
        FormatterAdapter ref = this.viewHolder7;
        if (((UCMxWntView) ref.formatter) != null) {
            ((UCMxWntView) ref.formatter).setDataContext(data);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Clearing on stop leaves a stopped view with no Quote2; onStart restores it from
        // dataContext.
        FormatterAdapter ref = this.viewHolder7;
        if (((UCMxWntView) ref.formatter) != null) {
            ((UCMxWntView) ref.formatter).setDataContext(null);
        }
    }
}
