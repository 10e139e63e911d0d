/*
 * Runnable that applies one boolean to one UI target, picking the action by an integer kind fixed
 * at construction. run casts the untyped target to the class that kind expects, so a kind paired
 * with the wrong object fails with ClassCastException. The actions toggle visibility, enabled
 * state or layout rules of menu, status, order-confirm, chart, grid, stock transfer, watchlist and
 * ticket views, skipping any view reference that is null.
 */
package app.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.emoji2.text.PhoneShellViews;

import app.cancelorder.AmendOrderFragment;
import app.cancelorder.CancelOrderFragment;
import app.grid.GridCellHolder;
import app.stocktransfer.StockTransferFragment3;
import app.stocktransfer.StockViewHolder;
import app.tlog.TLogFragment;
import app.tlog.TicketInputFields;
import app.ui3.ChartFragment;
import app.ui3.ViewHolder;
import app.watchlist.WatchlistFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustWebView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class GroupAdapter implements Runnable {

  public final int kind;
  public final Object target;
  public final boolean flag;

  public GroupAdapter(Object target, boolean flag, int kind) {
    this.kind = kind;
    this.target = target;
    this.flag = flag;
  }

  @Override
  public void run() {

    // Kinds 0 to 7 map one to one; every other value, including negatives, falls to kind8.
    switch(kind) {
      case 0:
        kind0(this.target, this.flag);
        return;
      case 1:
        kind1(this.target, this.flag);
        return;
      case 2:
        kind2(this.target, this.flag);
        return;
      case 3:
        kind3(this.target, this.flag);
        return;
      case 4:
        kind4(this.target, this.flag);
        return;
      case 5:
        kind5(this.target, this.flag);
        return;
      case 6:
        kind6(this.target, this.flag);
        return;
      case 7:
        kind7(this.target, this.flag);
        return;
      default:
        kind8(this.target, this.flag);
        return;
    }

  }

  // Shows or hides the menu bar and moves the status bar accordingly
  private static void kind0(Object target, boolean flag) {
    PhoneShellViews viewHolder = ((MainActivity) target).viewHolder;
    UCMenuView menuView = (UCMenuView) viewHolder.b;

    if(menuView != null) {
      // GONE rather than INVISIBLE, so a hidden menu frees its layout space.
      int i2 = View.GONE;
      if(flag) {
        i2 = View.VISIBLE;
      }
      menuView.setVisibility(i2);
    }

    UCStatusView statusView = null;
    statusView = (UCStatusView) viewHolder.c;
    if(statusView != null) {
      // The cast requires the status view's parent to be a RelativeLayout.
      RelativeLayout.LayoutParams statusLayoutParams = (RelativeLayout.LayoutParams) statusView.getLayoutParams();
      // With the menu shown the status view is released from the parent's bottom edge; with it
      // hidden the status view is pinned there.
      if(flag) {
        statusLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      }
      else {
        statusLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      }

      // Setting the params again makes the changed rule take effect on the next layout.
      statusView.setLayoutParams(statusLayoutParams);
    }

  }

  private static void kind1(Object target, boolean flag) {
    UCMenuView.updatePageIndicator((UCMenuView) target, flag);
  }

  private static void kind2(Object target, boolean flag) {
    // flag enables or disables the amend confirm button; a missing button is skipped.
    View submitButton = ((AmendOrderFragment) target).views.btnConfirm;
    if(submitButton != null) {
      submitButton.setEnabled(flag);
    }
  }

  private static void kind3(Object target, boolean flag) {
    // Same as kind2 for the cancel confirm button.
    View submitButton = ((CancelOrderFragment) target).views.confirmButton;
    if(submitButton != null) {
      submitButton.setEnabled(flag);
    }
  }

  // The empty view stays invisible while the flag is set or content is available
  private static void kind4(Object target, boolean flag) {
    ChartFragment chartFragment = (ChartFragment) target;
    ViewHolder holder = chartFragment.views;
    View webView = holder.webView;
    boolean webViewShown = webView != null && webView.getVisibility() == View.VISIBLE;
    boolean hasContent = true;
    // && binds tighter than ||: content is missing when there is no current stock, or when there
    // is neither a bitmap nor a visible web view. Example: stock set, bitmap null, web view GONE
    // gives hasContent false, so with flag false the empty view becomes VISIBLE.
    if(chartFragment.currentStock == null || chartFragment.chartBitmap == null && !webViewShown) {
      hasContent = false;
    }
    View emptyView = holder.subtitleView;
    if(emptyView != null) {
      // INVISIBLE, so the empty view keeps its space when hidden.
      emptyView.setVisibility(!flag && !hasContent ? View.VISIBLE : View.INVISIBLE);
    }
  }

  private static void kind5(Object target, boolean flag) {
    GridCellHolder gridFragment = (GridCellHolder) target;
    TableBaseView tableView = gridFragment.tableView;
    // The config is pushed to the table view first, when one exists; refreshTable is called either
    // way.
    if(tableView != null) {
      tableView.applyConfig(gridFragment.getTableConfig());
    }
    gridFragment.refreshTable(flag);
  }

  private static void kind6(Object target, boolean flag) {
    StockViewHolder holder = ((StockTransferFragment3) target).views;
    ImageView checkImage = holder.checkImage;
    // The check image and placeholder always take opposite states, so exactly one of them is
    // visible when both exist.
    if(checkImage != null) {
      checkImage.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }
    View placeholderView = holder.placeholderView;
    if(placeholderView != null) {
      placeholderView.setVisibility(!flag ? View.VISIBLE : View.INVISIBLE);
    }
  }

  private static void kind7(Object target, boolean flag) {
    WatchlistFragment watchlistFragment = (WatchlistFragment) target;
    TableBaseView tableView = watchlistFragment.tableView;
    // Same order as kind5 for the watchlist table: config first if the table view exists, then
    // refreshTable regardless.
    if(tableView != null) {
      tableView.applyConfig(watchlistFragment.getTableConfig());
    }
    watchlistFragment.refreshTable(flag);
  }

  // Switches the ticket inputs between editable and read-only
  private static void kind8(Object target, boolean flag) {
    TicketInputFields fields = ((TLogFragment) target).inputFields;
    View minusButton = fields.minusButton;
    if(minusButton != null) {
      minusButton.setEnabled(flag);
    }
    View plusButton = fields.plusButton;
    if(plusButton != null) {
      plusButton.setEnabled(flag);
    }
    CustEditText valueEdit = fields.valueEdit;
    if(valueEdit != null) {
      valueEdit.setEnabled(flag);
    }
    View confirmButton = fields.confirmButton;
    if(confirmButton != null) {
      confirmButton.setEnabled(flag);
    }
    // The display view shows when flag is false and the four edit sections when it is true, each
    // hidden with GONE otherwise.
    View displayView = fields.displayView;
    if(displayView != null) {
      displayView.setVisibility(flag ? View.GONE : View.VISIBLE);
    }
    View editHeader = fields.editHeader;
    if(editHeader != null) {
      editHeader.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
    View editBody = fields.editBody;
    if(editBody != null) {
      editBody.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
    View editOptions = fields.editOptions;
    if(editOptions != null) {
      editOptions.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
    View editFooter = fields.editFooter;
    if(editFooter != null) {
      editFooter.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
  }

}
