package app.cashtransfer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.login.BaseFragment;
import app.settings3.ClickDispatcher;
import app.ui6.AnchoredDialog;

/**
 * A choice field of the transfer pages: a field (anchor.editText) shows the chosen item, and a
 * tap on it (settings3.ClickDispatcher action 7) opens a popup list (picker in dialog) of the
 * items below the field; picking a row makes it the chosen item and closes the popup.
 */
public class SelectorFragment extends BaseFragment {
    /** The field the popup hangs from. */
    public static final class Anchor {
        public View editText;
    }

    /** The list in the popup: one row per item, the chosen one checked. */
    public static final class Picker extends ListView {
        public final SelectorFragment owner;

        public Picker(Context context, SelectorFragment owner) {
            super(context);
            this.owner = owner;
            setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Picker.this.owner.onItemPicked(position);
                }
            });
        }

        public final void setItems(ArrayList items) {
            ArrayList<String> texts = new ArrayList<String>();
            if (items != null) {
                for (Object item : items) {
                    texts.add(String.valueOf(item));
                }
            }
            setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_single_choice, texts));
        }

        public final void setSelectedItem(int index) {
            if (getAdapter() != null && index >= 0 && index < getAdapter().getCount()) {
                setItemChecked(index, true);
                setSelection(index);
            } else {
                clearChoices();
            }
        }
    }

    public final Anchor anchor = new Anchor();
    /** The choices, and the position of the chosen one (-1: none). */
    public final ArrayList items = new ArrayList();
    public int selectedItem = -1;
    public Picker picker = null;
    public AnchoredDialog dialog = null;
    /** A wide popup (500 dp) when the field has no width yet, instead of 850. */
    public boolean isWide = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout root = new LinearLayout(this.activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView field = new TextView(this.activity);
        field.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        field.setMinHeight(this.settings.dp(45));
        field.setOnClickListener(new ClickDispatcher(this, 7));
        root.addView(field, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.anchor.editText = field;
        this.picker = new Picker(this.activity, this);
        this.dialog = new AnchoredDialog(this.activity);
        this.dialog.setContentView(this.picker);
        showSelected();
        return root;
    }

    /** Hangs the popup under the field before it is sized and shown. */
    public final void layoutItems() {
        if (this.dialog != null && this.anchor.editText != null) {
            this.dialog.anchorView = this.anchor.editText;
            this.dialog.anchorPosition = 2;
        }
    }

    /** The choices; the chosen one stays when it is still there, else the first is chosen. */
    public final void setItems(ArrayList list) {
        Object chosen = this.selectedItem >= 0 && this.selectedItem < this.items.size() ? this.items.get(this.selectedItem) : null;
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        int index = chosen != null ? this.items.indexOf(chosen) : -1;
        this.selectedItem = index >= 0 ? index : (this.items.size() > 0 ? 0 : -1);
        showSelected();
    }

    /** A popup row was tapped: it becomes the chosen item and the popup closes. */
    public final void onItemPicked(int position) {
        if (position >= 0 && position < this.items.size()) {
            this.selectedItem = position;
            showSelected();
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /** The chosen item, or null. */
    public final Object getSelected() {
        return this.selectedItem >= 0 && this.selectedItem < this.items.size() ? this.items.get(this.selectedItem) : null;
    }

    public final void showSelected() {
        if (this.anchor.editText instanceof TextView) {
            Object chosen = getSelected();
            ((TextView) this.anchor.editText).setText(chosen != null ? String.valueOf(chosen) : "");
        }
    }
}
