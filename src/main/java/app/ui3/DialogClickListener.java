package app.ui3;

import android.view.View;

import app.quote.view.ChartSettingView;

/**
 * Click listener used for dialog-related actions on ChartFragment.
 */
public final class DialogClickListener implements View.OnClickListener{

    /**
     * Mode 0 toggles the chart tab; any other value opens the settings dialog.
     */
    public final int mode;

    /**
     * Reference to the target chart fragment.
     */
    public final ChartFragment owner;

    /**
     * Toggles the chart tab or opens the chart settings dialog.
     *
     * @param v clicked view
     */
    @Override
    public void onClick(final View v) {
        switch (mode) {
            case 0:
                owner.toggleDrawer(v);
                break;

            default:
                handleDialogPopup(owner, v);
            }
    }

	public DialogClickListener(final ChartFragment owner, final int mode) {
		super();
		this.owner = owner;
		this.mode = mode;
	}

	/**
	 * Copies the fragment's chart settings into the settings view before showing, so the dialog
	 * opens with the current values. Nothing is shown if the view or the dialog is missing.
	 */
	private void handleDialogPopup(ChartFragment owner, View v) {
        final ChartSettingView keyPad = owner.keyPad;

        if (keyPad == null || owner.chartSettings ==null) {
            return;
        }

        keyPad.setType(owner.chartType);
        keyPad.setDayRange(owner.timeRange);
        keyPad.setRSI(owner.period1);

        // period1 feeds RSI; period2 to period4 feed moving averages 1 to 3.
        int ma1 = owner.period2;
        int ma2 = owner.period3;
        int ma3 = owner.period4;
        keyPad.ma1Period = ma1;
        keyPad.ma2Period = ma2;
        keyPad.ma3Period = ma3;

        keyPad.refresh();
        keyPad.refresh();

        owner.chartSettings.show();
    }
}
