/*
 * Plain holder of the equity ticket input panel's view references. It has no logic. Every field
 * starts null until something assigns it, so any reader has to cope with a reference that was
 * never set. It adds the panel's own rows and buttons to the ticket input views it extends.
 */
package ticket;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import app.trade.datepicker.EquityDateAdapter;
import app.ui6.AnchoredDialog;

/**
 * View references of the equity ticket input panel (price, quantity, amount, GTD rows and their
 * buttons), plus the GTD date picker and the dialog that shows it, made on first use.
 */
public final class ViewRefs extends app.velnebex.TicketInputViews {
    public View containerExtra;
    public RelativeLayout containerPrice1;
    /**
     * Each price row has its own container, so the second and third rows can be shown or hidden on
     * their own while the row's inner views stay untouched.
     */
    public RelativeLayout containerPrice2;
    public RelativeLayout containerPrice3;
    public RelativeLayout containerQty;
    public View containerAmount;
    public View containerMultiplier;
    /**
     * Row containers are kept apart from the buttons inside them, such as gtdButton. A whole row
     * can then be hidden while a button's enabled state is changed independently.
     */
    public View containerGtd;
    public ImageView sepImage;
    public ImageView downArrow;
    public TextView buyButton;
    public TextView sellButton;
    public TextView priceUpButton1;
    public TextView priceDownButton1;
    public Button price1Button;
    public TextView price1Caption;
    public TextView price1Value;
    /**
     * A second value view for the first price, beside price1Value.
     */
    public TextView specialPrice1Value;
    public TextView priceUpButton2;
    public TextView priceDownButton2;
    public Button price2Button;
    public TextView price2Caption;
    public TextView price2Value;
    public TextView priceUpButton3;
    public TextView priceDownButton3;
    public Button price3Button;
    public TextView price3Caption;
    public TextView price3Value;
    public TextView qtyUpButton;
    public TextView qtyDownButton;
    public Button qtyButton;
    public TextView qtyCaption;
    public TextView qtyValue;
    public TextView maxQtyCaption;
    public TextView amountCaption;
    public TextView currencyValue;
    public TextView maxQtyValue;
    public TextView amountValue;
    public TextView multiplierCaption;
    public TextView multiplierValue;
    public TextView gtdCaption;
    public TextView gtdValue;
    public View gtdButton;
    public View sepView;
    public View sepH1;
    public View sepH2;
    public View sepH3;
    public View sepH4;
    public View sepH5;
    public View sepH6;
    public View sepH7;
    public View sepH8;
    public UCTextSelectView selectView;
    /** The tip line shown under the inputs. */
    public android.view.View tipView;
    public EquityDateAdapter dateAdapter;
    public AnchoredDialog anchoredDialog;

    /** The three price inputs and their pad buttons that ViewStateUpdater (kind 1) enables. */
    public View firstInput;
    public View firstButton;
    public View secondInput;
    public View secondButton;
    public View thirdInput;
    public View thirdButton;

    /**
     * Leaves every reference null. The fields are public and not final, so whoever binds the panel
     * assigns them directly, one by one.
     */
    public ViewRefs() {
    }
}
