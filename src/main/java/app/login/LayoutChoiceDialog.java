/*
 * Dialog that lets the user choose one of five workspace layouts. onAttach takes the app context
 * and the state singletons, F1 wires the five layout buttons, and onClick maps the pressed button
 * to a template index that it sends to the root activity as a LayoutSwitchTask. The window is
 * created full size without a title and is then set to 70% of the screen in onResume. A click does
 * not close this dialog; it closes the activity's sidebar panel, and onDismiss posts a task to the
 * root activity.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import app.mapping.LayoutType;
import app.res.AppContext;
import app.res.LayoutIds;
import app.res.LayoutSwitchTask;
import app.res.NullThrowTask;
import app.res.RootActivity;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

public class LayoutChoiceDialog extends DialogFragment
        implements View.OnClickListener {

    public AppConfig appState;
    public TradeSessionState tradeState;
    public AppContext app;
    /**
     * Index of the button to show as activated, in the order of the id array in F1 (0 for Full up
     * to 4 for Four). The default -1 activates none.
     */
    public int selectedLayout = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            Activity act = (Activity) context;
            // Assumes the application object is an AppContext; any other type throws
            // ClassCastException here.
            this.app = (AppContext) act.getApplicationContext();
            this.appState = AppConfig.getInstance();
            this.tradeState = TradeSessionState.getInstance();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View F1(LayoutInflater layoutInflater,
                             ViewGroup parent) {
        Dialog dialog = getDialog();
        dialog.setTitle("Layout Choice");

        View view = layoutInflater.inflate(LayoutIds.layout_options_view_ctrl,
                parent, false);
        int[] viewId = {
                ViewIds.btn_LayoutFull,
                ViewIds.btn_LayoutLeftRight,
                ViewIds.btn_LayoutThree,
                ViewIds.btn_LayoutCellAndTable,
                ViewIds.btn_LayoutFour
        };
        // index always equals i, so button i is activated when i equals selectedLayout.
        int index = 0;
        for (int i = 0; i < viewId.length; i++) {
            // All five ids must exist in the layout; a missing one makes btn null and
            // setOnClickListener throws.
            ImageButton btn = view.findViewById(viewId[i]);
            btn.setOnClickListener(this);
            btn.setActivated(index == this.selectedLayout);
            index++;
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // FEATURE_NO_TITLE removes the title bar, and the window gets a transparent background at full
        // size. onResume resizes it later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: a 1080x1920 screen gives a 756x1344 window; the cast truncates fractions.
        int width = (int) (this.appState.screenWidth * 0.7);
        int height = (int) (this.appState.screenHeight * 0.7);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

        RootActivity activity = this.app.rootActivity;
        // Runs on the root activity whenever the dialog closes, whether a layout was picked or
        // not.
        activity.runOnUiThread(new NullThrowTask(activity, 0));
    }

    @Override
    public void onClick(View view) {
        // Stays None if the view id matches none of the five buttons.
        LayoutType layoutType = LayoutType.None;

        int id = view.getId();
        if (id == ViewIds.btn_LayoutFull) {
            layoutType = LayoutType.Full;
        } else if (id == ViewIds.btn_LayoutLeftRight) {
            layoutType = LayoutType.LeftRight;
        } else if (id == ViewIds.btn_LayoutThree) {
            layoutType = LayoutType.Three;
        } else if (id == ViewIds.btn_LayoutCellAndTable) {
            layoutType = LayoutType.CellAndTable;
        } else if (id == ViewIds.btn_LayoutFour) {
            layoutType = LayoutType.Four;
        }

        RootActivity activity = this.app.rootActivity;

        // Map the chosen layout to its template index
        int templateIndex;
        // Layout ordinals 2 through 6 map to templates 0 through 4. Any other ordinal, None
        // included, gives -1 and no switch.
        switch (layoutType.ordinal()) {
            case 2:
                templateIndex = 0;
                break;
            case 3:
                templateIndex = 1;
                break;
            case 4:
                templateIndex = 2;
                break;
            case 5:
                templateIndex = 3;
                break;
            case 6:
                templateIndex = 4;
                break;
            default:
                templateIndex = -1;
                break;
        }
        if (templateIndex > -1) {
            if (templateIndex < 5) {
                activity.runOnUiThread(new LayoutSwitchTask(activity, templateIndex));
            }
        }

        // The sidebar panel is dismissed and cleared on every click, even if no layout switch
        // happened.
        DialogFragment panel = activity.sidebarPanel;
        if (panel != null) {
            panel.dismiss();
            activity.sidebarPanel = null;
        }
    }

}
