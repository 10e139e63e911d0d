/*
 * Builds a settings list of selectable languages, one row per language, with a filled dot marking
 * the one that matches the configured language. N1 refills the languages list from
 * NetworkChecker.getAvailable under a lock, rebuilds every row and posts a UI update. An AppConfig
 * change to the field with ordinal 4 posts the same update. Each row is three views kept at the
 * same index in labelViews, notationViews and separatorViews, so applyTheme and applyLanguage can
 * restyle or relabel rows without rebuilding them. rebuildLanguageList needs the activity and the
 * container inflated in F1.
 */
package app.settings3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;
import java.util.ListIterator;

import app.data.NetworkChecker;
import app.lang.Language;
import app.login.BaseFragment;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.res.ClickActionListener;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.settings2.AppConfig;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.UiUpdateTask;
import app.ui6.DataSource;
import app.ui6.NotationType;

public class LanguageListFragment extends BaseFragment {
	public static final int defaultFlag = 0;

	/**
	 * These parallel lists are indexed like languages: entry i of each belongs to the row for
	 * languages.get(i).
	 */
	public final ArrayList labelViews;
	public final ArrayList notationViews;
	public final ArrayList separatorViews;
	/**
	 * Also serves as the lock for rebuilding and relabelling rows.
	 */
	public final ArrayList languages;
	public RelativeLayout listContainer;

	// region("Constructor")
	public LanguageListFragment() {
		this.labelViews = new ArrayList();
		this.notationViews = new ArrayList();
		this.separatorViews = new ArrayList();
		this.languages = new ArrayList();
		this.listContainer = null;
	}
	@Override public final void N1() {
		E = true;
		ArrayList availableLanguages = NetworkChecker.getAvailable();
		ArrayList languages = this.languages;
		synchronized(languages) {
			// Cleared even when nothing is available, in which case the rebuilt list is empty.
			languages.clear();
			if(availableLanguages.size() > 0) {
				languages.addAll(availableLanguages);
			}
		}
		this.rebuildLanguageList();
		UiUtil.post(new UiUpdateTask(14, this), activity);
		return;
	}
	// endregion


	// region SETTING CHANGE LISTENER
	@Override 
	public final void onStateChanged(DataSource source, QuoteField symbol) {
		super.onStateChanged(source, symbol);
		if (source instanceof AppConfig) {
			// Only the field with ordinal 4 triggers a refresh; other fields are ignored.
			switch (symbol.ordinal()) {
				case 4:
					UiUtil.post(new UiUpdateTask(14, this), activity);
			}
		}
		
	}
	// endregion


	// region LIFECYCLE FRAGMENT
	@Override public final void D1(Context context) {
		super.D1(context);
		boolean instanceCheck = context instanceof Activity;
	}
	@Override public final void E1(Bundle savedInstanceState) {
		super.E1(savedInstanceState);
	}
	@Override public final View F1(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		View mainView = layoutInflater.inflate(LayoutIds.setting_languages_view_ctrl, viewGroup, false);
		this.listContainer = (RelativeLayout) mainView;
		return mainView;
	}
	@Override public final void G1() {
		E = true;
	}
	@Override public final void H1() {
		E = true;
	}
	@Override public final void I1() {
		E = true;
	}
	@Override public final void K1() {
		super.K1();
	}
	@Override public final void L1() {
		super.L1();
	}
	@Override public final void O1() {
		E = true;
	}
	// endregion


	// region USER INTERFACE
	public final void rebuildLanguageList() {
		int width;
		TextView label;
		Language lang;
		ArrayList labelViews;
		NotationView notation;
		boolean isSelected;
		RelativeLayout listContainer;
		int index;
		int childCount;
		View separator;
		ArrayList notationViews;
		View childView;
		ArrayList separatorViews;
		ArrayList languages;
		int layoutHeight;
		RelativeLayout.LayoutParams separatorParams;
		// Views are created with the activity as their context, so without it nothing is rebuilt
		// and the old rows and lists stay as they were.
		if(this.activity == null) return;
		labelViews = this.labelViews;
		labelViews.clear();
		notationViews = this.notationViews;
		notationViews.clear();
		separatorViews = this.separatorViews;
		separatorViews.clear();
		languages = this.languages;
		synchronized(languages) {
			label = null;
			// index runs from 1 to size and reads element index - 1. Each label is passed on as
			// previous so the next one stacks below it.
			for(index = 1; index <= languages.size(); ++index) {
				isSelected = false;
				lang = (Language) languages.get(index - 1);
				label = createLabel(lang, label);
				// Language.None is never marked selected. Any other language is selected when it
				// equals the settings language.
				if (Language.None != lang) {
					isSelected = lang.equals(this.settings.language);
				}
				notation = this.createNotation(index, label, isSelected);
				// MATCH_PARENT gives a full-width separator 1 px high. BELOW
				// places it under the label.
				width = RelativeLayout.LayoutParams.MATCH_PARENT; layoutHeight = 1;
				separatorParams = new RelativeLayout.LayoutParams(width, layoutHeight);
				separatorParams.addRule(RelativeLayout.BELOW, label.getId());
				separator = new View(this.activity);
				separator.setId(View.generateViewId());
				separator.setLayoutParams(separatorParams);
				separator.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR));
				labelViews.add(label);
				notationViews.add(notation);
				separatorViews.add(separator);
			}
			listContainer = this.listContainer;
			if (listContainer != null) {
				// Old rows are removed before the new ones are added, as label, dot and separator
				// per row in list order. Without a container, the views are built but not shown.
				listContainer.removeAllViews();
				for(childCount = 0; childCount < languages.size(); ++childCount) {
					childView = (View) labelViews.get(childCount);
					this.listContainer.addView(childView);
					childView = (View) notationViews.get(childCount);
					this.listContainer.addView(childView);
					childView = (View) separatorViews.get(childCount);
					this.listContainer.addView(childView);
				}
			}
			return;
		}
	}
	@Override public final void onRegisterSettings() {}
	@Override public final void applyTheme(ColorTheme theme) {
		TextView label; NotationView notation; View separator; 
		// color.labelViews <- FGCOLOR_SETTING_CONTENT
		int labelColor = UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT);
		ArrayList labelViews = this.labelViews;
		synchronized (labelViews) {
			for (ListIterator<TextView> i = labelViews.listIterator(); i.hasNext();) {
				label = i.next();
				setTextColorOnAny(label, labelColor);
			}
		}
		// notation.notationViews <- /BGCOLOR_SETTING_BTN_NOTATION
		int notationColor = UiUtil.getColor(ColorIds.BGCOLOR_SETTING_BTN_NOTATION);
		ArrayList notationViews = this.notationViews;
		synchronized (notationViews) {
			for (ListIterator<NotationView> i = notationViews.listIterator(); i.hasNext();) {
				notation = i.next();
				// Null dots are skipped.
				if(notation != null) notation.setNotationColor(notationColor);
			}
		}
		// bg.separatorViews <- /BDCOLOR_SETTING_SEPERATOR
		int separatorBgColor = UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR);
		ArrayList separatorViews = this.separatorViews;
		synchronized (separatorViews) {
			for (ListIterator<View> i = separatorViews.listIterator(); i.hasNext();) {
				separator = i.next();
				setViewBackground(separator, separatorBgColor);
			}
		}
	}
	@Override public final void applyLanguage(Language language) {
		ArrayList labelViews; TextView labelView; 
		
		// The language argument is overwritten in the loop, so each label gets the formatted name
		// of its own language. The i < labelViews.size() check skips entries that have no label,
		// for example when languages grew but the rows have not yet been rebuilt.
		ArrayList languages = this.languages;
		synchronized(languages) {
			labelViews = this.labelViews;
			for(int i = 0; i < languages.size(); ++i) {
				language = (Language) languages.get(i);
				String str = ValueFormatter.format(language);
				if(i < labelViews.size()) {
					labelView = (TextView) labelViews.get(i);
					setTextOnAny(labelView, str);
				}
			}
		}
		return;
	}
	@Override public final void onHidePreferences() {}
	public final TextView createLabel(Language language, TextView previous) {
		Context activity = this.activity;
		// Rows are 45 dp tall, converted to pixels through settings.dp, with 3 dp padding on each
		// side.
		int height = 45;
		AppConfig settings = this.settings;
		height = settings.dp(height);
		int width = RelativeLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		int rule;
		// BELOW stacks each label under the previous one. The first label uses
		// ALIGN_PARENT_TOP.
		if(previous != null) { rule = previous.getId();
            layoutParams.addRule(RelativeLayout.BELOW, rule);
		}
		else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		
		int padding = settings.dp(3);
		TextView textView = new android.widget.TextView(activity);
		// A generated id is needed because the next label and this row's dot and separator refer
		// to it in their layout rules.
		textView.setId(View.generateViewId());
        textView.setLayoutParams(layoutParams);
		
        textView.setPadding(padding, padding, padding, padding);

		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		// getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
		// scaling it twice.
		double textSize = this.getResources().getDimension(DimenIds.setting_content_list_fontsize);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);

		textView.setText(ValueFormatter.format(language));
		int color = UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT);
		textView.setTextColor(color);
		// The row's Language is kept as the tag so it can be read back from the clicked view.
		textView.setTag(language);
		textView.setOnClickListener(new ClickActionListener(22, this));
		return textView;
	}
	public final NotationView createNotation(int index, TextView label, boolean showNotation) {
		Context activity = this.activity;
		AppConfig settings = this.settings;
		
		int height = 45;
		// The dot view is square, 45 dp by 45 dp. ALIGN_PARENT_RIGHT and
		// ALIGN_TOP (to the label) place it at the right end of its row.
		int width = settings.dp(height);
		height = settings.dp(height);
		int rule = RelativeLayout.ALIGN_PARENT_RIGHT;
		int anchorViewId;
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, height);
		// anchorRight
		param.addRule(rule);
		// anchorTop
		anchorViewId = label.getId();
		rule = RelativeLayout.ALIGN_TOP;
		param.addRule(rule, anchorViewId);
		NotationView notationView = new NotationView(activity);
		notationView.setId(View.generateViewId());
		notationView.setLayoutParams(param);
		notationView.setNotationType(NotationType.FILLED_CIRCLE);
		int color = UiUtil.getColor(ColorIds.BGCOLOR_SETTING_BTN_NOTATION);
		notationView.setNotationColor(color);
		notationView.setNotationSize(10);
		// INVISIBLE rather than GONE keeps the dot's space, so selected and unselected rows lay
		// out alike.
		int visibility = showNotation ? View.VISIBLE : View.INVISIBLE;
		notationView.setVisibility(visibility);
		return notationView;
	}
	// endregion 
}
