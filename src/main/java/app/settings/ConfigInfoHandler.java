/*
 * Collects the server configuration from XML: setValue stores each element's text by tag name,
 * startElement turns each Ad element into an AdItem, and endElement marks the result found when
 * ConfigInfoSvr closes. Tags not listed are ignored.
 */
package app.settings;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.ByteUtils;
import app.util.XmlHandler;

public final class ConfigInfoHandler extends XmlHandler
{
  /**
   * Codes from every Watchlist element, in first-seen order with no repeats.
   */
  public final ArrayList<String> watchlist = new ArrayList<>();
  /** The home banner's ads: Ad elements with ID, Image, URL and Browser (1: open in the app). */
  public final ArrayList<app.ads.AdItem> advertisements = new ArrayList<>();

  public String domain = null;
  /**
   * Stays 443, and timeZone stays 7, when the element never arrives.
   */
  public int port = 443;
  public int timeZone = 7;

  public String appBaseVersion = null;
  public String appLatestVersion = null;
  public String appUpdateUrl = null;
  public String stockList = null;
  public String indexList = null;
  public String tLog = null;
  public String onlineHelp = null;

  public String webChartComp = null;
  public String webChartData = null;

  //////////////////////////////////////////////////////////////////////


  @Override
  public final void setValue(String tag, String value)
  {
    // A null value changes nothing, so earlier values and the defaults remain.
    if (value == null)
      return;

    switch (tag)
    {
      case "Watchlist":
        // Entries are split on commas and appended when non-empty and new; e.g. "A,,B,A" adds A
        // and B, and a later Watchlist element appends to the same list.
        String[] list = value.split(",");
        synchronized (watchlist)
        {
          for (String code: list)
          {
            if (!android.support.v4.media.f_2.isNullOrEmpty(code) && !watchlist.contains(code))
            {
              watchlist.add(code);
            }
          }
        }
        break;

      case "Domain":
        domain = value;
        break;

      case "Port":
        port = ByteUtils.parseInt(443, value, false);
        break;

      case "TimeZone":
        timeZone = ByteUtils.parseInt(7, value, false);
        break;

      case "AppBaseVersion":
        appBaseVersion = value;
        break;

      case "AppLatestVersion":
        appLatestVersion = value;
        break;

      case "AppUpdateURL":
        appUpdateUrl = value;
        break;

      case "StockList":
        stockList = value;
        break;

      case "IndexList":
        indexList = value;
        break;

      case "OnlineHelp":
        onlineHelp = value;
        break;

      case "WebChartComp":
        webChartComp = value;
        break;

      case "WebChartData":
        webChartData = value;
        break;

      case "TLog":
        tLog = value;
        break;

      case "AutoLogon":
        // AutoLogon is not kept in this handler; the value goes straight to
        // ByteUtils.applyAutoLogon.
        ByteUtils.applyAutoLogon(value);
        break;
    }
  }

  @Override
  public final void startElement(String tag, HashMap<String, String> attrMap)
  {
    if (tag.equals("Ad"))
    {
      app.ads.AdItem ad = new app.ads.AdItem(getStringAttr("ID", null, attrMap));
      ad.imageUrl = getStringAttr("Image", "", attrMap);
      ad.url = getStringAttr("URL", "", attrMap);
      // Only a Browser attribute of 1 sets openInBrowser; any other number gives false.
      ad.openInBrowser = getIntAttr(0, "Browser", attrMap) == 1;
      advertisements.add(ad);
    }
  }

  @Override
  public final void endElement(String tag)
  {
    switch (tag)
    {
      case "ConfigInfoSvr":
        // matched is set only by the closing ConfigInfoSvr tag; text values alone never set it.
        matched = true;
        break;
    }
  }
}
