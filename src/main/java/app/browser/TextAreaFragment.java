/*
 * Fragment screen that shows a title bar and a text body. createView inflates one of two layouts,
 * chosen by sUsePopup, and keeps the title label, header image, title panel, back button, content
 * label, progress bar and icon in views; later hooks use those references and skip any the layout
 * lacks. Body text comes in through onDataChanged or setBodyText and is held in valueText, and
 * onResume writes titleText and valueText to the labels with setTextLater. onLanguageChanged
 * recolours the root, header and labels from the theme, and onSettingsChanged refreshes the title.
 */
package app.browser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.login.WorkspaceFragment;

import app.ui.click.ClickHandler;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import app.holder.DayRange;

import app.data2.ColorTheme;
import app.data2.QuoteField;

import app.text.UiUtil;

import app.ui6.DataSource;

import app.lang.Language;

/**
 * Shows a title and a block of text.
 */
public class TextAreaFragment extends WorkspaceFragment {
	public final static int DEFAULT_MODE = 0;

	/**
	 * Filled only by createView, so until then every reference is null, which is why each hook
	 * null-checks it; a is the title label, f the content label and d the back button.
	 */
	public final DayRange views = new DayRange(1);

	/**
	 * Public and null until a caller sets it; only onResume passes it to the title label.
	 */
	public String titleText = null;
	public String valueText = null;

	@Override
	public void onResume() {
		super.onResume();
		// onResume is the only place where the stored title and value text reach the labels. Text
		// given to onDataChanged is kept in valueText until then.
		setTextLater(views.a, titleText);
		setTextLater((TextView) views.f, valueText);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (views.d != null) {
			// The back button gets a ClickHandler built from the code 9 and this fragment.
			views.d.setOnClickListener(new ClickHandler(9, this));
		}
		// Alpha 0 keeps the progress bar invisible while it still holds its place in the layout.
		if (views.g != null) {
			((ProgressBar) views.g).setAlpha(0.0f);
		}
	}

	@Override
	public void onSettingsChanged(Language sender) {
		updateTitle();
	}

	@Override
	public void onAttach2(Context activity) {
		super.onAttach2(activity);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
	}

	@Override  
	public void onLanguageChanged(ColorTheme colors) {
		super.onLanguageChanged(colors);

		if (viewHolder.root != null) {
			viewHolder.root.setBackgroundColor(UiUtil.color(ColorIds.BGCOLOR_APPLICATION));
		}

		if (views.c != null) {
			// Must agree with the layout chosen in createView: the popup layout gets a flat theme
			// colour for its title panel, the other a drawable.
			if (sUsePopup) {
				views.c.setBackgroundColor(UiUtil.color(ColorIds.BGCOLOR_VIEW_TOP));
			} else {
				views.c.setBackgroundResource(UiUtil.resource(ColorIds.IMG_BG_TITLE));
			}
		}

		if (views.b != null) {
			views.b.setImageResource(UiUtil.resource(ColorIds.IMG_BG_TITLE_TOP));
		}

		if (views.d != null) {
			views.d.setImageResource(UiUtil.resource(ColorIds.IMG_BTN_BACK));
		}

		if (views.a != null) {
			views.a.setTextColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_TOP));
		}

		if (views.f != null) {
			((TextView) views.f).setTextColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL));
		}
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false, so the container only supplies layout parameters and the caller
		// attaches the returned view.
		View fragment = inflater.inflate(sUsePopup ? LayoutIds.mx_text_area_view_ctrl : LayoutIds.text_area_view_ctrl, container, false);

		viewHolder.root = (ViewGroup) fragment;

		views.a = (TextView) fragment.findViewById(ViewIds.lbl_Title);
		views.b = (ImageView) fragment.findViewById(ViewIds.imgTitleTop);

		views.c = (RelativeLayout) fragment.findViewById(ViewIds.viewTitle);
		views.d = (CustImageButton) fragment.findViewById(ViewIds.btn_Back);

		views.f = (TextView) fragment.findViewById(ViewIds.lblVal_Content);
		views.g = (ProgressBar) fragment.findViewById(ViewIds.progressBar);

		views.e = (ImageView) fragment.findViewById(ViewIds.imgIcon);

		return fragment;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
	public void onDataChanged(Object sender) {
		// Only String senders change valueText; any other object, null included, leaves the
		// previous text in place.
		if (sender instanceof String) {
			String text = (String) sender;
			valueText = (text != null) ? text : "";
		}
	}

	/** Sets the body text (kept in valueText, as onDataChanged does) and shows it. */
	public final void setBodyText(String text) {
		// Null becomes an empty string first, because null would fail the instanceof test in
		// onDataChanged; setBodyText(null) therefore clears the body.
		onDataChanged(text != null ? text : "");
		// Writing here shows the text at once instead of waiting for the next onResume.
		setTextLater((TextView) views.f, valueText);
	}

	@Override
	public void onFieldUpdated(DataSource s, QuoteField f) {
		super.onFieldUpdated(s, f);
	}
}
