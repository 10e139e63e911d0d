/*
 * Runnable that colours five chart views, status, detail, price, quantity and header, as selected
 * or not. Each view present gets activeColor and activated true when its flag is set, else
 * inactiveColor and activated false; a missing view is skipped.
 */
package app.ui3;

public final class ColorStateUpdater implements Runnable {

	public final ChartFragment owner;
	public final boolean statusSelected;
	public final int activeColor;
	public final int inactiveColor;
	public final boolean detailSelected;
	public final boolean priceSelected;
	public final boolean quantitySelected;
	public final boolean headerSelected;

	/**
	 * Argument order is owner, statusSelected, the two colours, then the detail, price, quantity
	 * and header flags, so swapped booleans still compile. Example: (owner, true, a, b, false,
	 * false, false, false) shows status in a and the other four views in b.
	 */
	public ColorStateUpdater(final ChartFragment owner, final boolean statusSelected, final int activeColor,
					  final int inactiveColor, final boolean detailSelected, final boolean priceSelected,
					  final boolean quantitySelected, final boolean headerSelected) {
		this.owner = owner;
		this.statusSelected = statusSelected;
		this.activeColor = activeColor;
		this.inactiveColor = inactiveColor;
		this.detailSelected = detailSelected;
		this.priceSelected = priceSelected;
		this.quantitySelected = quantitySelected;
		this.headerSelected = headerSelected;
	}

	@Override
	public void run() {
    	// The views are read when run executes, not when the updater is built.
    	final ViewHolder gview = owner.views;
        if(gview.statusView !=null){
            gview.statusView.setTextColor(statusSelected ? activeColor : inactiveColor);
            gview.statusView.setActivated(statusSelected);
        }
        if(gview.detailView !=null){
            gview.detailView.setTextColor(detailSelected ? activeColor : inactiveColor);
            gview.detailView.setActivated(detailSelected);
        }
        if(gview.priceView !=null){
            gview.priceView.setTextColor(priceSelected ? activeColor : inactiveColor);
            gview.priceView.setActivated(priceSelected);
        }
        if(gview.quantityView !=null) {
            gview.quantityView.setTextColor(quantitySelected ? activeColor : inactiveColor);
            gview.quantityView.setActivated(quantitySelected);
        }
        if(gview.headerView !=null){
            gview.headerView.setTextColor((headerSelected ? activeColor : inactiveColor));
            gview.headerView.setActivated(headerSelected);
        }
	}
}
