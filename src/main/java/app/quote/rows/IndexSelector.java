/*
 * Provides the single-choice popup list offering the two world index lists, delayed and live. It
 * fills its left column with those two types, labels them from string resources and marks the one
 * stored in selected. A tap stores the choice, asks the owning IndexFragment to switch to that
 * type without forcing, and closes the fragment's dialog. The right column is always empty.
 */
package app.quote.rows;

import android.app.Activity;
import android.view.View;

import app.data2.ColorTheme;
import app.res.StringIds;
import app.text.UiUtil;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import java.util.ArrayList;

/**
 * 世界指数类型选择
 */
public final class IndexSelector extends SelectLayout {

    /**
     * Fixed order of the left column: delayed world indexes first, then live.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Set by IndexFragment after construction; while it is null a tap only updates the selection.
     */
    public IndexFragment owner = null;

    public IndexType selected = IndexType.None;

    public IndexSelector(Activity context) {
        super(context);

        setMode(SelectMode.Single);

        synchronized (items) {
            items.clear();
            items.add(IndexType.WORLD_INDEX_DELAY);
            items.add(IndexType.WORLD_INDEX_LTD);
        }
    }

    public void refreshSelection() {
        super.reload();
    }

    /**
     * None leaves the previous choice in place, but the list is still redrawn.
     */
    public void setSelectedItem(IndexType type) {
        if (type != IndexType.None) {
            selected = type;
        }
        super.reload();
    }

    @Override
    public int getLeftSize() {
        return items.size();
    }

    @Override
    public void applyStyle(ColorTheme langSettings) {
        super.applyStyle(langSettings);

        // 刷新
        super.reload();
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onSelectedView(View view) {

    }

    @Override
    public int getRightSize() {
        return 0;
    }

    /**
     * Positions outside the two items, or a type without a label, give an empty string.
     */
    @Override
    public String getLeftText(int position) {
        if (position >= 0 && position < items.size()) {
            IndexType item = (IndexType) items.get(position);

            int value;

            switch (item) {
                case WORLD_INDEX_DELAY: // 世界指数（延迟）
                    value = StringIds.LBL_IDX_WORLD_DELAY;
                    break;
                case WORLD_INDEX_LTD: // 世界指数（实时）
                    value = StringIds.LBL_IDX_WORLD_LTD;
                    break;
                default:
                    value = Integer.MIN_VALUE;
            }

            if (value != Integer.MIN_VALUE) {
                return UiUtil.getString(value);
            }
        }
        return "";
    }

    @Override
    public String getRightText(int position) {
        return null;
    }

    @Override
    public boolean isLeftSelected(int position) {
        if (position >= 0 && position < items.size()) {
            IndexType item = (IndexType) items.get(position);
            return selected == item;
        }
        return false;
    }

    @Override
    public boolean isRightSelected(int position) {
        return false;
    }

    @Override
    public void selectLeft(int position) {
        if (position >= 0 && position < items.size()) {
            IndexType type = (IndexType) items.get(position);

            selected = type;

            IndexFragment holder = owner;
            if (holder != null) {
                // force false makes choosing the current type again skip a new request.
                holder.setIndexType(type, false);
                holder.dismissDialog();
            }
        }
    }

    @Override
    public void selectRight(int position) {
    }

    @Override
    public void reload() {
        super.reload();
    }

    @Override
    public float getLeftWidthRatio() {
        // The left column takes the full width because the right column has no rows.
        return 1f;
    }
}
