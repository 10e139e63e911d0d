package app.ui.binding;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.AppContext;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.TextStyle;
import app.text.UiUtil;

/**
 * 自訂 View 的底層類型。
 */
public class BaseAdView extends RelativeLayout {

	public AppContext appConfigRef = null;

	public Context context = null;

	public AppConfig settingsA = null;

	/** The app settings under the name some views use. */
	public final AppConfig uiSettings = AppConfig.getInstance();

	public TradeSessionState settingsB = null;
	/** The trade session and the app settings under the names the ticket views use. */
	public final TradeSessionState dataStore = TradeSessionState.getInstance();
	public final AppConfig session = AppConfig.getInstance();

	/** The app settings as the controls register with them (Listeners.register) and read the language. */
	public final AppConfig Listeners = AppConfig.getInstance();
	/** The app settings under the name the chart views read them by. */
	public final AppConfig settings = AppConfig.getInstance();

	/** Phone MX layout in use; DialogListener.setPopupMode sets it with its own spellings. */
	public static boolean useMxLayout = false;

	/**
	 * Static, so every instance shares it. NumPadLayoutUpdater reads it to pick 8 or 4 dp key gaps
	 * and the mode button rules.
	 */
	public static boolean visibleByDefault = false;

	/**
	 * 是否啟用動畫效果；為 false 時所有 inAnimated 參數均視為 false。
	 */
	public boolean enabled = true;

	public Dialog loadingDialog = null;

/** Android View Override Methods ************************************************/

	public BaseAdView(Context inActivity) {
		super(inActivity);

		context = inActivity;
		appConfigRef = AppContext.instance;
		settingsA = AppConfig.getInstance();
		settingsB = TradeSessionState.getInstance();

		enabled = true;
	}

	public BaseAdView(Context inActivity, AttributeSet inAttrs) {
		super(inActivity, inAttrs);

		context = inActivity;
		appConfigRef = AppContext.instance;
		settingsA = AppConfig.getInstance();
		settingsB = TradeSessionState.getInstance();

		enabled = true;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Hook for subclasses, called after every size change.
		onLayoutChanged();
	}

/** Common Event Methods *********************************************************/

	public void refreshContent() {
	}

	/** Shows the view's data again (views that keep a list redraw it). */
	public void refreshView() {
	}

	/** Redraws the view from its data (views that hold data override it). */
	public void refresh() {
	}

	public void onLayoutChanged() {
	}

	public void onActiveChanged(boolean isActive) {
	}

	public void setEnabledState(boolean inEnabled) {
	}

	/** Whether the view's content may scroll (a composite page turns it off while it pages). */
	public boolean scrollEnabled = true;

	public void setScrollEnabled(boolean inEnabled) {
		scrollEnabled = inEnabled;
	}

	/** Scrolls the view's content back to the top. */
	public void resetScroll(boolean inAnimated) {
		scrollTo(0, 0);
	}

/** Common UI Helper Methods *****************************************************/

	/**
	 * 關閉顯示中的對話框
	 */
	public final void dismissDialog() {
		// The reference is only cleared when the dialog was showing; a hidden dialog stays
		// referenced.
		if ((loadingDialog != null)
				&& (loadingDialog.isShowing())) {
			loadingDialog.dismiss();

			loadingDialog = null;
		}
	}

	public final void setTextWithStyle(TextView inControl, String inText, TextStyle inStyle, boolean inAnimated) {
		// Animation is forced off while enabled is false.
		inAnimated = (inAnimated && enabled);

		TextSetRunnable runnable = new TextSetRunnable(
				inControl, inText, inStyle, inAnimated);

		// The view is touched inside the runnable handed to UiUtil.runOnUiThread, not here.
		UiUtil.runOnUiThread(runnable);
	}

	/** setText under the name the chart views use. */
	public final void setLabelText(TextView label, String text) {
		setText(label, text);
	}

	public final void setText(TextView inControl, String inText) {
		setTextWithStyle(inControl, inText, TextStyle.None, false);
	}

	/** Sets a value's text, coloured by style against value (up, down, unchanged). */
	public final void setText(TextView inControl, String inText, TextStyle inStyle, double value) {
		setTextWithObject(inControl, inText, inStyle, Double.valueOf(value));
	}

	public final void setTextWithObject(TextView inControl, String inText, TextStyle inStyle, Object inObj) {

		// Always posts animated as false, regardless of enabled.
		TextWithObjectRunnable runnable = new TextWithObjectRunnable(
				inControl, inText, inStyle, inObj, false);

		UiUtil.runOnUiThread(runnable);
	}

	public final void setTextNumber(TextView inControl, TextStyle inStyle, Double inNumber, boolean inAnimated) {
		inAnimated = (inAnimated && enabled);

		TextNumberRunnable runnable = new TextNumberRunnable(
				inControl, inStyle, inNumber, inAnimated);

		UiUtil.runOnUiThread(runnable);
	}

}
