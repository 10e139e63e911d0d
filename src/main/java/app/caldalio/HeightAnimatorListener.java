/*
 * Animation listener that sets the owner's viewHolder4.contentView height to each animated value
 * and requests a layout, so the view resizes frame by frame; updates are ignored while contentView
 * is null.
 */
package app.caldalio;

import android.animation.ValueAnimator;

public final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener
{
	public final CaldaLioFragment owner;
	
	public HeightAnimatorListener(CaldaLioFragment owner){
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator)
	{
		if(owner.viewHolder4.contentView != null){
			// The animator must produce Integer values, as ValueAnimator.ofInt does, or this
			// unboxing cast fails.
			final int height = (Integer) valueAnimator.getAnimatedValue();
			owner.viewHolder4.contentView.getLayoutParams().height = height;
			owner.viewHolder4.contentView.requestLayout();
		}
	}
}
