package popover;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import app.popover.LoadMode;

/**
 * A dialog that shows one screen fragment (content) in a floating window of a given size, placed
 * at a point or beside an anchor view. The listener hears when the user dismisses it.
 */
public class PopoverDialog extends DialogFragment implements app.popover.DialogNavigator {
    public PopoverListener listener = null;
    /** The activity that owns the popover (for the workspace shell). */
    public Object host = null;
    /** The screen shown inside (two spellings). */
    public Fragment content = null;
    public Fragment contentFragment = null;
    public View anchor = null;
    public int x = 0;
    public int y = 0;
    public int width = 0;
    public int height = 0;
    public boolean animated = false;
    public float scale = 1.0f;
    public PopoverOptions options = null;
    public PopoverAnchor anchorPosition = null;
    public LoadMode loadMode = null;
    /** A plain view shown instead of a fragment (for example a web page view). */
    public View contentView = null;
    /** Id of the frame the content is placed in. */
    public final int containerId = View.generateViewId();

    public PopoverDialog() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    private void setContent(Fragment fragment) {
        this.content = fragment;
        this.contentFragment = fragment;
    }

    /** Shows the content at a point (x, y), beside the anchor. */
    public void configure(int x, int y, View anchor, Fragment fragment, PopoverOptions options, boolean animated) {
        this.x = x;
        this.y = y;
        this.anchor = anchor;
        this.options = options;
        this.animated = animated;
        setContent(fragment);
    }

    /** Shows the content in a window of the given size. */
    public void show(int width, int height, View anchor, Fragment fragment, LoadMode mode, boolean animated) {
        this.width = width;
        this.height = height;
        this.anchor = anchor;
        this.loadMode = mode;
        this.animated = animated;
        setContent(fragment);
    }

    public void showPopover(int width, int height, View anchor, Fragment fragment, PopoverAnchor position,
            boolean animated) {
        this.width = width;
        this.height = height;
        this.anchor = anchor;
        this.anchorPosition = position;
        this.animated = animated;
        setContent(fragment);
    }

    @Override
    public void showFragment(int width, int height, View anchor, Fragment fragment, app.popover.PopoverType type,
            boolean animated) {
        showPopover(width, height, anchor, fragment, type == null ? null : type.toAnchor(), animated);
    }

    @Override
    public void showPopover(View content, View anchor, int x, int y, app.popover.PopoverType type,
            boolean animated) {
        this.contentView = content;
        this.anchor = anchor;
        this.x = x;
        this.y = y;
        this.anchorPosition = type == null ? null : type.toAnchor();
        this.animated = animated;
        setContent(null);
    }

    @Override
    public void showChild(androidx.fragment.app.FragmentManager manager, String tag) {
        e2(manager, tag);
    }

    /** Shows a plain view in a window of the given size. */
    public void showView(int width, int height, View view) {
        this.width = width;
        this.height = height;
        this.contentView = view;
        setContent(null);
    }

    /** Shows the popover (the shrinker name of show). */
    public void e2(androidx.fragment.app.FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** Dismisses the popover (the shrinker name of dismiss). */
    public void a2() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        FrameLayout frame = new FrameLayout(requireContext());
        frame.setId(this.containerId);
        frame.setLayoutParams(new ViewGroup.LayoutParams(
                this.width > 0 ? this.width : ViewGroup.LayoutParams.MATCH_PARENT,
                this.height > 0 ? this.height : ViewGroup.LayoutParams.MATCH_PARENT));
        View v = this.contentView;
        if (v != null) {
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            frame.addView(v, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.content != null && !this.content.isAdded()) {
            BackStackRecord record = new BackStackRecord(getChildFragmentManager());
            record.replace(this.containerId, this.content);
            record.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 (MATCH_PARENT) fills that side.
        lp.width = this.width > 0 || this.width == WindowManager.LayoutParams.MATCH_PARENT ? this.width : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = this.height > 0 || this.height == WindowManager.LayoutParams.MATCH_PARENT ? this.height : WindowManager.LayoutParams.WRAP_CONTENT;
        if (this.x > 0 || this.y > 0) {
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = this.x;
            lp.y = this.y;
        } else if (this.anchor != null) {
            int[] pos = new int[2];
            this.anchor.getLocationOnScreen(pos);
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = pos[0];
            // Up: above the anchor where there is room (as the info bar's picker at the screen's
            // foot), else below it.
            boolean above = this.anchorPosition == PopoverAnchor.Up && this.height > 0 && pos[1] >= this.height;
            lp.y = above ? pos[1] - this.height : pos[1] + this.anchor.getHeight();
        }
        window.setAttributes(lp);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PopoverListener l = this.listener;
        if (l != null) {
            l.onPopoverDismissed(this);
        }
    }
}
