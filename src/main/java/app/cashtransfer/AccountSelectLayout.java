/*
 * A single-column account picker built on SelectLayout. setItems copies a list into items and
 * setSelectedItem stores a choice, and each then calls reload. The left list reads items through
 * getLeftSize, getLeftText and isLeftSelected, while the right list has no rows. A tap goes to
 * selectLeft, which records the account, and then to onSelectedView, which passes it to host and
 * runs a SwitchRunnable on the UI thread.
 */
package app.cashtransfer;

import android.app.Activity;
import android.view.View;

import app.actionbar.SwitchRunnable;
import app.res.StringIds;
import app.text.UiUtil;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import v1.AccountItem;

import java.util.ArrayList;

public final class AccountSelectLayout extends SelectLayout {
    //Data.
    public TransferFragment host=null;
    public final ArrayList items=new ArrayList();
    public AccountItem selectedItem=null;

    public AccountSelectLayout(Activity activity) {
        super(activity);
        // Single mode makes ModeClickListener call onSelectedView right after selectLeft, so one
        // tap confirms the choice.
        setMode(SelectMode.Single);
    }

    //Items.
    public void setItems(ArrayList items) {
        // Null or empty input leaves the list empty.
        synchronized(this.items) {
            this.items.clear();
            if(items!=null&&items.size()>0) {
                this.items.addAll(items);
            }
        }
        reload();
    }

    //Selected item.
    public void setSelectedItem(AccountItem item) {
        this.selectedItem=item;
        reload();
    }

        @Override
    public float getLeftWidthRatio() {
        return 1f;
    }

        @Override
    public int getLeftSize() {
        return items.size();
    }

        @Override
    public int getRightSize() {
        return 0;
    }

        @Override
    public final void onSelectedView(View selectedView) {
        AccountItem item=selectedItem;
        TransferFragment host=this.host;
        // Without a host or a selected account the tap has no effect.
        if(host==null||item==null) return;
        //Sets the selected item to the frag.
        if(!item.equals(host.selectedAccount)) {
            host.selectedAccount=item;
            host.refreshSelection();
        }
        //Shows the frag.
        UiUtil.runOnUi(new SwitchRunnable(24,
            host
            ),host.hostActivity);
    }

        @Override
    public final void refresh() {
    }

        @Override
    public final String getLeftText(int idx) {
        String str="";
        // An out-of-range index yields an empty label instead of throwing.
        if(idx>=0&&idx<items.size()) {
            AccountItem item=(AccountItem)items.get(idx);
            // Accounts whose isInternal() is true show the fixed string resource. Others show
            // their own name.
            if(item.isInternal()) {
                str=UiUtil.getString(StringIds.LBL_TRANS_INTERNAL_ACCOUNT);
            }else {
                //Shows the name.
                str=item.name;
            }
        }
        return str;
    }

        @Override
    public final boolean isLeftSelected(int idx) {
        boolean b=false;
        if(idx>=0&&idx<items.size()) {
            Object o=items.get(idx);
            // The match is by identity, so an equal but distinct AccountItem passed to
            // setSelectedItem marks no row.
            b=selectedItem==o;
        }
        return b;
    }

        @Override
    public final void selectLeft(int idx) {
        // An out-of-range index keeps the previous selection.
        if(idx>=0&&idx<items.size()) {
            selectedItem=(AccountItem)items.get(idx);
        }
    }

        @Override
    public final String getRightText(int idx) {
        return "";
    }

        @Override
    public final boolean isRightSelected(int idx) {
        return false;
    }

        @Override
    public final void selectRight(int idx) {
    }
}
