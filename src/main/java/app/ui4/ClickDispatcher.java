/*
 * Routes a view click to one of many screen or widget handlers, chosen by an integer kind that is
 * fixed at construction, so one listener class can serve buttons across the app. On each click the
 * code reads kind and target, casts target to the type that kind expects, and then either calls
 * into it or edits its fields directly. A target of the wrong type fails with ClassCastException.
 * Neither field changes after construction, so an instance always dispatches the same way. Kinds 0
 * to 28 are matched explicitly, and any other value falls through to the order-amend branch.
 */
package app.ui4;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.caldalio.CaldaLioFragment;
import app.caldalio.HeightAnimatorListener;
import app.caldalio.HeightEndListener;
import app.caldalio.HoldingRowHolder;
import app.callbacks.LoginStockOpts;
import app.milavan.HoldingFragment;
import app.cashtransfer.VisibilityScreen;
import app.data2.ActionType;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.equity3.DerivativesFragment;
import app.equity3.MainFragment;
import app.forgotpassword.OtpFragment;
import app.ui6.DialogListener;
import app.login.BottomAreaFragment;
import app.login.WorkspaceFragment;
import app.mapping.CellViewCtrl;
import app.model.SymbolList;
import app.order.OrderRecord;
import app.order.ui.OrderActionPanel;
import app.model.OrderItem;
import app.portfolio.PanelViews;
import app.portfolio.PortfolioDerivativesFragment;
import app.portfolio3.PortfolioEquityFragment;
import app.quote.detail.QuoteHKFragment;
import app.quote.view.OrderBookSettingView;
import app.quote2.ViewStateTask;
import app.res.ColorIds;
import app.res.RootActivity;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.settings3.SettingsScreen;
import app.stocksearch.RowHolder;
import app.stocksearch2.ResultRowController;
import app.stocksearch2.StockSearchFragment;
import app.text.FormatType;
import app.text.UiUtil;
import app.ticket.panel.DerivativesTicketFragment;
import app.trade.amend.AmendOrderFragment;
import app.trade.order.DialogScreen;
import app.trade.order.OrderPanel;
import app.albetia.ButtonBarScreen;
import app.albetia.LoginBaseFragment;
import app.albetia.LoginViewHolder;
import app.albetia.AlbeTiaHkFragment;
import app.table.BaseListAdapter;
import app.ui6.RowListener;
import app.util.ByteUtils;
import app.watchlist.WatchlistFragment;
import app.widgets.NumPadCallback;
import app.widgets.PadCallback;
import app.widgets.QtyCallback;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;

/* Click listener that forwards the click to the screen or view selected by kind. */
public final class ClickDispatcher implements View.OnClickListener {
	/**
	 * kind selects the branch in onClick, and target is the object that branch casts and acts on.
	 * The two must be constructed together with matching types.
	 */
	public final int kind; public final Object target;

	public ClickDispatcher(int id, Object obj) {
		kind = id;
		target = obj;
	}

	@Override public final void onClick(View v) {
		final int id = kind;
		final Object obj = target;
		if (id == 0) {
			((PlaceholderView)v).getClass();
			throw null;
		}
		else if (id == 1) ((RootActivity)obj).onbtn_SelectAccount(v);
		else if (id == 2) ((CellViewCtrl)obj).mainCtrl.rootActivity.onbtn_SelectAccount(v);
		else if (id == 3) {
			final SplashBaseActivity p0 = (SplashBaseActivity)obj;
			p0.proceedAfterDelay(false);
		}
		else if (id == 4) {
			// Builds a request record that marks the destination as stock search in derivatives
			// mode. The same record is handed to whichever of the two host screens target turns
			// out to be.
			final OrderRecord order = new OrderRecord();
			order.exchange = ScreenType.StockSearch;
			order.orderType = ViewMode.Derivatives;
			// Derivatives Info's search, and the derivatives portfolio's (a workspace screen).
			if (obj instanceof PortfolioDerivativesFragment) ((PortfolioDerivativesFragment)obj).navigateTo(ScreenId.StockSearch, order);
			else ((DerivativesFragment)obj).dispatchToViewCtrl(ScreenId.StockSearch, order);
		}
		else if (id == 5) {
			final MainFragment self = (MainFragment)obj;
			// Opens stock search with no request record, unlike kind 4, which passes a
			// derivatives-mode record.
			self.dispatchToViewCtrl(ScreenId.StockSearch, null);
		}
		else if (id == 6) {
			// toggles between the plain and the KMBT-abbreviated formats
			final PortfolioDerivativesFragment self = (PortfolioDerivativesFragment)obj;
			final FormatType cashamt = FormatType.FormatCashAmount;
			// Each click flips both formats between their plain and KMBT forms. For example,
			// FormatCashAmount becomes FormatCashAmtKMBT, and FormatCashAmtKMBT becomes
			// FormatCashAmount again. Any other current value resets to the plain form.
			self.cashAmountFormat = (self.cashAmountFormat == cashamt) ? FormatType.FormatCashAmtKMBT : cashamt;
			final FormatType profit = FormatType.FormatProfit;
			self.profitFormat = (self.profitFormat == profit) ? FormatType.FormatProfitKMBT : profit;
			// Both subscriptions are redone after the formats change, summary first and then
			// account.
			self.subscribeSummaryFields();
			self.subscribeAccountFields();
		}
		else if (id == 7) {
			final DerivativesTicketFragment self = (DerivativesTicketFragment)obj;
			self.setViewMode(1, false);
		}
		else if (id == 8) {
			final PortfolioEquityFragment self = (PortfolioEquityFragment)obj;
			final LoginStockOpts stockOpts = self.appGlobals.currentHost;
			// With no current host the click is ignored. Otherwise the holder's selected stock is
			// passed on with true.
			if (stockOpts != null) stockOpts.selectStock(self.viewHolder9.selectedStock, true);
		}
		else if (id == 9) {
			final NumPadView self = (NumPadView)obj;
			final StringBuilder strb = self.input;
			int len = strb.length();
			String str = strb.toString();
			boolean isFloat = str.contains(".");
			if (len > 0) {
				// "0." is erased as a whole
				int erase = !isFloat || !str.equalsIgnoreCase("0.") ? 1 : 2;
				strb.delete(len - erase, len);
				// listener is typed as a fragment but is cast to NumPadCallback, so any listener
				// set on the pad must implement that interface.
				final WorkspaceFragment list = self.listener;
				if (list != null) {
					String value = strb.toString();
					((NumPadCallback)list).onNumberChanged(value);
				}
			}
		}
		else if (id == 10) {
			final int keyId = v.getId();
			final String value = (v.getTag() != null) ? v.getTag().toString() : "";
			final QtyPadView self = (QtyPadView)obj;
			int len = self.input.length();
			// numcount is the room left in a 12-character buffer. For example, "12345" leaves 12 -
			// 5 = 7.
			int numcount = 12 - len;	// max 12 digits
			long value_0 = ByteUtils.toLong(self.input);
			if (keyId == ViewIds.keypad_btn_back) {
				if (len > 0) self.input = self.input.substring(0, len - 1);
			}
			else if (keyId == ViewIds.keypad_btn_zero) {
				// appends three zeros at once
				if (numcount > 0) {
					// The triple-zero key needs room for three digits (numcount of at least 3) and
					// a positive current value. So 1234567890 (10 digits, numcount 2) ignores the
					// key, and an empty or zero buffer never starts with 000.
					if (numcount - 2 > 0) {
						if (value_0 > 0) self.input = self.input + "000";
					}
				}
			}
			else if (keyId == ViewIds.keypad_btn0) {
				// no leading zero
				if (numcount > 0 && len > 0) {
					// A single 0 is appended only after a positive value, so it never becomes a
					// leading zero.
					if (value_0 > 0) self.input = self.input + value;
				}
			}
			else {
				// Any other key appends its view's tag text, and a key without a tag appends
				// nothing.
				if (numcount > 0) self.input = self.input + value;
			}
			ByteUtils.toLong(self.input);
			value_0 = ByteUtils.toLong(self.input);
			// Only the reported quantity is rebuilt from the parsed number, and a value of 0 is
			// reported as an empty string. self.input itself keeps the raw text.
			String input = (value_0 > 0) ? Long.toString(value_0) : "";
			final WorkspaceFragment list = self.listener;
			if (list != null) ((QtyCallback)list).onQtyChanged(input);
		}
		else if (id == 11) {
			final StockPadView self = (StockPadView)obj;
			// Only Button clicks act as backspace here, and other views attached to this listener
			// do nothing.
			if (v instanceof Button) {
				StringBuilder strb = self.stockCode;
				int idx = strb.length() - 1;
				if (idx >= 0) {
					strb.deleteCharAt(idx);
					// After the last character is removed, the pad is notified first and then the
					// owning fragment through PadCallback. An empty code notifies neither.
					self.notifyCodeChanged();
					{
						final androidx.fragment.app.Fragment owner = self.listener;
						if (owner != null) {
							final PadCallback listener = (PadCallback)owner;
							listener.onCodeChanged();
						}
					}
				}
			}
		}
		else if (id == 12) {
			final RowHolder self = (RowHolder)obj;
			final BaseListAdapter adapter = self.adapter;
			if (adapter != null) {
				// Clicks from this holder pass 0 as the first index and the row's position as the
				// second.
				int src = 0;
				final int idx = self.position;
				TableBaseView parent = adapter.tableView;
				if (parent != null) {
					final DialogListener listener = parent.listener;
					if (listener != null) {
						final RowListener helper = (RowListener)listener;
						helper.onCellClick(v, src, idx);
					}
				}
			}
		}
		else if (id == 13) {
			final ResultRowController self = (ResultRowController)obj;
			final BaseListAdapter adapter = self.adapter;
			if (adapter != null) {
				// Here rowIndex is passed first and sectionPos second, unlike kind 12, which
				// passes 0 first and the position second.
				int idx = self.rowIndex;
				int src = self.sectionPos;
				final TableBaseView parent = adapter.tableView;
				if (parent != null) {
					final DialogListener listener = parent.listener;
					if (listener != null) {
						final RowListener helper = (RowListener)listener;
						helper.onCellClick(v, idx, src);
					}
				}
			}
		}
		else if (id == 14) {
			final StockSearchFragment self = (StockSearchFragment)obj;
			// The mode is reset to 0 before the buttons and the list refresh, so both read the new
			// mode.
			self.filterMode = 0;
			self.updateFilterButtons();
			self.reloadList();
		}
		else if (id == 15) {
			final DialogScreen self = ((OrderBookSettingView)obj).bookData;
			// The dialog opens with the book data's current type and index, so it starts on the
			// present selection.
			if (self != null) self.openDialog(v, self.selectedType, self.selectedIndex);
		}
		else if (id == 16) {
			final RootActivity main = ((BottomAreaFragment)obj).mainPage;
			if (main != null) main.openSetting(v);
		}
		else if (id == 17) QuoteHKFragment.onDirectTradeClick((QuoteHKFragment)obj, v);
		else if (id == 18) {
			final WatchlistFragment self = (WatchlistFragment)obj;
			// Both the dialog and its content view must exist, or the click does nothing.
			if (self.addDialogView == null || self.addDialog == null) return;
			int width = (self.appConfig.deviceType != 3) ? 280 : 240;
			final ArrayList data = self.profileItems;
			final int count = data.size();
			int spacing = 35;
			// The width is 280, or 240 when deviceType is 3. The height is 35 per item with a
			// floor of 180, plus 10. So 3 items give 190 and 10 items give 360.
			int dataH = Math.max(180, count * spacing);
			int listH = dataH + 10;
			self.addDialogView.setItems(data);
			final SymbolList activeWatchlist = self.activeWatchlist;
			// With no active watchlist, null is passed as the selection.
			self.addDialogView.setSelectedItem(activeWatchlist != null ? activeWatchlist.item : null);
			self.addDialog.setSize(width, listH);
			self.addDialog.show();
		}
		else if (id == 19) {
			final ButtonBarScreen self = (ButtonBarScreen)obj;
			// The flag is flipped on the screen first. The session copy is written and notified
			// with IsShowDataUsage only when it differs, so an unchanged value raises no
			// notification.
			self.dataUsageVisible = !self.dataUsageVisible;
			{
				final TradeSessionState tss = self.sessionState;
				if (tss.showDataUsage != self.dataUsageVisible) {
					tss.showDataUsage = self.dataUsageVisible;
					tss.notifyChange(QuoteField.IsShowDataUsage);
				}
			}
			final Activity act = self.activity;
			// The follow-up work is posted to the UI thread, and it is skipped when the screen has
			// no activity.
			if (act != null) act.runOnUiThread(new androidx.activity.b_2(14, self));
		}
		else if (id == 20) {
			final LoginViewHolder views = ((LoginBaseFragment)obj).views;
			final TextView field = views.loginIdField;
			if (field != null) {
				field.setText("");
				views.loginIdField.requestFocus();
			}
		}
		else if (id == 21) {
			final AlbeTiaHkFragment self = (AlbeTiaHkFragment)obj;
			// The broker id and connection mode are cleared before the refresh, so the left
			// fragment is rebuilt after the reset.
			self.tradeSession.setCurrBrokerId(null);
			self.tradeSession.connMode = ActionType.None;
			self.refreshLeftFragment();
		}
		else if (id == 22) {
			final SettingsScreen self = (SettingsScreen)obj;
			if (v != null) {
				// The new setting is the opposite of the view's activated state, so clicking an
				// activated toggle turns screen-on off. The config is notified only on a real
				// change, but the icon is updated either way.
				boolean sel = !v.isActivated();
				AppConfig cfg = self.appState;
				if (cfg.screenOn != sel) {
					cfg.screenOn = sel; cfg.notifyChange(QuoteField.IsScreenOn);
				}
				self.updateToggleIcon((ImageView)v, sel);
			}
		}
		else if (id == 23) {
			final boolean hasPassword = UiUtil.isPasswordSet();
			final AmendOrderFragment self = (AmendOrderFragment)obj;
			// With a password set, the amend waits behind an OTP dialog. Without one it proceeds
			// directly.
			if (hasPassword) {
				(self.appState).setPending(true); self.dialogShown = true;
				// The OTP fragment is created once, set to mode 3 with this fragment as its
				// listener, and reused on later clicks.
				if (self.otpFragment == null) {
					if (self.otpFragment == null) {
						self.otpFragment = new OtpFragment();
						self.otpFragment.listener = self;
						if (self.otpFragment.mode != 3) {
							self.otpFragment.mode = 3;
						}
						self.otpFragment.applyMode();
					}
				}
				self.otpFragment.prepare();
				// When deviceType is 3, the dialog is sized from the screen, so a 1000 by 1600
				// screen gives 800 by 1040. Other devices use a fixed 600 by 430.
				boolean highcase = (self.appConfig.deviceType == 3);
				int width = !highcase ? 600 : (int)((self.appConfig.screenWidth) * 0.8);
				int height = !highcase ? 430 : (int)((self.appConfig.screenHeight) * 0.65);
				// Sizing is posted as a task on the content view rather than applied immediately,
				// and then the view is refreshed.
				UiUtil.postTask(new ViewStateTask(self, width, height, 3), self.contentView);
				self.refreshView();
			}
			else {
				self.proceedWithoutPassword();
			}
		}
		else if (id == 24) {
			final HoldingRowHolder self = (HoldingRowHolder)obj;
			// Only Button clicks on a row that has data reach the adapter. They are tagged BtnBuy,
			// with Integer.MIN_VALUE as the last argument.
			if (v instanceof Button) {
				if (self.data != null) {
					final BaseListAdapter adapter = self.adapter;
					if (adapter != null) adapter.onButtonClick(v, self.row, self.section, QuoteField.BtnBuy, Integer.MIN_VALUE);
				}
			}
		}
		else if (id == 25) {
			// animates the panel open or closed
			final CaldaLioFragment self = (CaldaLioFragment)obj;
			final PanelViews order1 = self.views;
			if (order1.expandButton != null) {
				// The button's tag holds the current expanded state as a Boolean, so the tag must
				// already be set before the first click.
				boolean isExpand = !(Boolean)v.getTag();
				// When expanding, the height animates from 0 to panelH, and when collapsing it
				// animates back. panelH is the scaled 300 or 240, depending on largePanel.
				int panelH = UiUtil.scale(self.largePanel ? 300 : 240);
				int startH = isExpand ? 0 : panelH;
				int endH = isExpand ? panelH : 0;
				int newResId = isExpand ? ColorIds.DRAW_BTN_EXPAND_DOWN : ColorIds.DRAW_BTN_EXPAND_UP;
				ValueAnimator anim = ValueAnimator.ofInt(startH, endH);
				anim.addUpdateListener(new HeightAnimatorListener(self));
				anim.addListener(new HeightEndListener(self, newResId));
				anim.setDuration(100);
				anim.start();
				// The tag is flipped right after the animation starts, so the next click reverses
				// direction.
				order1.expandButton.setTag(isExpand);
			}
		}
		else if (id == 26) {
			final WorkspaceFragment self = (HoldingFragment)obj;
			// A reload already in progress makes the click a no-op.
			if (!self.loading) {
				self.reload(true);
			}
		}
		else if (id == 27) {
			final VisibilityScreen self = (VisibilityScreen)obj;
			self.toggleVisibility();
		}
		else if (id == 28) {
			final OrderPanel self = (OrderPanel)obj;
			// Only rows that have data and an adapter forward the click, as BtnRetype.
			if (self.data != null) {
				final BaseListAdapter adapter = self.adapter;
				if (adapter != null) adapter.onButtonClick(v, self.row, self.section, QuoteField.BtnRetype, Integer.MIN_VALUE);
			}
		}
		else {
			// Every kind above 28 lands here. Only ImageButton clicks on an amendable order are
			// forwarded, as BtnAmend.
			final OrderActionPanel self = (OrderActionPanel)obj;
			if (v instanceof ImageButton) {
				final OrderItem order = self.data;
				if (order != null && order.amendable) {
					BaseListAdapter adapter = self.adapter;
					if (adapter != null)
						adapter.onButtonClick(v, self.row, self.section, QuoteField.BtnAmend, Integer.MIN_VALUE);
				}
			}
		}
	}
}
