package app.order.view;

import android.content.DialogInterface;

import app.json.NoOpFactory;

import app.common.DateFormatter;

import app.request.QuoteBatch;
import app.request.RequestType;

import fix.message.FieldMap;
import fix.message.FieldSet;
import fix.message.FieldSetKind;
import fix.message.FieldTag;
import fix.message.FixMessage;
import fix.message.ItemType;

import java.util.Date;

import app.settings2.TradeSessionState;

import org.json.JSONObject;

import app.exchange.ExchangeInfo;

import app.order.OrderBase;

import v1.TransactionDetail;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Screen that supplies the client id, session, API mode and selected code, and that shows
     * progress and sends the request.
     */
    public final OrderScreen     owner;
    /**
     * Transaction the dialog was opened for; when null, neither path builds a request.
     */
    public final TransactionDetail transaction;

    public CancelClickListener(OrderScreen owner, TransactionDetail t) {
        this.owner       = owner;
        this.transaction = t;
    }
    /**
     * Only BUTTON_POSITIVE acts; any other button returns without showing progress or sending.
     */
    @Override
    public final void onClick(DialogInterface dialogIntf, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            final OrderScreen o = this.owner;
            // Starts true and is cleared on each path that ends with no request, so the progress
            // shown below is undone only in that case.
            boolean sent = true;

            o.showProgress(true);

            final TransactionDetail th = this.transaction;

            if (o.useJsonApi) {
                QuoteBatch quote = null;

                // Checks shared by both paths: isNullOrEmpty must not hold for clientId, the
                // transaction must be present and isCancellable() must be true.
                if ((! android.support.v4.media.f_2.isNullOrEmpty(o.clientId)) && (th != null) && th.isCancellable()) {
                    final String accNo = android.support.v4.media.g_2.accountNumber(o.clientId);
                    final String transID;

                    // If isNullOrEmpty holds for either the account number or transId, quote stays
                    // null and sent becomes false.
                    if ((! android.support.v4.media.f_2.isNullOrEmpty(accNo)) &&
                        (! android.support.v4.media.f_2.isNullOrEmpty(transID = th.transId))) {
                        JSONObject data = new JSONObject();
                        NoOpFactory.put(data, "accNo", accNo);
                        NoOpFactory.put(data, "transID", transID);

                        quote = new QuoteBatch(RequestType.CancelPendTran);
                        quote.payload = data;
                    }
                }

                if (quote != null) {
                    // A new OrderBase for the same client id goes with the request.
                    o.sendRequest(quote, new OrderBase(o.clientId));
                } else {
                    sent = false;
                }
            } else {
                FixMessage fm = null;

                if ((! android.support.v4.media.f_2.isNullOrEmpty(o.clientId)) && (th != null) && th.isCancellable()) {
                    final TradeSessionState ts = o.session;
                    // The business date comes from this exchange info when the session has it;
                    // otherwise g_2.todayInZone is used for the session's time zone.
                    final ExchangeInfo ei = ts.getExchangeInfo("SI_G2Trade");
                    String s = o.clientId;

                    if (android.support.v4.media.f_2.isNullOrEmpty(s)) {
                        s = "";
                    }

                    android.support.v4.media.g_2.newEmptyDate();
                    android.support.v4.media.g_2.newEmptyDate();
                    android.support.v4.media.g_2.newEmptyDate();
                    android.support.v4.media.g_2.newEmptyDate();
                    android.support.v4.media.g_2.newEmptyDate();

                    final String transType = th.transType;
                    final String entitlementID = th.entitlementId;
                    final String seqNum = th.seqId;
                    final int status = th.status;
                    final String linkupType = th.linkupType;
                    final String linkupId = th.linkupId;
                    final int timeZone = ts.timeZoneId;

                    final Date createdTime = th.createdTime;
                    final Date updatedTime = th.updatedTime;
                    final Date createdTimeDetail = th.createdTimeForDetail;
                    final Date updatedTimeDetail = th.updatedTimeForDetail;

                    Date bizDateNew = (ei != null) ? ei.businessDate
                                            : android.support.v4.media.g_2.todayInZone(timeZone);

                    // "OST" transactions are not cancelled through FIX
                    if (android.support.v4.media.f_2.isNullOrEmpty(o.selectedTransCode) || ! o.selectedTransCode.equals("OST")) {
                        String refNum = th.transId;

                        // A transId for which isNullOrEmpty does not hold and a status other than
                        // 1 are both required; otherwise fm stays null.
                        if (! android.support.v4.media.f_2.isNullOrEmpty(refNum) &&
                            (status != 1)) {
                            // All four timestamps and the business date are formatted in the
                            // session's timeZoneId, so every date field uses the same zone.
                            String tranCreateTime = DateFormatter.formatDateTime(timeZone, createdTime);
                            String tranUdpateTime = DateFormatter.formatDateTime(timeZone, updatedTime);
                            String tranDueTime = DateFormatter.formatDateTime(timeZone, createdTimeDetail);
                            String tranDueTime2 = DateFormatter.formatDateTime(timeZone, updatedTimeDetail);
                            String bizDate = DateFormatter.formatDate(timeZone, bizDateNew, false);

                            final FieldMap map = new FieldMap();

                            map.setString(FieldTag.CLIENT_ID,         s);
                            map.setString(FieldTag.TRANS_TYPE,        transType);
                            map.setString(FieldTag.REF_NUM,           refNum);
                            map.setString(FieldTag.ENTITLEMENT_ID,    entitlementID);
                            map.setString(FieldTag.SEQ_ID,            seqNum);
                            map.setString(FieldTag.LINKUP_TYPE,       linkupType);
                            map.setString(FieldTag.LINKUP_ID,         linkupId);
                            // STATUS is always set to the fixed code "PI", whatever the
                            // transaction's own status is.
                            map.setString(FieldTag.STATUS,            "PI");
                            map.setString(FieldTag.CREATED_TIME,      tranCreateTime);
                            map.setString(FieldTag.UPDATED_TIME,      tranUdpateTime);
                            map.setString(FieldTag.CREATED_TIME_FOR_DETAIL, tranDueTime);
                            map.setString(FieldTag.UPDATED_TIME_FOR_DETAIL, tranDueTime2);
                            map.setString(FieldTag.BUSINESS_DATE,     bizDate);

                            // The map goes in as the only entry of one DEFAULT field set, and that
                            // set is the message's only field.
                            final FieldSet order = new FieldSet(
                                    FieldSetKind.DEFAULT);

                            order.add(map, false);

                            fm = new FixMessage(ItemType.PendingTransCancel);
                            fm.addField(order);
                        }
                    }
                }

                if (fm != null) {
                    o.sendFixMessage(fm, new OrderBase(o.clientId));
                } else {
                    sent = false;
                }
            }

            // Nothing was sent, so no reply will hide the progress
            if (! sent) {
                o.showProgress(false);
            }
        }
    }
}
