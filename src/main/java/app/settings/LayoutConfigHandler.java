/*
 * Builds the list of screen layouts from layout XML. A layouts element sets the default layout id
 * and the info bar ids, a layout element opens currentLayout, and a cell element opens
 * currentCell, whose child elements fill it through setValue. Closing a cell stores it in the open
 * layout's cells by id, closing a layout appends it to layouts, and closing layouts sets matched.
 * A cell therefore counts only when it closes inside an open layout of a known kind.
 */
package app.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.data2.DeviceType;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.mapping.LayoutKind;
import app.model.CellInfo;
import app.model.LayoutInfo;
import app.util.ByteUtils;
import app.util.XmlHandler;

public final class LayoutConfigHandler extends XmlHandler
{
  public final ArrayList<LayoutInfo> layouts = new ArrayList<>();

  public int defaultLayoutId = 0;
  public int infoBarLeft = 0;
  public int infoBarRight = 0;
  public LayoutInfo currentLayout = null;
  public CellInfo currentCell = null;

  ///////////////////////////////////////////////////////////////////////////////

  @Override
  public final void setValue(String tag, String value)
  {
    // Text outside an open cell is ignored.
    if (currentCell == null)
      return;

    switch (tag)
    {
      case "CellIndex":
        currentCell.cellIndex = value;
        break;

      case "CellSymbol":
        currentCell.cellSymbol = value;
        break;

      case "wstype":
      {
        // A wstype that names a ScreenType is stored as is and leaves viewMode untouched; older
        // names are mapped below and also set viewMode.
        ScreenType type = ByteUtils.parseEnum(ScreenType.class, value, ScreenType.None);

        if (type == ScreenType.None)
        {
          type = null;
          if (!android.support.v4.media.f_2.isNullOrEmpty(value))
          {
            // E.g. "NewsHalf" gives News with ViewMode.Half, "MyQuotes" gives Watchlist with
            // ViewMode.None, and any other name gives ScreenType.None.
            switch (value.toUpperCase(Locale.US))
            {
              case "NEWSHALF":
              case "NEWSFULL":
                type = ScreenType.News;
                break;

              case "QUOTEFULL":
              case "QUOTEHALF":
                type = ScreenType.Quote;
                break;

              case "MYQUOTES":
                type = ScreenType.Watchlist;
                break;

              case "ORDERBOOK":
                type = ScreenType.Orderbook;
                break;


            }
          }

          if (type == null)
          {
            type = ScreenType.None;
          }

          // the screen name also sets the view mode
          ViewMode mode = null;
          if (!android.support.v4.media.f_2.isNullOrEmpty(value))
          {
            switch (value.toUpperCase(Locale.US))
            {
              case "NEWSFULL":
              case "QUOTEFULL":
                mode = ViewMode.Full;
                break;

              case "NEWSHALF":
              case "QUOTEHALF":
                mode = ViewMode.Half;
                break;
            }
          }
          // This overwrites any mode an earlier subtype set, so for these names the order of
          // wstype and subtype matters.
          currentCell.viewMode = (mode != null) ? mode : ViewMode.None;
        }
        currentCell.screenType = type;
        break;
      }

      case "symbol":
        currentCell.symbol = value;
        break;

      case "subtype":
      {
        ViewMode mode = ByteUtils.parseEnum(ViewMode.class, value, ViewMode.None);
        // A subtype that does not parse keeps the mode already set, e.g. wstype NEWSFULL then
        // subtype "x" keeps Full; a parsed subtype always wins.
        if (currentCell.viewMode == ViewMode.None || mode != ViewMode.None)
        {
          currentCell.viewMode = mode;
        }
        break;
      }
    }
  }

  @Override
  public final void startElement(String tag, HashMap<String, String> attrMap)
  {
    switch (tag)
    {
      case "layouts":
        defaultLayoutId = getIntAttr(0, "default", attrMap);
        // MIN_VALUE marks inforbarL as absent, and then the inforbar value is used; e.g. only
        // inforbar="5" gives left 5 and right 0.
        infoBarLeft = getIntAttr(Integer.MIN_VALUE, "inforbarL", attrMap);
        infoBarRight = getIntAttr(0, "inforbarR", attrMap);

        int rightId = getIntAttr(0, "inforbar", attrMap);
        if (infoBarLeft == Integer.MIN_VALUE)
        {
          infoBarLeft = rightId;
        }
        break;

      case "layout":
      {
        int id = getIntAttr(0, "id", attrMap);
        String type = getStringAttr("type", null, attrMap);

        LayoutKind kind = ByteUtils.parseEnum(LayoutKind.class, type,  LayoutKind.None);
        // A missing or unknown type leaves currentLayout as it was, null after a closed layout, so
        // cells inside are not stored.
        if (kind != LayoutKind.None)
        {
          currentLayout = new LayoutInfo(id, kind);
        }
        break;
      }

      case "cell":
      {
        int id = getIntAttr(0, "id", attrMap);
        String type = getStringAttr("type", null, attrMap);

        DeviceType kind = ByteUtils.parseEnum(DeviceType.class, type, DeviceType.None);
        // Likewise an unknown device type creates no cell and leaves currentCell as it was.
        if (kind != DeviceType.None)
        {
          currentCell = new CellInfo(id, kind);
        }
        break;
      }
    }
  }

  @Override
  public final void endElement(String tag)
  {
    switch (tag)
    {
      case "layout":
        if (currentLayout != null)
        {
          layouts.add(currentLayout);

          currentLayout = null;
        }
        break;

      case "layouts":
        matched = true;
        break;

      case "cell":
        if (currentCell != null && currentLayout != null)
        {
          // Cells with a negative id are dropped; a later cell with the same id replaces the
          // earlier one.
          if (currentCell.id >= 0)
          {
            currentLayout.cells.put(currentCell.id, currentCell);
          }

          currentCell = null;
        }
        break;
    }
  }
}
