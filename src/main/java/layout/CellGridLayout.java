package layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.BackStackRecord;

import app.data2.DeviceType;
import app.data2.DisplayMode;
import app.mapping.CellLayoutCtrl;
import app.mapping.CellViewCtrl;

import java.util.ArrayList;

/**
 * A workspace cell layout made of rows of cells: each cell is a frame holding one page
 * (CellViewCtrl) of the given device type. rows() gives the number of cells in each row (rows
 * share the height evenly, cells their row's width).
 */
public abstract class CellGridLayout extends CellLayoutCtrl {
    public final ArrayList<CellViewCtrl> pages = new ArrayList<>();
    public final ArrayList<FrameLayout> frames = new ArrayList<>();

    /** Cells per row, top to bottom. */
    public abstract int[] rows();

    /** The device type of the page in cell pos. */
    public abstract DeviceType cellType(int pos);

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.None;
    }

    /** Makes the page of cell pos (before it is shown). */
    public CellViewCtrl newPage(int pos) {
        CellViewCtrl page = new CellViewCtrl();
        page.layout = this;
        page.cellType = cellType(pos);
        page.cellPos = pos;
        return page;
    }

    @Override
    public CellViewCtrl getPage(int pagePos) {
        return pagePos >= 0 && pagePos < this.pages.size() ? this.pages.get(pagePos) : null;
    }

    @Override
    public int getPageCount() {
        return this.pages.size();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout column = new LinearLayout(requireContext());
        column.setOrientation(LinearLayout.VERTICAL);
        this.frames.clear();
        for (int cells : rows()) {
            LinearLayout row = new LinearLayout(requireContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < cells; i++) {
                FrameLayout frame = new FrameLayout(requireContext());
                int pos = this.frames.size();
                int id = pos < this.pages.size() ? this.pages.get(pos).getId() : 0;
                frame.setId(id != 0 ? id : View.generateViewId());
                row.addView(frame, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                this.frames.add(frame);
            }
            column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        }
        return column;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Pages are made once and put back in the new frames when the view is made again.
        BackStackRecord record = new BackStackRecord(getChildFragmentManager());
        for (int pos = 0; pos < this.frames.size(); pos++) {
            if (pos >= this.pages.size()) {
                this.pages.add(newPage(pos));
            }
            CellViewCtrl page = this.pages.get(pos);
            if (!page.isAdded()) {
                record.replace(this.frames.get(pos).getId(), page);
            }
        }
        record.commit();
        // The pages take the screen and symbol the layout file gives their cells once they show
        // (the popup's page opens on its own screen and leaves the cells as they are).
        app.res.RootActivity root = this.mainCtrl.rootActivity;
        if (root != null && getDisplayMode() != DisplayMode.Popover) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(
                    () -> root.applyLayouts(app.common.ActivityDataTask.LAYOUTS));
        }
    }
}
