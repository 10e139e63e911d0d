/*
 * A Runnable that carries a listener, two arguments and a kind code, and on run picks its action
 * by kind. Kind 0 builds and sends a broker-list request. Kind 1 fills a news screen's edit field
 * and label. Any other kind colours an order row's status text. The target is cast to
 * NetworkManager, NewsListFragment or OrderRowView according to kind, and the arguments are cast
 * to Strings for kinds 0 and 1 and to OrderStatus and OrderData otherwise, so a mismatched kind
 * throws ClassCastException in run.
 */
package app.data;

import android.support.v4.media.TableScreenViews;
import android.support.v4.media.f_2;
import android.view.View;
import android.widget.TextView;

import app.data2.ConnectionState;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import stream.FrameReader;
import app.news2.NewsListFragment;
import app.order.ui.OrderRowView;
import app.model.OrderData;
import app.request.PendingRequest;
import app.config.ServerConfig;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.PriceColorizer;
import app.ui6.DataListener;

import com.taltelin.mobilecore.customctrl.CustEditText;

import java.util.Date;
import java.util.Locale;

public final class DeferredTask implements Runnable {
	public final DataListener target;
	
	public final Object argA;
	
	public final Object argB;
	
	public final int kind;
	
	public DeferredTask(DataListener task, Object a, Object b, int kind) {
		this.kind = kind;
		this.target = task;
		this.argA = a;
		this.argB = b;
	}
	
	@Override
	public final void run() {
		
		final int k = this.kind;
		// argB and argA are read crosswise here: argA becomes obj2 and argB becomes obj1.
		final Object obj1 = this.argB;
		final Object obj2 = this.argA;
		final DataListener ui = this.target;
		
		switch (k) {
			case 0: {
					final NetworkManager logoController = (NetworkManager) (Object) ui;
					final PendingRequest httpReq = logoController.brokerListRequest;
					// With no broker-list request object nothing is sent and the connection status
					// is left alone.
					boolean changed = httpReq != null;
					if (changed) {
						final ServerConfig serverConfig = logoController.serverConfig;
						StringBuilder buf = new StringBuilder();
						final String s1c;
						final String s2c;
						
						final AppConfig config = ServerConfig.appConfig;
						// altServer is used unless serverMode is 1 or altServer is empty;
						// otherwise the main server is used.
						if (config.serverMode != 1 && !f_2.isNullOrEmpty(serverConfig.altServer))
							s1c = serverConfig.altServer;
						else
							s1c = serverConfig.server;
						
						s2c = config.productCode;
						// Two product codes, matched in any case, map to a different path segment,
						// for example "afebasic" gives "AFEInfoPro"; any other code passes through
						// unchanged.
						final String debugServer = s2c.equalsIgnoreCase("AFETRADE")
							? "AFETradePro"
							: s2c.equalsIgnoreCase("AFEBASIC") ? "AFEInfoPro" : s2c;
						
						// If either the server or the product segment is empty, buf stays empty
						// and the request URL becomes an empty string.
						if (!f_2.isNullOrEmpty(s1c) && !f_2.isNullOrEmpty(debugServer)) {
							// The http scheme prefix is added only when the server text does not
							// already start with "http" in any case, so a server that carries its
							// own scheme is kept as is.
							if (!s1c.toLowerCase().startsWith("http"))
								buf.append(String.format(Locale.US, "%s://", "http"));
							
							buf.append(String.format(Locale.US, "%s/%s/%s",
								s1c, debugServer, "GetBrokerList.aspx"));
						}
						
						final String url = buf.toString();
						final Date cacheDate = app.broker.TradeStore.getInstance().updateTime;
						
						final boolean prepared;
						// The URL, cache date and both parameters are overwritten only when no
						// request is in flight, so an active request keeps its own values.
						if (!httpReq.inProgress) {
							httpReq.url = url;
							httpReq.cacheDate = cacheDate;
							httpReq.firstParam = (String) obj2;
							httpReq.secondParam = (String) obj1;
							prepared = true;
						} else
							prepared = false;
						
						boolean sent = false;
						final PendingRequest request = logoController.brokerListRequest;
						// inProgress is set before sending and cleared again on failure; a null
						// client or a send result of Long.MIN_VALUE counts as failure and reports
						// onResponse(null, null, false) to the listener, if there is one.
						if (!request.inProgress) {
							request.inProgress = true;
							final FrameReader client = request.client;
							if (client == null
								|| (request.requestId = client.send(0, 0, request.url, "?mode=1")) == Long.MIN_VALUE) {
								request.inProgress = false;
								final ResponseListener callback = request.listener;
								if (callback != null) {
									callback.onResponse(null, null, false);
								}
							} else
								sent = true;
						}
						
						// Both flags must be true, so the status moves to Connecting only when
						// this call both filled the request and sent it.
						changed = prepared & sent;
					}
					
					if (changed) {
						final TradeSessionState brokerStore = logoController.tradeState;
						final ConnectionState state = ConnectionState.Connecting;
						// CfgBrokerlistStatus is announced only when the status was not already
						// Connecting.
						if (brokerStore.cfgFundStatus != state) {
							brokerStore.cfgFundStatus = state;
							brokerStore.notifyChanged(QuoteField.CfgBrokerlistStatus);
						}
					}
				}
				break;
				
			case 1: {
					final NewsListFragment newsController = (NewsListFragment) ui;
					final CustEditText edit = (CustEditText) newsController.views.f;
					if (edit != null)
						edit.setText((String) obj2);

					final TableScreenViews views = newsController.views;
					// The label is touched only when its view exists, and its visibility is set
					// only when the edit view exists too.
					if ((TextView) views.g != null) {
						final String text = (String) obj1;
						((TextView) views.g).setText(text);
						final View visEdit = (CustEditText) views.f;
						// The label shows only while the edit field is visible and f_2.isNullOrEmpty rejects
						// the text.
						if (visEdit != null)
							((TextView) views.g)
							.setVisibility(visEdit.getVisibility() != View.VISIBLE
								|| f_2.isNullOrEmpty(text) ? View.GONE : View.VISIBLE);
					}
				}
				break;
			default: {
					// The OrderData side is passed along with the status, and the final argument
					// is false.
					PriceColorizer.colorizeOrderStatus((OrderStatus) obj2,
						(TextView) ((OrderRowView) (ui)).viewHolder.statusView, ((OrderData) obj1).side, false);
				}
				break;
		}
	}
}
