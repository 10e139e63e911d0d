/*
 * Market kinds the trade log tells apart; HK and HKOMD share formatting.
 */
package app.quote.view;

public enum MarketType {
	HK,
	HKOMD,
	VN,
	VNNoChg
}
