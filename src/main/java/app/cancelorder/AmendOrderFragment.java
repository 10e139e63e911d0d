/*
 * Drives the amend-order screen: it binds an existing order and its quote, shows the order's fixed
 * details, and lets the user edit up to three prices and a quantity through step buttons and a
 * shared number pad. setOrder subscribes to the order, replays every order field through
 * updateOrderField, then looks up and binds the quote through setStock, whose fields fix
 * priceFormat and lotSize. Editing state lives in inputMode, which selects the field the pad types
 * into, while the price and quantity text fields hold input that is not yet committed. Every
 * switch of field calls commitPendingInput first, so the old text is parsed, rounded and written
 * back before inputMode changes, and refreshAll then seeds the new field's text. Pushed changes
 * arrive through onFieldUpdate, and result events through onEventDone, which lowers the loading
 * overlay that setStock raises.
 */
package app.cancelorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

import app.callbacks.LoginStockOpts;
import app.text.FormatType;
import app.text.RequestBuilder;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.push.PushMessage;
import app.event.ResultEvent;
import fix.message.FixMessage;
import fix.message.ItemType;
import app.model2.QuoteRow;
import app.lang.Language;
import app.ui.main.VisibilityTask;
import app.ui.binding.InputFieldType;
import app.ui.binding.InputMode;
import app.ui.binding.NumPadListener;
import app.model.OrderData;
import app.util.ByteUtils;
import app.request.RequestType;
import app.quote.Quote2;
import app.order.OrderBase;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import tasks.IndexedRunnable;
import app.ui4.RunnableDispatcher;
import toggles.ToggleTask;
import app.data2.BSType;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.order.ui2.ViewStyleUpdater;
import app.order.ui2.VisibilityUpdater;
import app.login.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import ui.clientinfo.BackClickListener;

/**
 * Implements NumPadListener, so the shared pad's key, confirm and text callbacks drive whichever
 * field inputMode selects. The pad is borrowed from the current host, not created here.
 */
public class AmendOrderFragment extends WorkspaceFragment implements NumPadListener {
    /**
     * Selects the field the number pad edits: 0 is price1, 1 is price2, 2 is price3, 3 is qty, and
     * 4 means no field is active. Any change of this value must come after commitPendingInput,
     * because that method dispatches on the old value.
     */
    public int inputMode;
    /** TextStyleUpdater kind of the quantity step buttons (kind 0; the equity ticket's are 1). */
    public static final int qtyButtonTAG = 0;
    /**
     * Committed quantity in units, not lots. The step buttons clamp it at zero and snap it to a
     * whole number of lots.
     */
    public long qty = 0;
    /**
     * Lot size from the quote. updateStockField replaces any value of zero or below with 1, so the
     * qty / lotSize divisions in the quantity code never divide by zero.
     */
    public long lotSize = 1;
    /**
     * Format handed to priceRules.roundToFormat. updateStockField chooses it from the quote's
     * spread code, its decimal count or the derivatives and stock options tables, and it stays
     * null until a price-format field arrives.
     */
    public String priceFormat = null;
    /**
     * editable gates the price step buttons and is set only through setConfirmEnabled.
     * inputEnabled gates the quantity step buttons and is set nowhere but the constructor.
     */
    public boolean editable = true, inputEnabled = true;
    /**
     * Committed prices in unscaled units. price1 is the main price; price2 and price3 are the
     * extra prices used by trigger and stop orders.
     */
    public double price1, price2, price3;
    /**
     * The text fields hold what was typed on the pad and become numbers only in
     * commitPendingInput. pendingOrn keeps an order reference that arrived before an order could
     * be loaded for it.
     */
    public String price1Text = null, price2Text = null, price3Text = null, qtyText = null, pendingOrn = null;
    /**
     * Quote of the bound order, subscribed with stockFields. While it is null, roundToTick returns
     * NaN and parsePrice uses a scale of 1.
     */
    public Quote2 stock = null;
    /**
     * Order being amended, subscribed with orderFields. Its orderType decides which price fields
     * and captions apply and which field the pad moves to next.
     */
    public OrderData order = null;
    /**
     * Borrowed from appGlobals.currentHost in P1. H1 detaches this fragment as its listener and
     * drops the reference.
     */
    public TCUCNumPadView numPad;
    public final AmendOrderViews views = new AmendOrderViews();
    /**
     * Quote fields that setStock subscribes to and replays. Every access synchronizes on the list
     * itself.
     */
    public final ArrayList stockFields = new ArrayList();
    /**
     * Order fields that setOrder subscribes to and replays. Every access synchronizes on the list
     * itself.
     */
    public final ArrayList orderFields = new ArrayList();

    /**
     * Flag value handed to TextUpdateTask with each status update.
     */
    public static final int NO_FLAG = 0;

    /**
     * Starts with no active field and empty texts. Derivatives and stock options start at a
     * quantity of 1, other markets at 0. setConfirmEnabled(false) leaves editable false, so the
     * price step buttons do nothing until an order-type update enables them. Both field lists are
     * filled before any subscription uses them.
     */
    public AmendOrderFragment() {
        inputMode = 4;
        price1 = price2 = price3 = 0;
        qty = (isDerivatives() || isStockOptions() ? 1 : 0);
        priceFormat = null;
        lotSize = 1;
        price1Text = price2Text = price3Text = qtyText = "";
        inputEnabled = true;

        UiUtil.runOnUi(new RunnableDispatcher(24, this));
        setConfirmEnabled(false);
        mainType = ScreenType.AmendOrder;
        resetStockFields();
        resetOrderFields();
    }

    /**
     * Stores the Context as the activity only when it is an Activity; any other context leaves the
     * field unchanged.
     */
    @Override
    public final void D1(Context activity) {
        super.D1(activity);
        if (activity instanceof Activity) {
            this.activity = (Activity) activity;
        }
    }

    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
    }

    /**
     * Inflates the popup or non-popup layout according to sUsePopup and caches its views in views.
     * A view that the chosen layout lacks comes back null from findViewById, which is why later
     * code checks each view before use.
     */
    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(sUsePopup ? LayoutIds.mx_amend_order_view_ctrl : LayoutIds.tc_amend_order_view_ctrl, container, false);
        viewHolder.rootView = (ViewGroup) rootView;

        //Title
        views.lblTitle = (TextView) rootView.findViewById(ViewIds.lbl_Title);
        views.imgTitleTop = (ImageView) rootView.findViewById(ViewIds.imgTitleTop);
        views.viewTitle = (RelativeLayout) rootView.findViewById(ViewIds.viewTitle);
        views.btnBack = (CustImageButton) rootView.findViewById(ViewIds.btn_Back);
        views.lblOrderName = (TextView) rootView.findViewById(ViewIds.lbl_OrderName);
        views.lblName = (TextView) rootView.findViewById(ViewIds.lbl_Name);
        views.lblSymbol = (TextView) rootView.findViewById(ViewIds.lbl_Symbol);
        views.lblExchg = (TextView) rootView.findViewById(ViewIds.lbl_Exchg);
        views.btnConfirm = (Button) rootView.findViewById(ViewIds.btn_Confirm);
        views.confirmButton = views.btnConfirm;

        //Amend Order View
        views.lblCapStatus = (TextView) rootView.findViewById(ViewIds.lblCap_Status);
        views.lblValStatus = (TextView) rootView.findViewById(ViewIds.lblVal_Status);
        views.statusView = views.lblValStatus;
        views.lblCapOrderType = (TextView) rootView.findViewById(ViewIds.lblCap_OrderType);
        views.lblValOrderType = (TextView) rootView.findViewById(ViewIds.lblVal_OrderType);
        views.lblCapValidity = (TextView) rootView.findViewById(ViewIds.lblCap_Validity);
        views.lblValValidity = (TextView) rootView.findViewById(ViewIds.lblVal_Validity);

        //Price/Qty Input Fields
        views.containerPriceInput1 = (RelativeLayout) rootView.findViewById(ViewIds.container_PriceInput1);
        views.containerPriceInput2 = (RelativeLayout) rootView.findViewById(ViewIds.container_PriceInput2);
        views.containerPriceInput3 = (RelativeLayout) rootView.findViewById(ViewIds.container_PriceInput3);
        views.containerQty = (RelativeLayout) rootView.findViewById(ViewIds.container_Qty);

        views.btnPriceUp1 = (Button) rootView.findViewById(ViewIds.btn_PriceUp_1);
        views.btnPriceDw1 = (Button) rootView.findViewById(ViewIds.btn_PriceDw_1);
        views.btnPrice1 = (Button) rootView.findViewById(ViewIds.btn_Price1);
        views.lblCapPrice1 = (TextView) rootView.findViewById(ViewIds.lblCap_Price1);
        views.lblValPrice1 = (TextView) rootView.findViewById(ViewIds.lblVal_Price1);
        views.lblValSpecialPrice1 = (TextView) rootView.findViewById(ViewIds.lblVal_SpecialPrice1);
        views.btnPriceUp2 = (Button) rootView.findViewById(ViewIds.btn_PriceUp_2);
        views.btnPriceDw2 = (Button) rootView.findViewById(ViewIds.btn_PriceDw_2);
        views.btnPrice2 = (Button) rootView.findViewById(ViewIds.btn_Price2);
        views.lblCapPrice2 = (TextView) rootView.findViewById(ViewIds.lblCap_Price2);
        views.lblValPrice2 = (TextView) rootView.findViewById(ViewIds.lblVal_Price2);
        views.btnPriceUp3 = (Button) rootView.findViewById(ViewIds.btn_PriceUp_3);
        views.btnPriceDw3 = (Button) rootView.findViewById(ViewIds.btn_PriceDw_3);
        views.btnPrice3 = (Button) rootView.findViewById(ViewIds.btn_Price3);
        views.lblCapPrice3 = (TextView) rootView.findViewById(ViewIds.lblCap_Price3);
        views.lblValPrice3 = (TextView) rootView.findViewById(ViewIds.lblVal_Price3);
        views.btnQtyUp = (Button) rootView.findViewById(ViewIds.btn_QtyUp);
        views.btnQtyDw = (Button) rootView.findViewById(ViewIds.btn_QtyDw);
        views.btnQty = (Button) rootView.findViewById(ViewIds.btn_Qty);
        views.lblCapQty = (TextView) rootView.findViewById(ViewIds.lblCap_Qty);
        views.lblValQty = (TextView) rootView.findViewById(ViewIds.lblVal_Qty);
        views.lblCapORN = (TextView) rootView.findViewById(ViewIds.lblCap_ORN);
        if (!sUsePopup && views.lblCapORN != null)
            views.lblCapORN.setVisibility(View.GONE); // TC's one layout with MX: its number carries the caption (field 485)
        return rootView;
    }

    /**
     * Wires the step, field, back and confirm buttons, fetches the pad on the first pass, and
     * rounds the button corners with sizes that depend on popup mode.
     */
    @Override
    public final void P1(View view, Bundle savedInstanceState) {
        super.P1(view, savedInstanceState);

        // The up and down buttons of one price share a handler, and the handler tells them apart
        // by the view's tag.
        if (views.btnPriceDw1 != null) {
            views.btnPriceDw1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onPrice1StepClick(v);
                }
            });
        }

        if (views.btnPriceUp1 != null) {
            views.btnPriceUp1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onPrice1StepClick(v);
                }
            });
        }

        if (views.btnPriceDw2 != null) {
            views.btnPriceDw2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onPrice2StepClick(v);
                }
            });
        }

        if (views.btnPriceUp2 != null) {
            views.btnPriceUp2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onPrice2StepClick(v);
                }
            });
        }

        if (views.btnPriceDw3 != null) {
            views.btnPriceDw3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onPrice3StepClick(v);
                }
            });
        }

        if (views.btnPriceUp3 != null) {
            views.btnPriceUp3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onPrice3StepClick(v);
                }
            });
        }

        if (views.btnQtyDw != null) {
            views.btnQtyDw.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onQtyButtonClick(v);
                }
            });
        }

        if (views.btnQtyUp != null) {
            views.btnQtyUp.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onQtyButtonClick(v);
                }
            });
        }

        // Tapping a field commits what the previous field held before inputMode changes, so typed
        // text is not lost when the user jumps between fields. refreshAll then seeds the new
        // field's text from its committed number, and openNumPad loads that text into the pad.
        if (views.btnPrice1 != null) {
            views.btnPrice1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitPendingInput();
                    inputMode = 0;
                    refreshAll();
                    showNumPad(true);
                    openNumPad();
                }
            });
        }

        if (views.btnPrice2 != null) {
            views.btnPrice2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitPendingInput();
                    inputMode = 1;
                    refreshAll();
                    showNumPad(true);
                    openNumPad();
                }
            });
        }

        if (views.btnPrice3 != null) {
            views.btnPrice3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitPendingInput();
                    inputMode = 2;
                    refreshAll();
                    showNumPad(true);
                    openNumPad();
                }
            });
        }

        if (views.btnQty != null) {
            views.btnQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commitPendingInput();
                    inputMode = 3;
                    refreshAll();
                    showNumPad(true);
                    openNumPad();
                }
            });
        }

        if (views.btnBack != null) {
            views.btnBack.setOnClickListener(new BackClickListener(this, 0));
        }

        if (views.btnConfirm != null) {
            views.btnConfirm.setOnClickListener(new ConfirmClickListener(this, 0));
        }

        // The pad is fetched only while no reference is held, and it keeps that reference until H1
        // clears it. It is limited to the NumPad input mode and starts invisible.
        if (numPad == null) {
            LoginStockOpts opt = appGlobals.currentHost;
            numPad = (opt != null ? opt.getNumPad() : null);
            if (numPad != null) {
                numPad.setAvailableModes(new ArrayList(Arrays.asList(new InputMode[]{InputMode.NumPad})));
                numPad.setVisibility(View.INVISIBLE);
            }
        }

        // Step buttons get 3dp corners in popup mode and 5dp otherwise, converted to pixels before
        // they are passed to h_2.setCornerRadius.
        int cornerRadius = UiUtil.dpToPx((sUsePopup ? 3 : 5));
        float r = cornerRadius;
        android.support.v4.media.session.h_2.setCornerRadius(views.btnPriceUp1, r);
        android.support.v4.media.session.h_2.setCornerRadius(views.btnPriceUp2, r);
        android.support.v4.media.session.h_2.setCornerRadius(views.btnPriceUp3, r);
        android.support.v4.media.session.h_2.setCornerRadius(views.btnPriceDw1, r);
        android.support.v4.media.session.h_2.setCornerRadius(views.btnPriceDw2, r);
        android.support.v4.media.session.h_2.setCornerRadius(views.btnPriceDw3, r);
        android.support.v4.media.session.h_2.setCornerRadius(views.btnQtyUp, r);
        android.support.v4.media.session.h_2.setCornerRadius(views.btnQtyDw, r);

        // Only the popup layout rounds the four field buttons, with 5dp corners.
        if (sUsePopup) {
            cornerRadius = UiUtil.dpToPx((5));
            r = cornerRadius;
            android.support.v4.media.session.h_2.setCornerRadius(views.btnPrice1, r);
            android.support.v4.media.session.h_2.setCornerRadius(views.btnPrice2, r);
            android.support.v4.media.session.h_2.setCornerRadius(views.btnPrice3, r);
            android.support.v4.media.session.h_2.setCornerRadius(views.btnQty, r);
        }

        if (views.btnConfirm != null) {
            // The confirm button gets 100dp corners in popup mode and 5dp otherwise.
            cornerRadius = UiUtil.dpToPx((sUsePopup ? 100 : 5));
            r = cornerRadius;
            android.support.v4.media.session.h_2.setCornerRadius(views.btnConfirm, r);
        }
    }

    /**
     * Refreshes the title and the fixed caption texts from string resources. The value labels are
     * filled by the field updates instead.
     */
    @Override
    public final void onSettingsChanged(Language lang) {
        updateTitle();

        if (views.lblTitle != null) {
            views.lblTitle.setText(UiUtil.getString(StringIds.TT_AMEND_ORDER));
        }

        if (views.lblCapOrderType != null) {
            views.lblCapOrderType.setText(UiUtil.getString(StringIds.LBL_ORDER_TYPE));
        }

        if (views.lblCapValidity != null) {
            views.lblCapValidity.setText(UiUtil.getString(StringIds.LBL_VALIDITY));
        }

        if (views.lblCapStatus != null) {
            views.lblCapStatus.setText(UiUtil.getString(StringIds.LBL_STATUS));
        }

        if (views.lblCapORN != null) {
            views.lblCapORN.setText(UiUtil.getString(StringIds.LBL_ORN));
        }
    }

    /**
     * Reapplies theme colors and drawables to the root, the title bar and the buttons. Each step
     * button gets three background colors, passed with the indices 1, 2 and 3 to
     * h_2.setStateBackgroundColor.
     */
    @Override
    public final void onLanguageChanged(ColorTheme color) {
        super.onLanguageChanged(color);

        if (viewHolder.rootView != null) {
            viewHolder.rootView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }

        if (views.viewTitle != null) {
            if (sUsePopup) {
                views.viewTitle.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
            } else {
                views.viewTitle.setBackgroundResource(UiUtil.getDrawableId(ColorIds.IMG_BG_TITLE));
            }
        }

        if (views.imgTitleTop != null) {
            views.imgTitleTop.setImageResource(UiUtil.getDrawableId(ColorIds.IMG_BG_TITLE_TOP));
        }

        if (views.btnBack != null) {
            views.btnBack.setImageResource(UiUtil.getDrawableId(ColorIds.IMG_BTN_BACK));
        }

        if (views.lblTitle != null) {
            views.lblTitle.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));
        }

        int roundUpColor = (UiUtil.getColor(ColorIds.BGCOLOR_ADJUST_N));
        int roundDemandColor = (UiUtil.getColor(ColorIds.BGCOLOR_ADJUST_H));
        int roundDownColor = (UiUtil.getColor(ColorIds.BGCOLOR_ADJUST_D));

        if (views.btnQtyUp != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnQtyUp, roundUpColor, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnQtyUp, roundDemandColor, 2);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnQtyUp, roundDownColor, 3);
        }

        if (views.btnQtyDw != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnQtyDw, roundUpColor, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnQtyDw, roundDemandColor, 2);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnQtyDw, roundDownColor, 3);
        }

        if (views.btnPriceUp1 != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceUp1, roundUpColor, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceUp1, roundDemandColor, 2);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceUp1, roundDownColor, 3);
        }

        if (views.btnPriceUp2 != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceUp2, roundUpColor, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceUp2, roundDemandColor, 2);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceUp2, roundDownColor, 3);
        }

        if (views.btnPriceUp3 != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceUp3, roundUpColor, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceUp3, roundDemandColor, 2);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceUp3, roundDownColor, 3);
        }

        if (views.btnPriceDw1 != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceDw1, roundUpColor, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceDw1, roundDemandColor, 2);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceDw1, roundDownColor, 3);
        }

        if (views.btnPriceDw2 != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceDw2, roundUpColor, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceDw2, roundDemandColor, 2);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceDw2, roundDownColor, 3);
        }

        if (views.btnPriceDw3 != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceDw3, roundUpColor, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceDw3, roundDemandColor, 2);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPriceDw3, roundDownColor, 3);
        }

        // Popup mode also gives the step buttons a 2dp border and text in the FGCOLOR_ADJUST_N
        // color. That color is stored in roundUpColor, so the background colors above must be
        // applied before this block reuses the variable.
        if (sUsePopup) {
            int strokeWidth = UiUtil.dpToPx(2);
            roundUpColor = (UiUtil.getColor(ColorIds.FGCOLOR_ADJUST_N));

            if (views.btnPriceUp1 != null) {
                views.btnPriceUp1.setTextColor(roundUpColor);
                android.support.v4.media.session.h_2.setBorder(views.btnPriceUp1, strokeWidth, roundUpColor);
            }

            if (views.btnPriceUp2 != null) {
                views.btnPriceUp2.setTextColor(roundUpColor);
                android.support.v4.media.session.h_2.setBorder(views.btnPriceUp2, strokeWidth, roundUpColor);
            }

            if (views.btnPriceUp3 != null) {
                views.btnPriceUp3.setTextColor(roundUpColor);
                android.support.v4.media.session.h_2.setBorder(views.btnPriceUp3, strokeWidth, roundUpColor);
            }

            if (views.btnPriceDw1 != null) {
                views.btnPriceDw1.setTextColor(roundUpColor);
                android.support.v4.media.session.h_2.setBorder(views.btnPriceDw1, strokeWidth, roundUpColor);
            }

            if (views.btnPriceDw2 != null) {
                views.btnPriceDw2.setTextColor(roundUpColor);
                android.support.v4.media.session.h_2.setBorder(views.btnPriceDw2, strokeWidth, roundUpColor);
            }

            if (views.btnPriceDw3 != null) {
                views.btnPriceDw3.setTextColor(roundUpColor);
                android.support.v4.media.session.h_2.setBorder(views.btnPriceDw3, strokeWidth, roundUpColor);
            }

            if (views.btnQtyUp != null) {
                views.btnQtyUp.setTextColor(roundUpColor);
                android.support.v4.media.session.h_2.setBorder(views.btnQtyUp, strokeWidth, roundUpColor);
            }

            if (views.btnQtyDw != null) {
                views.btnQtyDw.setTextColor(roundUpColor);
                android.support.v4.media.session.h_2.setBorder(views.btnQtyDw, strokeWidth, roundUpColor);
            }

            // Only in popup mode do the four field buttons get the BGCOLOR_EDIT_DEF color, at
            // index 1.
            int adjustNColor = (UiUtil.getColor(ColorIds.BGCOLOR_EDIT_DEF));
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPrice1, adjustNColor, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPrice2, adjustNColor, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnPrice3, adjustNColor, 1);
            android.support.v4.media.session.h_2.setStateBackgroundColor(views.btnQty, adjustNColor, 1);
        }

        int subForeColor = (UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB));
        int roundForeColor = (UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        // The symbol label uses the main value color in popup mode and the sub color otherwise.
        // Every other label set below uses the main value color.
        int colorDiff = (sUsePopup ? roundForeColor : subForeColor);

        if (views.lblName != null) {
            views.lblName.setTextColor(roundForeColor);
        }

        if (views.lblSymbol != null) {
            views.lblSymbol.setTextColor(colorDiff);
        }

        if (views.lblOrderName != null) {
            views.lblOrderName.setTextColor(roundForeColor);
        }

        if (views.lblCapStatus != null) {
            views.lblCapStatus.setTextColor(roundForeColor);
        }

        if (views.lblCapORN != null) {
            views.lblCapORN.setTextColor(roundForeColor);
        }

        if (views.lblValOrderType != null) {
            views.lblValOrderType.setTextColor(roundForeColor);
        }

        if (views.lblValValidity != null) {
            views.lblValValidity.setTextColor(roundForeColor);
        }

        if (views.lblCapOrderType != null) {
            views.lblCapOrderType.setTextColor(roundForeColor);
        }

        if (views.lblCapValidity != null) {
            views.lblCapValidity.setTextColor(roundForeColor);
        }
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    /**
     * setOrder(null) unsubscribes the order. Its quote lookup with a null key goes through
     * setStock, which unsubscribes the current quote first, so both subscriptions end before the
     * superclass runs.
     */
    @Override
    public final void K1() {
        setOrder(null);
        pendingOrn = null;
        super.K1();
    }

    /**
     * Clears the active field and redraws the captions. It then hides the exchange label for
     * derivatives and stock options outside popup mode, and loads an order whose reference arrived
     * earlier while no order was bound.
     */
    @Override
    public final void L1() {
        super.L1();
        inputMode = 4;
        refreshAll();

        if (views.lblExchg != null) {
            views.lblExchg.setVisibility(!sUsePopup && (isDerivatives() || isStockOptions()) ?
                    View.GONE : View.VISIBLE);
        }

        // onItemChanged stores a reference without loading it when the update is not a new
        // subscription; the deferred load happens here.
        if (!f_2.isNullOrEmpty(pendingOrn) && order == null) {
            setOrder(orderStore.getOrder(pendingOrn, false, isDerivatives(), isStockOptions()));
        }
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void I1() {
        E = true;
    }

    /**
     * Rebuilds the list of order fields to subscribe to and replay. setOrder calls it before each
     * subscribe, so every subscription starts from this fixed set.
     */
    public final void resetOrderFields() {
        synchronized (orderFields) {
            if (orderFields.size() > 0) {
                orderFields.clear();
            }

            orderFields.add(QuoteField.StockCode);
            orderFields.add(QuoteField.Market);
            orderFields.add(QuoteField.ORN);
            orderFields.add(QuoteField.BSType);
            orderFields.add(QuoteField.OrderType);
            orderFields.add(QuoteField.Validity);
            orderFields.add(QuoteField.IsOrderT1);
            orderFields.add(QuoteField.Status);
            orderFields.add(QuoteField.IsAllowAmendOrCancel);
        }
    }

    /**
     * Applies one order field to its label or control. setOrder calls it for each entry of
     * orderFields, and onFieldUpdate calls it for pushed changes. A null order or QuoteField.None
     * does nothing, and fields without a case are ignored.
     */
    public final void updateOrderField(QuoteField field, OrderData tObject) {
        if (tObject != null) {
            if (field.equals(QuoteField.None)) {
                return;
            }

            // The switch keys on the field's ordinal, so a change to the order of QuoteField's
            // constants would send updates to the wrong cases.
            switch (field.ordinal()) {
                case 498: { // buy/sell side
                    final boolean isBuy = (tObject.bsType == BSType.Buy);
                    // The side goes to VisibilityUpdater on the UI thread; this class passes only
                    // whether the order is a buy.
                    UiUtil.runOnUi(new VisibilityUpdater(this, isBuy, 6));
                }
                break;
                case 521: { // order type
                    // Confirm is enabled only for a limit-type order with a positive price. A NaN
                    // or zero price, or any other order type, also leaves the price step buttons
                    // disabled through editable.
                    setConfirmEnabled(UiUtil.isLimitType(tObject.orderType)
                            && !Double.isNaN(tObject.price) && tObject.price > 0);
                    String orderType = tObject.orderType;

                    // Derivatives and stock options format the raw type code locally. Other
                    // markets look the name up in the connection state for the current language.
                    if (isDerivatives() || isStockOptions()) {
                        orderType = ValueFormatter.formatOrderType(orderType);
                    } else {
                        orderType = connectionState.getOrderTypeName(
                                langSettings.language, orderType);
                    }

                    // When f_2.isNullOrEmpty holds for the resolved name, the LBL_OT_LO caption is shown
                    // instead.
                    if (f_2.isNullOrEmpty(orderType)) {
                        orderType = UiUtil.getString(
                                StringIds.LBL_OT_LO);
                    }

                    setTextLater(views.lblValOrderType, orderType);
                }
                break;
                case 497:
                case 869: { // validity and T+1 flag
                    Date validity = tObject.validDate;
                    String value;

                    // When g_2.isNullOrEmpty holds for the validity date, the LBL_TODAY caption is
                    // shown; otherwise the date is formatted as FormatType.Date.
                    if (g_2.isNullOrEmpty(validity)) {
                        value = UiUtil.getString(
                                StringIds.LBL_TODAY);
                    } else {
                        value = ValueFormatter.formatDate(
                                FormatType.Date, validity);
                    }

                    String nameTBase = "";

                    // The T+1 suffix applies only to derivatives and stock options. For a T+1
                    // order the label reads the date followed directly by (T+1), with no space
                    // between them.
                    if ((isDerivatives() || isStockOptions())
                            && tObject.isT1) {
                        nameTBase = "(T+1)";
                    }

                    setTextLater(views.lblValValidity,
                            String.format(Locale.US, "%s%s", value, nameTBase));
                }
                break;
                case 204: { // exchange
                    // The exchange label is filled from the order only while no quote is bound.
                    if (stock == null) {
                        DataSource exch = tObject.exchange;

                        // In popup mode, derivatives and stock options always show
                        // DataSource.Local.
                        if (sUsePopup && (isDerivatives() || isStockOptions())) {
                            exch = DataSource.Local;
                        }

                        setTextLaterStyled(
                                views.lblExchg,
                                ValueFormatter.formatExchange(
                                        exch, true),
                                TextStyle.Exchange, exch);
                    }
                }
                break;
                case 503: { // amend/cancel allowed
                    // Whether amending or cancelling is allowed is handed to VisibilityTask on the
                    // UI thread.
                    final boolean enabled = tObject.allowAmendOrCancel;
                    UiUtil.runOnUi(new VisibilityTask(this, enabled, 2));
                }
                break;
                case 485: { // order reference number
                    String orderNo = tObject.orn;

                    // Outside popup mode the caption and the number are joined by a CR LF line
                    // break in one label.
                    if (!sUsePopup) {
                        orderNo = String.format("%s:\r\n%s",
                                UiUtil.getString(StringIds.LBL_ORN),
                                tObject.orn);
                    }

                    setTextLater(views.lblOrderName, orderNo);
                }
                break;
                case 490:
                case 491: { // status
                    // The StatusDetail field reads statusDetail, and any other field reaching this
                    // case reads status. The formatted text, the raw status and the order all go
                    // to TextUpdateTask.
                    final OrderStatus status = (field ==
                            QuoteField.StatusDetail
                            ? tObject.statusDetail : tObject.status);

                    UiUtil.runOnUi(new TextUpdateTask(this,
                            ValueFormatter.formatStatus(
                                    status, false), status, tObject, NO_FLAG));
                }
                break;
                case 520: { // stock code
                    setTextLater(views.lblSymbol, ValueFormatter.formatText(
                            FormatType.FormatSymbol, tObject.symbol));
                }
                break;
            }
        }
    }

    /**
     * Rebuilds the list of quote fields. setStock calls it before each subscribe.
     */
    public final void resetStockFields() {
        synchronized (stockFields) {
            if (stockFields.size() > 0) {
                stockFields.clear();
            }

            stockFields.add(QuoteField.LongName);
            stockFields.add(QuoteField.SpreadCode);
            stockFields.add(QuoteField.TradeLotSize);
            stockFields.add(QuoteField.TradeSpreadCode);
        }
    }

    /**
     * Applies one quote field. The price-format fields rebuild priceFormat and re-round all three
     * prices, the lot-size field updates lotSize, and the long-name field fills the name label.
     * Like updateOrderField it switches on ordinals and ignores QuoteField.None, a null quote and
     * any other field.
     */
    public final void updateStockField(QuoteField field, Quote2 tObject) {
        if (!field.equals(QuoteField.None)) {
            if (tObject != null) {
                switch (field.ordinal()) {
                    case 219:
                    case 387: { // price format
                        // Order of precedence: the quote's spread code first, then its decimal
                        // count unless that equals Integer.MIN_VALUE, then the derivatives or
                        // stock options table.
                        String decimalFormat = tObject.spreadCode;

                        if (!f_2.isNullOrEmpty(decimalFormat)) {
                            priceFormat = decimalFormat;
                        } else if (tObject.priceDecimals !=
                                Integer.MIN_VALUE) {
                            priceFormat = String.format(Locale.US, "%d", tObject.priceDecimals);
                        } else if (isDerivatives()) {
                            decimalFormat = "";

                            if (!f_2.isNullOrEmpty(tObject.code)) {
                                QuoteRow quote = null;
                                HashMap map = connectionState.derivativesInfo;

                                if (map.containsKey(tObject.code)) {
                                    quote = (QuoteRow) map.get(tObject.code);
                                }

                                if (quote != null) {
                                    // The inner format builds a pattern from the decimals, and the
                                    // outer call fills in the tick size. With decimals 2 the
                                    // pattern is F2_%.2f, so a tick size of 0.05 gives F2_0.05.
                                    decimalFormat = String.format(
                                            Locale.US, String.format(Locale.US, "F%d_%%.%df", quote.decimals, quote.decimals), quote.tickSize);
                                }

                                // This default applies only inside the code check. When f_2.isNullOrEmpty
                                // holds for the code itself, priceFormat ends up as the empty
                                // string set above.
                                if (f_2.isNullOrEmpty(decimalFormat)) {
                                    decimalFormat = "F0_1";
                                }
                            }

                            priceFormat = decimalFormat;
                        } else if (isStockOptions()) {
                            decimalFormat = "";

                            if (!f_2.isNullOrEmpty(tObject.code)) {
                                QuoteRow quote = null;
                                HashMap map = connectionState.stockOptionsInfo;

                                if (map.containsKey(tObject.code)) {
                                    quote = (QuoteRow) map.get(tObject.code);
                                }

                                if (quote != null) {
                                    decimalFormat = String.format(
                                            Locale.US, String.format(Locale.US, "F%d_%%.%df", quote.decimals, quote.decimals), quote.tickSize);
                                }

                                if (f_2.isNullOrEmpty(decimalFormat)) {
                                    decimalFormat = "F0_1";
                                }
                            }

                            priceFormat = decimalFormat;
                        }

                        // A quote that matches none of the branches leaves priceFormat as it was.
                        // All three prices are then rounded to the current format and redrawn, so
                        // a format that arrives after the prices still takes effect.
                        double scaling = tObject.priceScale;
                        price1 = appGlobals.priceRules.roundToFormat(priceFormat, (price1 *
                                scaling) /
                                scaling);
                        price2 = appGlobals.priceRules.roundToFormat(priceFormat, (price2 * scaling) / scaling);
                        price3 = appGlobals.priceRules.roundToFormat(priceFormat, (price3 * scaling) / scaling);

                        refreshPrice1(true);
                        refreshPrice2(true);
                        refreshPrice3(true);
                    }
                    break;
                    case 389: { // trade lot size
                        long lot = tObject.lotSize;

                        // A lot size of zero or below becomes 1, which keeps every division by
                        // lotSize valid. The quantity text is redrawn afterwards.
                        if (lot <= 0) {
                            lot = 1;
                        }

                        lotSize = lot;
                        refreshQty(true);
                    }
                    break;
                    case 188: { // long name
                        String strLongName = tObject.longName.get(langSettings.language);

                        // Falls back to the connection state's name for this market when f_2.isNullOrEmpty
                        // holds for the quote's own name in the current language.
                        if (f_2.isNullOrEmpty(strLongName)) {
                            if (isDerivatives()) {
                                strLongName = connectionState.getDerivativeName(
                                        langSettings.language, tObject.code);
                            } else if (isStockOptions()) {
                                strLongName = connectionState.getStockOptionName(
                                        langSettings.language, tObject.code);
                            } else {
                                strLongName = connectionState.getStockName(
                                        tObject.code, langSettings.language, false);
                            }
                        }

                        setTextLater(views.lblName, strLongName);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sets editable and derives which extra fields may be edited: stop gain for trigger or stop
     * orders, lower limit only for stop orders, and both false when disabled. ViewStateUpdater
     * applies the three flags on the UI thread.
     */
    public final void setConfirmEnabled(boolean enable) {
        editable = enable;
        boolean stopGainEnabled = (editable && isTriggerOrder()) | (editable && isStopOrder());
        boolean lowerLimitEnabled = (editable && isStopOrder());
        final boolean confirmEnabled = enable;
        UiUtil.runOnUi(new ViewStateUpdater(this, confirmEnabled, stopGainEnabled, lowerLimitEnabled, 0));
    }

    /**
     * Shows the committed quantity, or a blank when it is zero or below.
     */
    public final void refreshQty(boolean showInputValue) {
        String formatQty = "";

        if (qty > 0) {
            if (lotSize > 0 && qty > 0) {
                long numOfLot = qty / lotSize;
                String.format(Locale.US, "(%s)", ValueFormatter.format(FormatType.FormatQty, Long.valueOf(numOfLot)));
            }

            formatQty = ValueFormatter.format(FormatType.FormatQty, qty);
        }

        // While qty is the active field and showInputValue is set, the typed text is shown
        // instead. It is blank when ByteUtils.parseLong gives 0 or less.
        if ((showInputValue && inputMode == 3)) {
            long inputQty = ByteUtils.parseLong(0, qtyText, false);
            formatQty = (inputQty > 0 ? (ValueFormatter.format(FormatType.FormatQty, Long.valueOf(inputQty))) : "");
        }

        setTextLater(views.lblValQty, formatQty);
    }

    /**
     * The caption reads number of contracts for derivatives and stock options and quantity for
     * other markets. The error flag is passed on to setFieldError.
     */
    public final void refreshQtyLabel(boolean showError) {
        String value = UiUtil.getString(isDerivatives() || isStockOptions() ?
                StringIds.LBL_NUM_OF_CONTRACT :
                StringIds.LBL_QTY);
        setTextLater(views.lblCapQty, value);
        setFieldError(views.btnQty, showError);
    }

    /**
     * Shows the committed price2 as a ticket price run through formatPrice, or a blank when it is
     * not positive, which covers NaN. While price2 is being typed and showInputValue is set, the
     * typed text run through formatPrice is shown instead.
     */
    public final void refreshPrice2(boolean showInputValue) {
        String value = (price2 > 0 ? (ValueFormatter.format(FormatType.TicketPrice, price2)) : "");
        String formattedPrice2 = (!f_2.isNullOrEmpty(value) ?
                formatPrice(value) : "");
        String formattedPrice2Text = formatPrice(price2Text);
        String tmp = formattedPrice2;

        if (showInputValue) {
            tmp = (inputMode == 1 ? formattedPrice2Text : formattedPrice2);
        }

        setTextLater(views.lblValPrice2, tmp);
    }

    /**
     * Trigger orders get LBL_INITIAL_LOWER_LIMIT, stop orders get LBL_STOP_LOSS, and other orders
     * an empty caption.
     */
    public final void refreshPrice2Label(boolean showError) {
        String value = "";

        if (isTriggerOrder()) {
            value = UiUtil.getString(StringIds.LBL_INITIAL_LOWER_LIMIT);
        } else if (isStopOrder()) {
            value = UiUtil.getString(StringIds.LBL_STOP_LOSS);
        }

        setTextLater(views.lblCapPrice2, value);
        setFieldError(views.btnPrice2, showError);
    }

    /**
     * Follows refreshPrice2's pattern for price3, showing the typed text while inputMode is 2.
     */
    public final void refreshPrice3(boolean showInputValue) {
        String value = (price3 > 0 ? (ValueFormatter.format(FormatType.TicketPrice, price3)) : "");
        String formattedPrice3 = (!f_2.isNullOrEmpty(value) ?
                formatPrice(value) : "");
        String formattedPrice3Text = formatPrice(price3Text);
        String tmp = formattedPrice3;

        if (showInputValue) {
            tmp = (inputMode == 2 ? formattedPrice3Text : formattedPrice3);
        }

        setTextLater(views.lblValPrice3, tmp);
    }

    /**
     * Only stop orders give price3 a caption.
     */
    public final void refreshPrice3Label(boolean showError) {
        String value = "";

        if (isStopOrder()) {
            value = UiUtil.getString(StringIds.LBL_LOWER_LIMIT);
        }

        setTextLater(views.lblCapPrice3, value);
        setFieldError(views.btnPrice3, showError);
    }

    /**
     * Formats the committed price1, or the typed text while price1 is active and showInputValue is
     * set. For a market-type order it shows the market price caption in the special label instead,
     * and ToggleTask makes that label visible.
     */
    public final void refreshPrice1(boolean showInputValue) {
        String price1Str = "";
        String formattedPrice1Str = "";
        boolean isMarketPrice = isMarketPrice();

        if (!Double.isNaN(price1) && price1 > 0) {
            formattedPrice1Str = ValueFormatter.format(FormatType.TicketPrice, price1);
        }

        price1Str = (!f_2.isNullOrEmpty(formattedPrice1Str) ?
                formatPrice(formattedPrice1Str) : "");
        String price1Txt = formatPrice(price1Text);
        final String price1Label = (isMarketPrice ? UiUtil.getString(StringIds.LBL_MARKET_PRICE) : "");

        // a market order always shows a blank price
        final String priceString = (isMarketPrice ? " " : (showInputValue && inputMode == 0 ? price1Txt : price1Str));
        final boolean marketPriceVisibility = isMarketPrice && !f_2.isNullOrEmpty(price1Label);
        UiUtil.runOnUi(new ToggleTask(this, marketPriceVisibility, 1));

        setTextLater(views.lblValSpecialPrice1, price1Label);
        setTextLater(views.lblValPrice1, priceString);
    }

    /**
     * The caption starts as LBL_PRICE and is replaced by the trigger price caption for trigger
     * orders or the stop gain caption for stop orders.
     */
    public final void refreshPrice1Label(boolean showError) {
        String value = UiUtil.getString(StringIds.LBL_PRICE);

        if (isTriggerOrder()) {
            value = UiUtil.getString(StringIds.LBL_TRIGGER_PRICE);
        } else if (isStopOrder()) {
            value = UiUtil.getString(StringIds.LBL_STOP_GAIN);
        }

        setTextLater(views.lblCapPrice1, value);
        setFieldError(views.btnPrice1, showError);
    }

    /**
     * Redraws every caption and applies ViewStyleUpdater with a 3dp radius and the color parsed
     * from btnDeactivateBG. It then seeds the text of the active field from its committed value.
     */
    public final void refreshAll() {
        String btnDeactivateBG = "#FFFF9500";
        int color = ((ByteUtils.parseColor(btnDeactivateBG, (0))));
        int radius = (UiUtil.dpToPx(3));

        refreshPrice1Label(true);
        refreshPrice2Label(true);
        refreshPrice3Label(true);
        refreshQtyLabel(true);
        UiUtil.runOnUi(new ViewStyleUpdater(this, radius, color, 2));

        // This seeding is why the field handlers call refreshAll right after changing inputMode:
        // the pad then opens on the current number. With mode 4 no text changes.
        switch (inputMode) {
            case 0: {
                price1Text = formatPriceValue(price1);
            }
            break;
            case 1: {
                price2Text = formatPriceValue(price2);
            }
            break;
            case 2: {
                price3Text = formatPriceValue(price3);
            }
            break;
            case 3: {
                qtyText = formatQty(qty);
            }
            break;
        }
    }

    /**
     * Gives ticket-price text for a positive price and an empty string for zero, negative or NaN,
     * so a price that is not set opens the pad empty.
     */
    public final String formatPriceValue(double _price) {
        String formattedPrice = ((Double.isNaN(_price) == false && _price > 0) ?
                ValueFormatter.format(FormatType.TicketPrice, Double.valueOf(_price)) : "");
        return formattedPrice;
    }

    /**
     * Plain US digits without grouping, so 1500 becomes 1500. Zero or below gives an empty string.
     */
    public final String formatQty(long _qty) {
        String formattedQty = (_qty > 0 ? String.format(
                Locale.US, "%d", _qty) : "");
        return formattedQty;
    }

    /**
     * Parses the text and, when roundUp is set, rounds it by priceFormat in the quote's scaled
     * units, then scales it back. With a scale of 100 and 1.234 typed, roundToFormat sees 123.4
     * and its result is divided by 100. Without a quote the scale is 1.
     */
    public final double parsePrice(String price, boolean roundUp) {
        double scale = (stock != null ? stock.priceScale : 1);
        double tmpPrice = ByteUtils.parseDouble(0, price, true);
        double roundUpPrice = tmpPrice;

        if (roundUp) {
            roundUpPrice = (appGlobals.priceRules.roundToFormat(priceFormat, tmpPrice * scale) / scale);
        }

        return roundUpPrice;
    }

    /**
     * Turns the active field's typed text into its number, rewrites the text in its formatted form
     * and redraws without showing input. It must run before inputMode changes because it
     * dispatches on the current mode; with mode 4 it does nothing.
     */
    public final void commitPendingInput() {
        switch (inputMode) {
            case 0: {
                // A market-type price1 is stored as 0 and its text emptied, whatever was typed.
                price1 = (isMarketPrice() ? 0 : parsePrice(price1Text, true));
                price1Text = (isMarketPrice() ? "" : formatPriceValue(price1));
                refreshPrice1(false);
            }
            break;
            case 1: {
                price2 = parsePrice(price2Text, true);
                price2Text = formatPriceValue(price2);
                refreshPrice2(false);
            }
            break;
            case 2: {
                price3 = parsePrice(price3Text, true);
                price3Text = formatPriceValue(price3);
                refreshPrice3(false);
            }
            break;
            case 3: {
                // Typed quantities of at least one lot are cut down to a whole number of lots, and
                // smaller ones are kept. With lotSize 100, 250 becomes 200 while 50 stays 50.
                long tmpQty = ByteUtils.parseLong(0, qtyText, false);
                long numOfLot = tmpQty / lotSize;

                if (tmpQty >= lotSize) {
                    tmpQty = lotSize * numOfLot;
                }

                qty = tmpQty;
                qtyText = formatQty(qty);
                refreshQty(false);
            }
            break;
        }
    }

    /**
     * Moves price1 one tick up or down while editable. The typed text is committed and the field
     * deactivated first, so the step starts from the committed number. roundToTick works in scaled
     * units, so the price is multiplied by the scale before the call and divided after it.
     */
    public final void onPrice1StepClick(View view) {
        if (editable && view != null && view instanceof Button) {
            Object tag = (view).getTag();
            // Only a tag equal to the string 1 counts as up; a null or other tag steps down.
            boolean keyUpClicked = (tag != null && tag.equals("1"));
            commitPendingInput();
            inputMode = 4;
            refreshAll();
            double scale = (stock != null ? stock.priceScale : 1);
            price1 = roundToTick(price1 * scale, keyUpClicked) / scale;
            refreshPrice1(true);
            refreshPrice1Label(true);
        }
    }

    public final void onPrice2StepClick(View view) {
        if (editable && view != null && view instanceof Button) {
            Object tag = (view).getTag();
            boolean keyUpClicked = (tag != null && tag.equals("1"));
            commitPendingInput();
            inputMode = 4;
            refreshAll();
            double scale = (stock != null ? stock.priceScale : 1);
            // A trigger order with no price2 yet copies price1 instead of ticking from zero.
            if (isTriggerOrder() && price2 <= 0) {
                price2 = price1;
            } else {
                price2 = (roundToTick(price2 * scale, keyUpClicked)) /
                        scale;
            }

            refreshPrice2(true);
            refreshPrice2Label(true);
        }
    }

    public final void onPrice3StepClick(View view) {
        if (editable && view != null && view instanceof Button) {
            Object tag = (view).getTag();
            boolean keyUpClicked = (tag != null && tag.equals("1"));
            commitPendingInput();
            inputMode = 4;
            refreshAll();
            double scale = (stock != null ? stock.priceScale : 1);
            if (isTriggerOrder() && price3 <= 0) {
                price3 = price1;
            } else {
                price3 = (roundToTick(price3 * scale, keyUpClicked)) /
                        scale;
            }

            refreshPrice3(true);
            refreshPrice3Label(true);
        }
    }

    /**
     * Takes a price already multiplied by the quote's priceScale and returns one in the same
     * units, or NaN when no quote is bound. A non-zero price moves one step through
     * priceRules.tickUp or tickDown with the quote's spread code.
     */
    public final double roundToTick(double price, boolean roundUp) {
        if (stock == null) {
            return Double.NaN;
        }

        double minTick = price;
        boolean minTickSet = false;

        if (price == 0) {
            // start from the quote's reference price
            minTick = 0;

            if (stock != null) {
                minTick = stock.priceScale * (Double.isNaN(stock.lastPrice) == false &&
                        stock.lastPrice > 0 ? stock.lastPrice : (Double.isNaN(stock.prevClose) == false && stock.prevClose > 0 ?
                        stock.prevClose : 0.0));
            }
            // A zero price is replaced by the scaled last price, or by the previous close when the
            // last price is NaN or not positive. If either is found it is returned without a step;
            // only when both are missing does the step start from 0.
            minTickSet = minTick > 0;
        }

        if (!minTickSet) {
            if (roundUp) {
                minTick = appGlobals.priceRules.tickUp(stock.spreadCode, minTick);
            } else {
                minTick = appGlobals.priceRules.tickDown(stock.spreadCode, minTick);
            }
        }

        return minTick;
    }

    /**
     * True when UiUtil.isLimitType rejects the order's type. While price1 is the active field, or
     * when no order is bound, null is passed instead of the type.
     */
    public final boolean isMarketPrice() {
        return !UiUtil.isLimitType(
                (inputMode != 0) && (order != null) ? order.orderType : null);
    }

    /**
     * Adds or removes one lot, then clamps a negative result to 0 or snaps it down to a whole lot.
     * With lotSize 100 and qty 250, up gives 350 and then 300; down from 50 gives 0. It is gated
     * by inputEnabled rather than editable.
     */
    public final void onQtyButtonClick(View view) {
        if (inputEnabled && view != null && view instanceof Button) {
            Object tag = (view).getTag();
            boolean isKeyUp = (tag != null && tag.equals("1"));
            commitPendingInput();
            inputMode = 4;
            refreshAll();
            qty = (isKeyUp ? (qty + lotSize) : (qty - lotSize));

            if (qty < 0) {
                qty = 0;
            } else {
                final long numOfLot = (qty / lotSize);
                qty = (numOfLot * lotSize);
            }

            refreshQty(true);
            refreshQtyLabel(true);
        }
    }

    /**
     * Compares the order type with the string 211, which the format call returns unchanged. With
     * no order, or when f_2.isNullOrEmpty holds for the type, the result is false.
     */
    public final boolean isStopOrder() {
        if (order != null && !f_2.isNullOrEmpty(order.orderType)) {
            return order.orderType.equals(String.format(Locale.US, "%s", "211"));
        }

        return false;
    }

    public final boolean isDerivatives() {
        return subType.equals(ViewMode.Derivatives);
    }

    public final boolean isStockOptions() {
        return subType.equals(ViewMode.StockOpts);
    }

    /**
     * Same test as isStopOrder, comparing against the string 212.
     */
    public final boolean isTriggerOrder() {
        if (order != null && !f_2.isNullOrEmpty(order.orderType)) {
            return order.orderType.equals(String.format(Locale.US, "%s", "212"));
        }

        return false;
    }

    /**
     * Stores the pad value in the active field's text and picks the next field. price1 leads to
     * price2 for trigger and stop orders and to qty otherwise; price2 leads to price3 for stop
     * orders and to qty otherwise; price3 leads to qty; qty ends editing. The next field's text is
     * reseeded from its committed value before the move.
     */
    public final void onNumPadValueChanged(String value, Boolean confirm) {
        int nextInputMode = 4;

        switch (inputMode) {
            case 0: { //price1
                price1Text = value;

                if (isTriggerOrder() || isStopOrder()) {
                    price2Text = formatPriceValue(price2);
                    nextInputMode = 1;
                } else { //Qty
                    qtyText = formatQty(qty);
                    nextInputMode = 3;
                }
            }
            break;
            case 1: { //price2
                price2Text = value;

                if (isStopOrder()) {
                    price3Text = formatPriceValue(price3);
                    nextInputMode = 2;
                } else { //Qty
                    qtyText = formatQty(qty);
                    nextInputMode = 3;
                }
            }
            break;
            case 2: { //price3, qty comes after it
                price3Text = value;
                qtyText = formatQty(qty);
                nextInputMode = 3;
            }
            break;
            case 3: { //qty
                qtyText = value;
            }
            break;
        }

        //close the pad when cancelled or when no field follows
        if (!confirm || nextInputMode == 4) {
            numPad.onCloseClicked();
        }

        // When the field changes, the old text is committed before inputMode is reassigned. A
        // cancel ends on mode 4 even if another field would follow, and only a confirm reopens the
        // pad on the new field. With no active field the pad closes and nothing else happens.
        if (inputMode != nextInputMode) {
            commitPendingInput(); //committed pending value
            inputMode = (confirm ? nextInputMode : 4);
            refreshAll();

            if (confirm) {
                openNumPad();
            }
        }
    }

    /**
     * Reformats only the whole-number part of the typed text and keeps the typed fraction, so 12.5
     * keeps its .5 while the 12 is formatted as AmountRAW. The whole part is parsed without
     * rounding, and if it is not positive the text is returned unchanged, so 0.5 stays 0.5. A null
     * value gives an empty string.
     */
    public final String formatPrice(String value) {
        String formattedPrice = value;

        if (value != null) {
            String[] priceArr = formattedPrice.split("\\.");

            if (priceArr != null) {
                String inputValue = (priceArr.length > 1 ? String.format(
                        Locale.US, "%s", priceArr[0]) : value);
                double tmpVal = parsePrice(inputValue, false);
                boolean isValidPrice = (Double.isNaN(tmpVal) == false &&
                        tmpVal > 0);

                if (isValidPrice) {
                    if (priceArr.length > 1) {
                        formattedPrice = String.format(Locale.US, "%s.%s",
                                ValueFormatter.format(FormatType.AmountRAW, Double.valueOf(tmpVal)), priceArr[1]);
                    } else {
                        formattedPrice = ValueFormatter.format(FormatType.AmountRAW, tmpVal);
                    }
                }
            } else {
                formattedPrice = null;
            }
        } else {
            formattedPrice = null;
        }

        return (formattedPrice != null ? formattedPrice : "");
    }

    /**
     * With showError true, TextStyleUpdater receives text color 0 and an empty message; with false
     * it receives red and the LBL_REQUIRED text.
     */
    public final void setFieldError(Button btn, boolean showError) {
        int textColor = (showError ? 0 : Color.RED);
        String errorMsg = (showError ? "" : UiUtil.getString(
                StringIds.LBL_REQUIRED));
        UiUtil.runOnUi(new TextStyleUpdater(btn, textColor, errorMsg, 0));
    }

    /**
     * Accepts an order reference string or an OrderData; null and other types are ignored. A
     * string is always stored in pendingOrn but looked up only on a new subscription. Otherwise L1
     * loads it later if no order is bound by then.
     */
    @Override
    public final void onItemChanged(Object tObject, boolean isNewSubscription) {
        if (tObject == null) {
            return;
        }

        OrderData orderData = null;

        if (tObject instanceof String) {
            pendingOrn = (String) tObject;

            if (!isNewSubscription) {
                return;
            }

            orderData = orderStore.getOrder(pendingOrn, false, isDerivatives(), isStockOptions());
        } else if (tObject instanceof OrderData) {
            orderData = (OrderData) tObject;
        } else {
            return;
        }

        setOrder(orderData);
    }

    /**
     * Data changes count as not new, so a bare reference only updates pendingOrn.
     */
    @Override
    public final void onDataChanged(Object tObject) {
        onItemChanged(tObject, false);
    }

    /**
     * Loads the active field's text into the pad with the matching input type and a 12-character
     * limit, and redraws that field with its input shown. With no active field the pad gets the
     * PIN type and empty text.
     */
    public final void openNumPad() {
        InputFieldType numType = InputFieldType.PIN;
        String inputText = "";

        switch (inputMode) {
            case 0: { //Price1
                inputText = price1Text;
                refreshPrice1(true);
                numType = InputFieldType.Price;
            }
            break;
            case 1: { //Price2
                inputText = price2Text;
                refreshPrice2(true);
                numType = InputFieldType.Price;
            }
            break;
            case 2: { //Price3
                inputText = price3Text;
                refreshPrice3(true);
                numType = InputFieldType.Price;
            }
            break;
            case 3: { //Qty
                numType = InputFieldType.Qty;
                inputText = qtyText;
                refreshQty(true);
            }
            break;
        }

        if (numPad != null) {
            numPad.setMode(numType);
            numPad.setMaxChar(12);
            numPad.setInputText(inputText);
        }
    }

    /**
     * Registers this fragment as the pad's listener each time the pad is shown, because H1 clears
     * the listener.
     */
    public final void showNumPad(boolean show) {
        if (numPad != null) {
            numPad.listener = this;
            numPad.setAvailableModes(new ArrayList(Arrays.asList(new InputMode[]{InputMode.NumPad})));
            numPad.show();
        }
    }

    /**
     * Swaps the bound order: the old one is unsubscribed, the new one is subscribed with a fresh
     * field list, and each order field is replayed. When no order is bound the replay runs against
     * an empty OrderData, so the labels reset. The quote is then looked up and bound, and the
     * order's price and quantity are copied in before every caption and value is redrawn.
     */
    public final void setOrder(OrderData order) {
        // Binding or clearing an order discards any pending reference.
        this.pendingOrn = null;

        if (this.order != null) {
            this.order.unsubscribe(this);
            this.order = null;
        }

        if (order != null) {
            this.order = order;
            resetOrderFields();
            this.order.subscribe(this, orderFields);
        }

        OrderData tObject = (this.order != null ? this.order : new OrderData(null));

        synchronized (orderFields) {
            for (QuoteField field : (ArrayList<QuoteField>)orderFields) {
                updateOrderField(field, tObject);
            }
        }

        // Derivatives and stock options look the quote up by bare symbol, other markets by symbol
        // combined with exchange. The lookup also runs with no order, using a null key. It comes
        // first, so the order's price is rounded by the quote's price format.
        setStock(quoteStore.getQuote(
                (isDerivatives() || isStockOptions() ?
                        (this.order != null ? this.order.symbol : null) :
                        (this.order != null ? UiUtil.formatStockKey(this.order
                                .symbol, this.order.exchange, 2) : null)), true));

        if (this.order != null) {
            double price1 = this.order.price;
            double price2 = Double.NaN;
            double price3 = Double.NaN;
            long qty = this.order.qty;

            // Text typed in an active field is committed before the order's values are assigned;
            // inputMode itself is left unchanged.
            if (inputMode == 0 || inputMode == 1 ||
                    inputMode == 2 || inputMode == 3) {
                commitPendingInput();
            }

            boolean isTrigger = (isTriggerOrder() || isStopOrder());
            boolean isStop = isStopOrder();
            double scale = this.order.priceScale;

            if (!Double.isNaN(price1)) {
                this.price1 = appGlobals.priceRules.roundToFormat(priceFormat, (price1 * scale) / scale);
            }

            if (!Double.isNaN(price2) && isTrigger) {
                this.price2 = appGlobals.priceRules.roundToFormat(priceFormat, (price2 * scale) / scale);
            }

            if (!Double.isNaN(price3) && isStop) {
                this.price3 = appGlobals.priceRules.roundToFormat(priceFormat, (price3 * scale) / scale);
            }

            // A negative quantity on the order leaves the current quantity untouched.
            if (qty >= 0) {
                this.qty = qty;
            }

            refreshQtyLabel(true);
            refreshPrice1Label(true);
            refreshPrice2Label(true);
            refreshPrice3Label(true);
            refreshPrice1(true);
            refreshPrice2(true);
            refreshPrice3(true);
            refreshQty(true);
            // price2 is shown for trigger and stop orders and price3 only for stop orders.
            // PriceInputVisibilityTask applies this on the UI thread.
            boolean showPrice2 = (isTriggerOrder() || isStopOrder());
            boolean showPrice3 = (isStopOrder());
            UiUtil.runOnUi(new PriceInputVisibilityTask(this, showPrice2, showPrice3, 0));
        }
    }

    /**
     * Swaps the bound quote the way setOrder swaps orders. For markets other than derivatives and
     * stock options it raises the overlay and, when an order is bound and RequestBuilder builds a
     * message, sends a quote request with the order's account, symbol and exchange. If nothing is
     * sent the overlay is lowered at once. Each quote field is then replayed, against an empty
     * Quote2 when none is bound.
     */
    public final void setStock(Quote2 stock) {
        if (this.stock != null) {
            this.stock.unsubscribe(this);
            this.stock = null;
        }

        if (stock != null) {
            this.stock = stock;
            resetStockFields();
            this.stock.subscribe(this, stockFields);

            if (!isDerivatives() && !isStockOptions()) {
                boolean isSubscribed = false;
                // The overlay stays up until onEventDone receives a result for the bound order's
                // symbol.
                setOverlayVisible(true);

                //send request
                if (order != null) {
                    FixMessage fixMsg = (RequestBuilder.buildQuoteRequest(order.symbol, order.exchange, langSettings.accountInfo));

                    if (fixMsg != null) {
                        isSubscribed = true;
                        OrderBase subscribeOrder = new OrderBase(order.account);
                        subscribeOrder.remarks = order.symbol;
                        subscribeOrder.exchange2 = order.exchange;
                        dispatchFeedRequest(fixMsg, subscribeOrder);
                    }
                }

                if (!isSubscribed) {
                    setOverlayVisible(false);
                }
            }
        }

        Quote2 tObject = (this.stock != null ? this.stock : new Quote2(null));

        synchronized (stockFields) {
            for (QuoteField field : (ArrayList<QuoteField>)stockFields) {
                updateStockField(field, tObject);
            }
        }
    }

    /**
     * A key press is handled as a cancel: the value is stored, the pad closes and editing ends on
     * mode 4.
     */
    @Override
    public final void onItemClick(View view, String key) {
        onNumPadValueChanged(key, false);
    }

    @Override
    public final void onSubmit(View v, String key) {
        onNumPadValueChanged(key, false);
    }

    /**
     * A confirm stores the value and moves to the next field with the pad reopened. After qty, the
     * last field, the pad closes instead.
     */
    @Override
    public final void onConfirm(TCUCNumPadView digitPad, String key) {
        onNumPadValueChanged(key, true);
    }

    /**
     * Live typing updates only the active field's text and redraws it; nothing is committed until
     * commitPendingInput runs. With no active field the text is dropped.
     */
    @Override
    public final void onInputChanged(String text) {
        // typing goes into the field being typed
        switch (inputMode) {
            case 0:
                price1Text = text;
                refreshPrice1(true);
                return;
            case 1:
                price2Text = text;
                refreshPrice2(true);
                return;
            case 2:
                price3Text = text;
                refreshPrice3(true);
                return;
            case 3:
                break;
            default:
                return;
        }

        qtyText = text;
        refreshQty(true);
    }

    @Override
    public final void onExchangeSelected(String selected, DataSource exch) {
    }

    /**
     * After the superclass handles a pushed update, it goes to the quote or order handler by
     * object type. Objects of any other type reach only the superclass.
     */
    @Override
    public final void onFieldUpdate(app.ui6.DataSource tObject, QuoteField field) {
        super.onFieldUpdate(tObject, field);

        if (tObject instanceof Quote2) {
            updateStockField(field, (Quote2) tObject);
        } else if (tObject instanceof OrderData) {
            updateOrderField(field, (OrderData) tObject);
        }
    }

    /**
     * Detaches from the shared pad before the superclass runs, so pad callbacks no longer reach
     * this fragment; P1 fetches the pad again on its next run.
     */
    @Override
    public final void H1() {
        if (numPad != null) {
            numPad.listener = null;
            numPad = null;
        }

        super.H1();
    }

    /**
     * An event whose request type is AmendOrder is handled as ItemType.AmendOrder whatever item
     * type it carries, and the switch then goes by ordinal. One branch lowers the overlay only
     * when the event's symbol matches the bound order's, which pairs it with setStock's request.
     * The other always lowers it and, on success, posts IndexedRunnable to the UI thread. Every
     * event must be a ResultEvent, or the cast throws.
     */
    @Override
    public final void onEventDone(PushMessage event) {
        final int itm = (((ResultEvent) event).requestType ==
                RequestType.AmendOrder ?
                ItemType.AmendOrder :
                ((ResultEvent) event).itemType).ordinal();

        switch (itm) {
            case 23: {
                if (order != null && UiUtil.isSameSymbol(
                        ((ResultEvent) event).symbol,
                        order.symbol)) {
                    setOverlayVisible(false);
                }
            }
            break;
            case 4: {
                setOverlayVisible(false);

                if (((ResultEvent) event).success) {
                    UiUtil.runOnUi(new IndexedRunnable(12, this));
                }
            }
            break;
        }
    }
}
