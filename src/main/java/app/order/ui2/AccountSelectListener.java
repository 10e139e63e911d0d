package app.order.ui2;

import app.account.PositionData;

/** Told when the user picks a trade account (the MX portfolio's account picker). */
public interface AccountSelectListener {
    void onAccountSelected(PositionData account);
}
