/*
 * Runs one of three startup or reset steps on the wrapped context, chosen by mode. Mode 0, for a
 * SessionHost whose config.state is 2, loads the layout XML from a user file or a bundled default.
 * It hands the layout's items and selected index to UI tasks, dismisses the startup dialog and
 * applies the panel indices, then posts NullThrowTask and may show the PIN warning. Mode 1 asks
 * for a reconnect. Any other mode resets a RootActivity's overlays, layout, navigation stack and
 * screen.
 */
package app.res;

import android.app.Activity;
import android.content.ContextWrapper;
import android.support.v4.media.f_2;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import app.common.ActivityDataTask;
import app.container.MainContainerFragment;
import app.alert.AlertHelper;
import app.core.AppRuntime;
import app.data.DeviceProfile;
import app.layout.LayoutXmlParser;
import app.panel.LayoutPanel;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.util.ByteUtils;

public final class LayoutLoadTask implements Runnable {

    private final int mode;
    private final ContextWrapper wrapper;

    public LayoutLoadTask(ContextWrapper wrapper, int mode) {
        this.mode = mode;
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AppBase h = (SessionHost) wrapper;
                // Moving state from 2 to 3 before the work makes the load happen once; a second
                // run finds 3 and returns.
                if (h.config.state != 2)
                    return;
                h.config.state = 3;
                Activity ctx = h.activity;
                // The k_2 task is queued on the UI thread with the activity and mode 3 before the
                // layout is read, and it is not awaited.
                ctx.runOnUiThread(new androidx.biometric.k_2(ctx, null, 3));
                String userDir = UiUtil.getUserDir(h.session.defaultRoute);
                // With no user directory the layout steps are skipped, but the NullThrowTask post
                // and the PIN check below still run.
                if (!f_2.isNullOrEmpty(userDir)) {
                    String layoutPath = userDir + "LayoutDefault.xml";
                    AppConfig runtimeConfig = AppRuntime.config;
                    String customLayout = runtimeConfig.customLayout;
                    byte[] data;
                    // The user's LayoutDefault.xml is read only when a custom layout name is
                    // configured; otherwise data stays null and the bundled default is used.
                    if (customLayout != null && customLayout.length() > 0) {
                        data = ByteUtils.readFile(layoutPath);
                    } else {
                        data = null;
                    }
                    AppBase app = AppRuntime.app;
                    if (data == null) {
                        // Fall back to the bundled default layout for this screen type.
                        boolean tablet = DeviceProfile.isTablet();
                        // Example: screenType 3 picks layout_t_def on a tablet and layout_b_def
                        // otherwise; any other screen type picks layout_tp_def on a tablet and
                        // layout_ip_def otherwise.
                        int resId = runtimeConfig.screenType == 3 ? tablet ? RawIds.layout_t_def : RawIds.layout_b_def
                                : tablet ? RawIds.layout_tp_def : RawIds.layout_ip_def;
                        data = ByteUtils.readRawResource(AppBase.appContext, resId);
                    }
                    if (data != null && data.length > 0) {
                        LayoutXmlParser parser = new LayoutXmlParser();
                        // Nothing from the layout is applied unless parse returns true and the
                        // parser marks itself valid.
                        if (parser.parse(data) && parser.valid) {
                            Activity uiActivity = app.activity;
                            ArrayList items = parser.items;
                            if (items != null && items.size() != 0) {
                                uiActivity.runOnUiThread(new ActivityDataTask(uiActivity, items, 4));
                            }
                            RootActivity root = app.activity;
                            int selectedIndex = parser.selectedIndex;
                            // Only indices 0 to 6 are forwarded; -1, or 7 and above, leave the
                            // current selection.
                            if (selectedIndex > -1) {
                                if (selectedIndex < 7) {
                                    root.runOnUiThread(new LayoutIndexTask(root, selectedIndex));
                                }
                            }
                            DialogFragment startupDialog = root.startupDialog;
                            if (startupDialog != null) {
                                startupDialog.dismiss();
                                root.startupDialog = null;
                            }
                            RootActivity layoutOwner = app.activity;
                            int primaryIndex = parser.primaryIndex;
                            int secondaryIndex = parser.secondaryIndex;
                            MainContainerFragment container = layoutOwner.mainContainer;
                            if (container != null) {
                                LayoutPanel panel = container.panel;
                                if (panel != null) {
                                    // Only replace indices that are already set.
                                    int currentPrimary = panel.primaryIndex;
                                    // Example: a panel with primaryIndex 2 and secondaryIndex -1
                                    // takes the parser's primary index but keeps -1, and
                                    // refreshLayout runs in either case.
                                    if (currentPrimary != Integer.MIN_VALUE && currentPrimary >= 0) {
                                        panel.primaryIndex = primaryIndex;
                                    }
                                    int currentSecondary = panel.secondaryIndex;
                                    if (currentSecondary != Integer.MIN_VALUE && currentSecondary >= 0) {
                                        panel.secondaryIndex = secondaryIndex;
                                    }
                                    panel.refreshLayout();
                                }
                            }
                        }
                    }
                }
                RootActivity activity = h.activity;
                activity.runOnUiThread(new NullThrowTask(activity, 1));
                TradeSessionState session = h.session;
                // The PIN warning shows only during a sync that is not yet verified, and only if
                // its text passes the f_2.isNullOrEmpty check.
                if (session.isSyncing && !session.isVerified) {
                    String pinWarnMsg = UiUtil.getText(StringIds.MSG_PIN_SETUP_REQUIRED);
                    AppConfig alertConfig = AlertHelper.appConfig;
                    if (!f_2.isNullOrEmpty(pinWarnMsg)) {
                        AlertHelper.show(UiUtil.getText(StringIds.LBL_SYSTEM_INFO), pinWarnMsg, null);
                    }
                }
                return;
            }
            case 1: {
                // Mode 1 needs the wrapper to be a SessionHost, as mode 0 does, while the default
                // branch casts it to RootActivity, so a mismatched wrapper throws
                // ClassCastException.
                SessionHost.requestReconnect((SessionHost) wrapper, true);
                return;
            }
            default: {
                RootActivity h = (RootActivity) wrapper;
                h.hideOverlays(false, false);
                h.resetLayout();
                h.navigator.clearStack();
                h.refreshScreen();
                return;
            }
        }
    }
}
