package v1;

import java.util.ArrayList;
import java.util.Date;

/**
 * A cash or stock transfer (or rights subscription) of an account, as the transaction history lists it.
 */
public class TransactionDetail extends app.ui6.DataSource {

    public String accountNo = "";
    public double amount = Double.NaN;
    public String bankName = "";
    public String clientId = "";
    public Date createdTime = null;
    public Date createdTimeForDetail = null;
    public String currency = "";
    public String entitlementId = "";
    public String exchange = "";
    public long exerciseQty = Long.MIN_VALUE;
    public String linkupId = "";
    public String linkupType = "";
    public String payee = "";
    public long quantity = Long.MIN_VALUE;
    public String remark = "";
    public String seqId = "";
    public int status = Integer.MIN_VALUE;
    public String stockCode = "";
    public double subscriptionAmount = Double.NaN;
    public ArrayList symbol = new ArrayList<>();
    public Date transDate = null;
    public String transId = "";
    public String transType = "";
    public Date updatedTime = null;
    public Date updatedTimeForDetail = null;
    public Date valueDate = null;

    /** A transaction (cash or stock transfer, rights subscription) of account clientId. */
    public TransactionDetail(String clientId, String transId) {
        this.clientId = clientId != null ? clientId : "";
        this.accountNo = this.clientId;
        this.transId = transId != null ? transId : "";
    }

    /**
     * Only transactions still processing can be cancelled. status is the 1-based kind the rows
     * read with IntEnums.ordinal: 1 none, 2 processing, 3 cancelled, 4 completed...
     */
    public boolean isCancellable() {
        return status == 2;
    }
}
