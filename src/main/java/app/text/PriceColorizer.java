/*
 * Maps market values, order statuses and display styles to theme colors, background drawables and
 * images, and applies them to Android views. colorizeView is the main entry: a TextView gets its
 * text and background colors from a switch on the style's ordinal, an ImageView gets an image, and
 * any other view is passed to colorizeBackground. The sign helpers turn an arbitrary Object into a
 * direction, with Short.MIN_VALUE meaning no usable number, and the color helpers turn that
 * direction into a theme color, reading the shared settings flag upIsPositive to decide which side
 * counts as positive. Integer.MIN_VALUE is used throughout as the marker for a color that is not
 * set. Text color changes can be animated, and each TextView's running animation is kept in a
 * static map so that a newer update cancels it first.
 */
package app.text;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.data2.BSType;
import app.data2.ConnectionState;
import app.data2.DataSource;
import app.data2.OrderStatus;
import app.data2.TradeDirection;
import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.ThemeAttrs;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

import java.util.HashMap;

/**
 * helper class to do style or color change on a supplied view for various styles.
 */
public final class PriceColorizer {

	/**
	 * One evaluator instance is shared by every animator built in colorizeView.
	 */
	public static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

	/** hash to maintain a map of the TextViews and its running animation */
	public static final HashMap runningAnimations = new HashMap();
	
	/**
	 * shared instance of the application settings class
	 */
	public static final AppConfig settings = AppConfig.getInstance();

	public static final TradeSessionState appConfig = TradeSessionState.getInstance();
	
    /**
     * if enabled, will perform fade effect during color change for an updated textview
     */
    public static boolean animationsEnabled = true;
    
    /**
     * use an alternate color scheme for some styles and order statuses
     */
    public static boolean altColorScheme;
    
    /**
     * application is in compact mode
     */
    public static boolean compactMode;
    
	/**
	 * Returns the value as a double, or NaN when it is null, not a Number, or itself NaN; an
	 * Integer 5 gives 5.0 and a String "5" gives NaN.
	 */
	public static double asDouble(Object value) {
		if (value != null && value instanceof Number) {
			double val = ((Number) value).doubleValue();
			if (!Double.isNaN(val)) return val;
		}
		return Double.NaN;
	}
    
	/**
	 * Three-way sign of the value as a short: 1, -1 or 0, with Short.MIN_VALUE when asDouble
	 * yields NaN; 0.001 gives 1 and -0.0 gives 0.
	 */
	public static short signOf(Object value) {
		double val = asDouble(value);
		short sign;
		if (!Double.isNaN(val)) {
			sign = (val > 0) ? (short)1 : ((val < 0) ? (short)-1 : (short)0);
		}
		else sign = Short.MIN_VALUE;
		return sign;
	}

	/**
	 * Like signOf but truncates to int first, so 0.7 gives 0 rather than 1; a value whose intValue
	 * is Integer.MIN_VALUE is treated the same as a non-number and yields Short.MIN_VALUE.
	 */
	public static short intSign(Object val) {
		int i;
		if (val != null && val instanceof Number) {
			i = ((Number)val).intValue();
		}
		else {
			i = Integer.MIN_VALUE;
		}
		return (i != Integer.MIN_VALUE) ?
				( (i > 0) ? (short)1 : ((i < 0) ? (short)-1 : (short)0) )
				:  Short.MIN_VALUE;
	}
	
	/**
	 * Negatives get the negative color only when upIsPositive is set and otherwise keep the
	 * positive color; positives get the negative color only when upIsPositive is clear, so the two
	 * sides swap with the setting. Zero and NaN fail both comparisons and use defaultColorId, or
	 * BGCOLOR_ZERO when Short.MIN_VALUE is passed. Example: price -1.5 with upIsPositive false
	 * resolves to BGCOLOR_POSITIVE.
	 */
	public static int priceBackgroundColor(double price, int defaultColorId) {
		int colorId = ThemeAttrs.BGCOLOR_POSITIVE;
		if (price < 0.0) {
			if (settings.upIsPositive) colorId = ThemeAttrs.BGCOLOR_NEGATIVE;
		}
		else if (!(price > 0.0)) {
			colorId = (defaultColorId == Short.MIN_VALUE) ? ThemeAttrs.BGCOLOR_ZERO : defaultColorId;
		}
		else if (!settings.upIsPositive) {
			colorId = ThemeAttrs.BGCOLOR_NEGATIVE;
		}
		return ThemeHelper.getColor(colorId);
	}
	
	/**
	 * Converts the value through UiUtil.toDataSource and buckets its ordinal: 1, 2, 3 and 9 each
	 * have their own color, 4 to 8 share one, 10 to 14 share another, and anything else uses
	 * BGCOLOR_EXCHG_NONE. A theme attribute id of 0 returns color 0 without a theme lookup.
	 */
	public static int exchangeColor(Object exch) {
		DataSource exchange = UiUtil.toDataSource(exch);
		// display background based on exchange
		int colorId;
		switch (exchange.ordinal()) {
		case 1:
			colorId = ThemeAttrs.BGCOLOR_EXCHG_HK;
			break;
		case 2:
			colorId = ThemeAttrs.BGCOLOR_EXCHG_SH;
			break;
		case 3:
			colorId = ThemeAttrs.BGCOLOR_EXCHG_SZ;
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			colorId = ThemeAttrs.BGCOLOR_EXCHG_US;
			break;
		case 9:
			colorId = ThemeAttrs.BGCOLOR_EXCHG_JP;
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			colorId = ThemeAttrs.BGCOLOR_EXCHG_GREYMKT;
			break;
		default:
			colorId = ThemeAttrs.BGCOLOR_EXCHG_NONE;
			break;
		}
		return (colorId != 0) ? ThemeHelper.getColor(colorId) : 0;
	}
	
	/**
	 * Ordinals 1, 5, 7 and 9 count as buy and 2, 6, 8 and 10 as sell; only a sell gets the sell
	 * highlight, so None and any other ordinal fall back to the buy highlight. type must be
	 * non-null, as its ordinal is read.
	 */
	public static int buySellHighlightColor(BSType type) {
		BSType highlightedType = BSType.None;
		switch (type.ordinal()) {
		case 1:
		case 5:
		case 7:
		case 9:
			highlightedType = BSType.Buy;
			break;
		case 2:
		case 6:
		case 8:
		case 10:
			highlightedType = BSType.Sell;
			break;
		default:
			break;
		}
		return ThemeHelper.getColor((highlightedType == BSType.Sell) ?
				ThemeAttrs.BGCOLOR_BTN_SELL_HIGHLIGHT : ThemeAttrs.BGCOLOR_BTN_BUY_HIGHLIGHT);
	}
	
	/**
	 * Resolve the text color for the given sign using the default value color
	 */
	public static int signTextColor(short sign, boolean plainUp, boolean drawZero) {
    	return signTextColorWithDefault(sign, plainUp, drawZero, Short.MIN_VALUE);
	}
	
    /**
     * Starts from defaultColor, or FGCOLOR_TEXT_VAL when Short.MIN_VALUE is passed, and keeps it
     * for an invalid sign. A negative sign always takes the down color; zero takes
     * FGCOLOR_TEXT_ZERO only if drawZero is set; a positive sign takes the up color only when
     * plainUp is false, so plainUp leaves gains in the default color. Example: sign 1, plainUp
     * false, upIsPositive true gives FGCOLOR_TEXT_POSITIVE.
     */
    public static int signTextColorWithDefault(short sign, boolean plainUp, boolean drawZero, int defaultColor) {
    	int colorId;
    	if (defaultColor != Short.MIN_VALUE) colorId = defaultColor;
    	else 	colorId = ThemeAttrs.FGCOLOR_TEXT_VAL;
    	int valUp = (settings.upIsPositive) ? ThemeAttrs.FGCOLOR_TEXT_POSITIVE : ThemeAttrs.FGCOLOR_TEXT_NEGATIVE;
	    int valDn = (settings.upIsPositive) ? ThemeAttrs.FGCOLOR_TEXT_NEGATIVE : ThemeAttrs.FGCOLOR_TEXT_POSITIVE;
	    if (sign == Short.MIN_VALUE) {
	    	// invalid sign: keep default color
	    }
	    else if (plainUp || sign <= 0) {
	    	colorId = (sign < 0) ? valDn : 
	    					((drawZero && sign == 0) ? ThemeAttrs.FGCOLOR_TEXT_ZERO : colorId);
    	}
	    else colorId = valUp;
	    
	    return ThemeHelper.getColor(colorId); 
    }

    /**
     * With a null value the sign-driven styles see no usable number and fall back to their default
     * colors, and highlightDirChange is false, so only styles that set their own flash color
     * animate.
     */
    public static void colorizeText(TextView tv, TextStyle style) {
		colorizeView(tv, style, null /*value*/, false /*updated*/);
	}
	
	/**
	 * Handles views that are neither TextView nor ImageView, and can also be called directly. A
	 * style yields either a color, applied with setBackgroundColor at the end, or
	 * Integer.MIN_VALUE when it set a background resource itself or has no background rule.
	 */
	public static void colorizeBackground(View view, TextStyle style, Object value) {
		if (style == TextStyle.None
			|| view == null) 
				return;
		
		int color;
		int colorId;
		switch (style.ordinal()) {
		
		case 10:
			color = signTextColor(signOf(value), false, false);
			break;
			
		case 13:
			// heat map style: the magnitude of 'value' is mapped to one of 9 levels per direction
			double val = asDouble(value);
			// cat is the heat level: the loop raises the threshold by a fixed step until it passes
			// the magnitude, capped at 9, and the sign of val is restored afterwards. Example: 1.0
			// passes the first threshold once, giving 1; -3.0 passes three, giving -3 and
			// BGCOLOR_HM_LN3. NaN stays at 0.
			int cat = 0;
			if (!Double.isNaN(val)) {
				double abs = Math.abs(val);
				double thresh = 0.5263157894736842;
				while (abs > thresh && cat < 9) {
					thresh += 1.0526315789473684;
					cat++;
				}
				if (cat > 9) cat = 9;
				if (val < 0.0) cat *= -1;
			}
			switch (cat) {
			case -9: colorId = ThemeAttrs.BGCOLOR_HM_LN9; break;
			case -8: colorId = ThemeAttrs.BGCOLOR_HM_LN8; break;
			case -7: colorId = ThemeAttrs.BGCOLOR_HM_LN7; break;
			case -6: colorId = ThemeAttrs.BGCOLOR_HM_LN6; break;
			case -5: colorId = ThemeAttrs.BGCOLOR_HM_LN5; break;
			case -4: colorId = ThemeAttrs.BGCOLOR_HM_LN4; break;
			case -3: colorId = ThemeAttrs.BGCOLOR_HM_LN3; break;
			// Levels 1 and 2 share one color per side, so only a magnitude within the first
			// threshold gets BGCOLOR_HM_L0.
			case -2: case -1:
				colorId = ThemeAttrs.BGCOLOR_HM_LN2; break;
			case 1: case 2:
				colorId = ThemeAttrs.BGCOLOR_HM_LP2; break;
			case 3: colorId = ThemeAttrs.BGCOLOR_HM_LP3; break;
			case 4: colorId = ThemeAttrs.BGCOLOR_HM_LP4; break;
			case 5: colorId = ThemeAttrs.BGCOLOR_HM_LP5; break;
			case 6: colorId = ThemeAttrs.BGCOLOR_HM_LP6; break;
			case 7: colorId = ThemeAttrs.BGCOLOR_HM_LP7; break;
			case 8: colorId = ThemeAttrs.BGCOLOR_HM_LP8; break;
			case 9: colorId = ThemeAttrs.BGCOLOR_HM_LP9; break;
			default:
				colorId = ThemeAttrs.BGCOLOR_HM_L0; break;
			}
			color = ThemeHelper.getColor(colorId);
			break;
			
		case 28:
			// tick log background: buy or sell drawable
			short sign = intSign(value);
			int drawId = 0;
			if (sign != Short.MIN_VALUE) {
				if (sign > 0) drawId = ThemeHelper.getDrawableId(ThemeAttrs.DRAW_TLOG_BUY);
				else if (sign < 0) drawId = ThemeHelper.getDrawableId(ThemeAttrs.DRAW_TLOG_SELL);
			}
			// A zero or non-numeric value leaves drawId at 0, and setBackgroundResource(0) removes
			// the background.
			view.setBackgroundResource(drawId);
			color = Integer.MIN_VALUE;
			break;
			
		case 53:
			// buy sell order background
			BSType type = (value instanceof BSType) ? (BSType)value : BSType.None;
			int typeOrdinal = type.ordinal();
			// Any ordinal other than the four sell ones, including None for a non-BSType value, is
			// drawn as a buy.
			boolean isBuy = typeOrdinal != 2 && typeOrdinal != 6 && typeOrdinal != 8 && typeOrdinal != 10;
			view.setBackgroundResource(isBuy ? DrawableIds.bg_ordermini_buy : DrawableIds.bg_ordermini_sell);
			color = Integer.MIN_VALUE;
			break;
			
		case 55:
			double price = (Double)value;
			color = priceBackgroundColor((price != Double.MIN_VALUE) ? price : 0.0, Short.MIN_VALUE);
			break;
			
		case 48:
			// background based on ceiling / floor
			short size = Short.MIN_VALUE;
			if (value != null && (value instanceof Number)) {
				// shortValue narrows, so a value such as 40000 wraps to a negative short and picks
				// the floor color; fractions truncate, so 0.5 becomes 0 and stays transparent.
				size = ((Number)value).shortValue();
			}
			colorId = ThemeAttrs.TRANSPARANT;
			if (size != Short.MIN_VALUE) {
				if (size > 0) colorId = ThemeAttrs.BGCOLOR_VIEW_CEILING;
				else if (size < 0) colorId = ThemeAttrs.BGCOLOR_VIEW_FLOOR;
			}
			color = ThemeHelper.getColor(colorId);
			break;
			
		case 49:
			color = buySellHighlightColor((value instanceof BSType) ? (BSType)value : BSType.None);
			break;
			
		default:
			color = Integer.MIN_VALUE;
			break;
		}
		
		// Branches that set a resource or have no rule leave Integer.MIN_VALUE here, so their
		// background is not overwritten.
		if (color != Integer.MIN_VALUE) {
			view.setBackgroundColor(color);
		}
	}

	/**
	 * colorizeOrderStatus for a record that gives its side as a signed number: below zero is a
	 * sell, anything else (NaN too) a buy.
	 */
	public static void colorizeStatus(OrderStatus os, TextView tv, double side, boolean isDark) {
		colorizeOrderStatus(os, tv, side < 0 ? BSType.Sell : BSType.Buy, isDark);
	}

	/**
	 * set the text and background color of the given view based on the order status.
	 * @param os
	 * @param tv
	 * @param bs
	 * @param isDark
	 */
	public static void colorizeOrderStatus(OrderStatus os, TextView tv, BSType bs, boolean isDark) {
		
		// os must be non-null, as its ordinal is read with no check.
		if (tv == null) return;
		
		int txt;
		// def is the fallback text color for statuses that set none; isDark selects the black
		// default.
		int def = (isDark) ? ThemeAttrs.FGCOLOR_TEXT_DEF_BLACK : ThemeAttrs.FGCOLOR_TEXT_VAL;
		int bg;
		int txtColor;

		switch (os.ordinal()) {
		case 1:
			txt = ThemeAttrs.FGCOLOR_OS_PFILLED;
			bg = ThemeAttrs.BGCOLOR_OS_PFILLED;
			break;
			
		case 2:
			if (altColorScheme) {
				txt = def;
				bg = Integer.MIN_VALUE;
				break;
			}
			// Without the alternate scheme this status is colored by side, where any ordinal
			// outside the four sell ones, including None, counts as a buy.
			int bsOrdinal = bs.ordinal();
			boolean isBuy = bsOrdinal != 2 && bsOrdinal != 6 && bsOrdinal != 8 && bsOrdinal != 10;
			txt = isBuy ? ThemeAttrs.FGCOLOR_OS_COMPLETED_BUY : ThemeAttrs.FGCOLOR_OS_COMPLETED_SELL;
			bg = isBuy ? ThemeAttrs.BGCOLOR_OS_COMPLETED_BUY : ThemeAttrs.BGCOLOR_OS_COMPLETED_SELL;
			break;
			
		case 3:
			txt = ThemeAttrs.FGCOLOR_OS_COMPLETED_BUY;
			bg = ThemeAttrs.BGCOLOR_OS_COMPLETED_BUY;
			break;
			
		case 4:
			txt = ThemeAttrs.FGCOLOR_OS_COMPLETED_SELL;
			bg = ThemeAttrs.BGCOLOR_OS_COMPLETED_SELL;
			break;
			
		case 5:
		case 44:
			txt = ThemeAttrs.FGCOLOR_OS_CANCEL;
			bg = Integer.MIN_VALUE;
			break;
			
		case 6:
			txt = ThemeAttrs.FGCOLOR_OS_EXPIRED;
			bg = Integer.MIN_VALUE;
			break;
			
		case 7:
		case 42:
			txt = ThemeAttrs.FGCOLOR_OS_PAPPROVAL;
			bg = ThemeAttrs.BGCOLOR_OS_PAPPROVAL;
			break;
			
		case 8:
		case 9:
		case 10:
		case 12:
		case 25:
		case 26:
		case 28:
		case 29:
		case 30:
		case 31:
		case 32:
		case 33:
		case 34:
		case 35:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 41:
		case 46:
		case 47:
		case 48:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
			txt = def;
			bg = Integer.MIN_VALUE;
			break;
			
		case 11:
		case 18:
			txt = ThemeAttrs.FGCOLOR_OS_PROCESSING;
			bg = Integer.MIN_VALUE;
			break;
			
		case 13:
			txt = (altColorScheme) ? ThemeAttrs.FGCOLOR_OS_QUEUED : def;
			bg = Integer.MIN_VALUE;
			break;
			
		case 14:
			txt = (altColorScheme) ? ThemeAttrs.FGCOLOR_OS_QUEUING_SUBMISSION : def;
			bg = Integer.MIN_VALUE;
			break;
			
		case 15:
			txt = (altColorScheme) ? ThemeAttrs.FGCOLOR_OS_PENDING_SUBMISSION : def;
			bg = Integer.MIN_VALUE;
			break;

		case 16:
			txt = (altColorScheme) ? ThemeAttrs.FGCOLOR_OS_TRANSMITTING : def;
			bg = Integer.MIN_VALUE;
			break;
			
		case 17:
			txt = (altColorScheme) ? ThemeAttrs.FGCOLOR_OS_PROCESSING : def;
			bg = Integer.MIN_VALUE;
			break;
			
		case 23:
			// When altColorScheme is off there is no break, so ordinal 23 falls through to the
			// rejected colors below.
			if (altColorScheme) {
				txt = ThemeAttrs.FGCOLOR_OS_APPROVAL_REJECTED;
				bg = Integer.MIN_VALUE;
				break;
			}
			// otherwise shown as rejected
		case 19:
		case 20:
		case 21:
		case 22:
			txt = ThemeAttrs.FGCOLOR_OS_REJECTED;
			bg = Integer.MIN_VALUE;
			break;
			
		case 24:
			txt = ThemeAttrs.FGCOLOR_OS_QUEUING_SUBMISSION;
			bg = Integer.MIN_VALUE;
			break;
			
		case 27:
		case 43:
			txt = ThemeAttrs.FGCOLOR_OS_NEW_ORDER;
			bg = ThemeAttrs.BGCOLOR_OS_NEW_ORDER;
			break;
			
		default:
			// Ordinals not listed get the new-order colors under the alternate scheme, and the
			// default text color on a transparent background otherwise.
			if (altColorScheme) {
				bg = ThemeAttrs.BGCOLOR_OS_NEW_ORDER;
				txt = ThemeAttrs.FGCOLOR_OS_NEW_ORDER;
				break;
			}
			txt = Integer.MIN_VALUE;
			bg = Integer.MIN_VALUE;
			break;
		}
		// Integer.MIN_VALUE for bg means transparent and for txt means def, so both colors are
		// always set on the view, replacing whatever it had.
		bg = ThemeHelper.getColor(((bg == Integer.MIN_VALUE) ? ThemeAttrs.TRANSPARANT : bg));
		txtColor = ThemeHelper.getColor((txt != Integer.MIN_VALUE) ? txt : def);
		
		// perform edits
		tv.setBackgroundColor(bg);
		tv.setTextColor(txtColor);
	}
	
	/**
	 * alter the colors of the given view based on the given style and value.
	 * @param view
	 * @param style
	 * @param value
	 * @param highlightDirChange
	 */
	public static void colorizeView(View view, TextStyle style, 
				Object value, boolean highlightDirChange)
	{
		// For a TextView the method cancels its pending animation, then computes color (final
		// text), colorUpdate (flash color) and bgcolor, plus an optional corner radius, border and
		// background reset, and applies them in that order. Integer.MIN_VALUE in any of the colors
		// means not set.
		if (view == null) return;
		
		if (view instanceof TextView) {
			TextView tv = (TextView)view;
			if (style == TextStyle.None) return;
			
			// stop any previously stored animation on this view
			if (runningAnimations.containsKey(tv)) {
				// Cancelling before the new color is computed keeps an older flash from finishing
				// after this update and painting over the new text color.
				AnimatorSet aps = (AnimatorSet)runningAnimations.get(tv);
				aps.cancel();
			}
			
			int colorUpdate = Integer.MIN_VALUE;
			int color;
			int bgcolor = Integer.MIN_VALUE;
			int cornerRadius = 0;
			boolean separator = false;
			boolean clearBackground = false;
			short unit;
			int valColorId;
			double val;
			
			// colorUpdate is the color shown first; if it stays unset the text color is applied
			// directly.
			if (highlightDirChange) {
				colorUpdate = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_UPDATE);
			}
			
			switch (style.ordinal()) {
			case 1:
			case 4:
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_VAL);
				break;
			case 2:
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_VAL_SUB);
				break;
			case 3:
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_DEF);
				break;
			case 5:
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_CAP);
				break;
			case 6:
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_DEF_BLACK);
				break;
			case 7:
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_DEF_WHITE);
				break;
			case 8:
				// The flash color follows the value's sign and is set regardless of
				// highlightDirChange, so this style animates whenever animations are enabled.
				colorUpdate = signTextColor(signOf(value), false, false);
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_VAL);
				break;
			case 9:
				long longValue = (value != null && value instanceof Number)
						? ((Number)value).longValue() : Long.MIN_VALUE;
				// Any numeric value flashes with the down color; a non-numeric value passes an
				// invalid sign and flashes with the default text color.
				colorUpdate = signTextColor((longValue == Long.MIN_VALUE) ? Short.MIN_VALUE : (short)-1, false, false);
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_VAL);
				break;
			case 10:
			case 14:
			case 46:
				// Only StyleUpDownBlack leaves gains in the default color; zero gets its own color
				// only under altColorScheme and never for StyleUpDown.
				color = signTextColor(signOf(value), style == TextStyle.StyleUpDownBlack,
						altColorScheme && style != TextStyle.StyleUpDown);
				break;
			case 11:
				color = signTextColorWithDefault(signOf(value), false, false, ThemeAttrs.FGCOLOR_TEXT_VAL_SUB);
				break;
			case 12:
				color = signTextColorWithDefault(signOf(value), false, false, ThemeAttrs.FGCOLOR_TEXT_VAL);
				break;
			case 18:
			case 19:
			case 21:
				color = signTextColorWithDefault(signOf(value), true, false, ThemeAttrs.FGCOLOR_TEXT_DEF_BLACK);
				break;
			case 17:
			case 20:
				color = signTextColor(signOf(value), true, false);
				break;
				
			case 29:
			case 32:
				// sign > 0 == Bid, sign < 0 == Ask
				unit = intSign(value);
				boolean light = (style == TextStyle.StyleBidAskLight);
				valColorId = ThemeAttrs.FGCOLOR_TEXT_VAL;
				if (unit != Short.MIN_VALUE) {
					if (unit > 0) {
						valColorId = light ? ThemeAttrs.FGCOLOR_TEXT_BID_LIGHT : ThemeAttrs.FGCOLOR_TEXT_BID;
					}
					else if (unit < 0) {
						valColorId = light ? ThemeAttrs.FGCOLOR_TEXT_ASK_LIGHT : ThemeAttrs.FGCOLOR_TEXT_ASK;
					}
				}
				color = ThemeHelper.getColor(valColorId);
				break;
				
			case 30:
				// Bid and ask update styles always flash their side's color before settling on
				// FGCOLOR_TEXT_VAL.
				colorUpdate = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_BID);
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_VAL);
				break;
			case 31:
				colorUpdate = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_ASK);
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_VAL);
				break;
				
			case 33:
				// if val > 0, then buy (sell otherwise)
				unit = intSign(value);
				valColorId = ThemeAttrs.FGCOLOR_TEXT_VAL;
				if (unit != Short.MIN_VALUE) {
					if (unit > 0) valColorId = ThemeAttrs.FGCOLOR_TEXT_TLOG_BUY;
					else if (unit < 0) valColorId = ThemeAttrs.FGCOLOR_TEXT_TLOG_SELL;
				}
				color = ThemeHelper.getColor(valColorId);
				break;
				
			case 36:
				// exchange label: bordered text in compact mode, filled background otherwise
				if (compactMode) {
					color = exchangeColor(value);
					cornerRadius = ThemeHelper.dpToPx(3);
					bgcolor = Integer.MIN_VALUE;
					separator = true;
				}
				else {
					cornerRadius = ThemeHelper.dpToPx(100);
					bgcolor = exchangeColor(value);
					color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_WHITE);
					separator = false;
				}
				clearBackground = true;
				break;
				
			case 37:
			case 38:
				color = signTextColorWithDefault(signOf(value), true, false, ThemeAttrs.FGCOLOR_TEXT_VAL);
				break;
				
			case 39:
			case 40:
			case 42:
			case 43:
			case 44:
				unit = Short.MIN_VALUE;
				if (value != null && value instanceof Number) {
					// shortValue narrows, so large values may wrap and change sign;
					// Short.MIN_VALUE itself stays invalid and keeps the default color.
					short shortValue = ((Number)value).shortValue();
					if (shortValue != Short.MIN_VALUE) unit = shortValue;
				}
				color = signTextColor(unit, false, altColorScheme && style != TextStyle.FlagUpDown);
				break;
				
			case 41:
				// non-zero value is highlighted
				unit = (value != null && value instanceof Number) ?
						((Number)value).shortValue() : 0;
				// A non-number and Short.MIN_VALUE both count as zero, so only a usable non-zero
				// value such as 3 gets the highlight.
				if (unit == Short.MIN_VALUE) unit = 0;
				boolean highlight = (unit != 0);
				color = ThemeHelper.getColor(highlight ? ThemeAttrs.FGCOLOR_TEXT_DEF_BLACK : ThemeAttrs.FGCOLOR_TEXT_VAL);
				bgcolor = ThemeHelper.getColor(highlight ? ThemeAttrs.BGCOLOR_AVG_PRICE_HIGHLIGHT : ThemeAttrs.TRANSPARANT);
				break;
				
			case 49:
				bgcolor = buySellHighlightColor((value instanceof BSType) ? (BSType)value : BSType.None);
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_DEF_WHITE);
				break;
				
			case 50:
				// Negative values take the ask color, positive the bid color, and zero or NaN fall
				// to FGCOLOR_TEXT_CAP.
				val = asDouble(value);
				int defaultColorId = ThemeAttrs.FGCOLOR_TEXT_CAP;
				if (val < 0.0) valColorId = ThemeAttrs.FGCOLOR_TEXT_ASK;
				else if (val > 0.0) valColorId = ThemeAttrs.FGCOLOR_TEXT_BID;
				else {
					valColorId = (defaultColorId == Short.MIN_VALUE) ? ThemeAttrs.FGCOLOR_TEXT_DEF : defaultColorId;
				}
				color = ThemeHelper.getColor(valColorId);
				break;
				
			case 54:
				unit = signOf(value);
				// Under altColorScheme a non-number is treated as zero and drawn with the zero
				// color; without it, an invalid sign keeps the default text color.
				color = signTextColor((altColorScheme && unit == Short.MIN_VALUE) ? (short)0 : unit,
						false, altColorScheme);
				break;
				
			case 55:
				val = asDouble(value);
				// Pill-shaped background from priceBackgroundColor; a non-number becomes NaN there
				// and gets BGCOLOR_ZERO.
				cornerRadius = ThemeHelper.dpToPx(100);
				bgcolor = priceBackgroundColor(val, ThemeAttrs.BGCOLOR_ZERO);
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_WHITE);
				clearBackground = true;
				break;
				
			case 56:
				cornerRadius = ThemeHelper.dpToPx(100);
				bgcolor = ThemeHelper.getColor(ThemeAttrs.BGCOLOR_WHITE);
				color = ThemeHelper.getColor(ThemeAttrs.FGCOLOR_TEXT_BALANCE);
				clearBackground = true;
				break;
				
			case 57:
				// gain / loss color depending on direction and color settings
				valColorId = ThemeAttrs.FGCOLOR_WNT_GAIN;
				int lossColorId = ThemeAttrs.FGCOLOR_WNT_LOSS;
				// Ordinal 1 is a gain and 2 a loss when upIsPositive is set, and clearing the
				// setting swaps them; any other ordinal falls back to FGCOLOR_TEXT_VAL through the
				// 0 marker.
				int direction = ((TradeDirection)value).ordinal();
				if (direction == 1) {
					if (!settings.upIsPositive) valColorId = lossColorId;
				}
				else if (direction == 2) {
					if (settings.upIsPositive) valColorId = lossColorId;
				}
				else {
					valColorId = 0;
				}
				color = ThemeHelper.getColor((valColorId == 0) ? ThemeAttrs.FGCOLOR_TEXT_VAL : valColorId);
				break;
				
			default:
				color = Integer.MIN_VALUE;
				break;
			}
				
			// Styles with a border or rounded corners get their background through the helper's
			// state call; others use a flat setBackgroundColor.
			boolean useBgDrawable = separator || cornerRadius > 0;
				
			// Called for every style, with radius 0 unless the style set one.
			android.support.v4.media.session.h_2.setCornerRadius(tv, cornerRadius);
			if (separator) {
				android.support.v4.media.session.h_2.setBorder(tv, ThemeHelper.dpToPx(2), color);
			}
			if (bgcolor != Integer.MIN_VALUE) {
				if (useBgDrawable) {
					android.support.v4.media.session.h_2.setStateBackgroundColor(tv, bgcolor, 4);
				}
				else {
					tv.setBackgroundColor(bgcolor);
				}
			}
			else if (clearBackground) {
				if (useBgDrawable) {
					// Background reset: color 0 through the helper for shaped styles,
					// Color.TRANSPARENT otherwise.
					android.support.v4.media.session.h_2.setStateBackgroundColor(tv, 0, 4);
				}
				else {
					tv.setBackgroundColor(Color.TRANSPARENT);
				}
			}
			
			if (color != Integer.MIN_VALUE) {
				// only do anim if field update
				if (animationsEnabled && colorUpdate != Integer.MIN_VALUE) {
			    	// two variable color to be animated
			    	ValueAnimator bgColorAnim = ObjectAnimator.ofInt(tv, "textColor", new int[]{colorUpdate, colorUpdate});
			    	bgColorAnim.setDuration(1000);
			    	bgColorAnim.setRepeatCount(1);
			    	bgColorAnim.setEvaluator(argbEvaluator);
					
			    	ValueAnimator bgColorAnim2 = ObjectAnimator.ofInt(tv, "textColor", new int[]{color, color});
			    	bgColorAnim2.setDuration(10L);
			    	bgColorAnim2.setRepeatCount(1);
			    	bgColorAnim2.setEvaluator(argbEvaluator);
			         
			    	AnimatorSet aps = new AnimatorSet();
			    	aps.play(bgColorAnim).before(bgColorAnim2);		
			    	
			    	// store in hash map- in case you need to cancel due to new data updates
			    	runningAnimations.put(tv, aps);
			    	aps.start();
				    
			        // after animations are completed, update runningAnimations accordingly	                    
			    	aps.addListener(new ColorFadeListener(tv));
			  	}
		      	else {
		      		// Without animation, or with no flash color, the final color is applied at
		      		// once.
		      		tv.setTextColor(color);
		      	}
			}
			
		} // END TEXTVIEW
		
		else if (view instanceof ImageView) {
			ImageView iv = (ImageView)view;
			int drawId;
			int ordinal = style.ordinal();
			// Values 1 to 3 map to index-type images; anything else, including non-numbers, shows
			// the transparent resource.
			if (ordinal == 47) {
				// index type image
				int unit = Integer.MIN_VALUE;
				if (value != null && (value instanceof Number)) {
					int intValue = ((Number)value).intValue();
					if (intValue != Integer.MIN_VALUE) unit = intValue;
				}
				drawId = ColorRes.transparent;
				switch (unit) {
				case 1:
					drawId = DrawableIds.index_type_01;
					break;
				case 2:
					drawId = DrawableIds.index_type_02;
					break;
				case 3:
					drawId = DrawableIds.index_type_03;
					break;
				default:
					break;
				}
			}
			else if (ordinal == 51) {
				// up / down arrow
				double val = asDouble(value);
				int unit;
				if (Double.isNaN(val)) unit = 0;
				else if (val > 0.0) unit = 1;
				else if (val < 0.0) unit = -1;
				else unit = 0;
				drawId = ColorRes.transparent;
				if (unit > 0) drawId = DrawableIds.ic_price_green_up;
				else if (unit < 0) drawId = DrawableIds.ic_price_red_down;
			}
			else if (ordinal == 52 && value instanceof ConnectionState) {
				// connection status
				switch (((ConnectionState)value).ordinal()) {
				case 3:
				case 5:
					// animated
					iv.setImageResource(DrawableIds.ic_net_connect);
					// The cast requires the resource to load as an AnimationDrawable.
					AnimationDrawable anim = (AnimationDrawable)iv.getDrawable();
					anim.start();
					return;
					
				case 4:
					iv.setImageResource(ThemeHelper.getDrawableId(ThemeAttrs.DRAW_INFOBAR_BTN_ONLINE));
					return;
					
				default:
					iv.setImageResource(ThemeHelper.getDrawableId(ThemeAttrs.DRAW_INFOBAR_BTN_DISCONNECT));
					return;
				}
			}
			else {
				// Other styles, and ordinal 52 with a value that is not a ConnectionState, leave
				// the image unchanged.
				return;
			}

			iv.setImageResource(drawId);
		}
		
		else {
			// Views that are neither TextView nor ImageView get background treatment only.
			colorizeBackground(view, style, value);
		}
	}

}
