/*
 * Adds drag handling to a ListView whose rows contain a handle view tagged "IOS_DRAG". On
 * ACTION_DOWN, onInterceptTouchEvent hit-tests the row under the finger. If the handle contains
 * the touch, it sets dragging, and every later event is intercepted until onTouchEvent clears the
 * flag on ACTION_UP or ACTION_CANCEL. While a drag is active, onTouchEvent moves dragBounds and
 * dragImage with the finger and auto-scrolls near the list edges. dispatchDraw paints the image
 * over the rows. A long-click listener built with this list is installed in the constructor.
 */
package com.taltelin.mobilecore.tccustomctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import app.text.UiUtil;

import java.util.Locale;

import ctrl.DragLoader;
import ctrl.DragLongClickListener;

public class TCCustListView extends ListView implements AbsListView.OnScrollListener{

		static {
			new DragLoader();
		}

		public TCCustListView(Context context, AttributeSet attrs) {
			super(context, attrs);
	        this.setOnItemLongClickListener(new DragLongClickListener(this));

			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			float dragScrollSpeed = 120.0f;
			// The step shrinks as pixel density grows: density 2.0 gives 60 px per scroll, density
			// 3.0 gives 40 px.
			scrollStep = (int)(dragScrollSpeed / metrics.density);
		}

		/**
		 * Final and TRUE, so whenever no drag is in progress the ListView's own interception
		 * decides.
		 */
		public final Boolean interceptAllowed = Boolean.TRUE;

	    public Boolean dragging = Boolean.FALSE;
	    public int touchY = -1;

	    public int downY = -1;
	    public int downX = -1;
	    public Rect dragBounds;
	    public Rect originBounds;
	    public int dragOffset = 0;
		public boolean dragActive = false;
		public BitmapDrawable dragImage;
		public int scrollStep = 0;
	    /**
	     * The pointer that drives the drag, or -1 for none; later moves read only this pointer's
	     * coordinates, so a second finger does not move the dragged image.
	     */
	    public int activePointerId = INVALID_POINTER_ID;
	    private static final int INVALID_POINTER_ID = -1;
        
        @Override
        public final void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
        }
        
        @Override
        public final boolean onInterceptTouchEvent(MotionEvent e) {

            int action = e.getAction();
            int x = 0;
            int y = 0;
            View view = null;

            // Once set, dragging makes every later event get intercepted. ACTION_UP or
            // ACTION_CANCEL clears it.
            if ( !dragging && (action == MotionEvent.ACTION_DOWN) ) {
            	x = (int)e.getX();
            	y = (int)e.getY();
            	// pointToPosition gives an adapter position, so the first visible position is
            	// subtracted to get a child index. For example, adapter row 12 with row 10 first
            	// on screen gives child 2; a miss gives a negative index and no view.
            	int index = this.pointToPosition(x, y) - getFirstVisiblePosition();
            	if ( index >= 0 )
            		view = getChildAt(index);
            	// Raw screen coordinates are passed because hitTestDragHandle compares them with
            	// getGlobalVisibleRect, which is in screen coordinates too.
            	boolean intercept = (view != null && view instanceof ViewGroup) &&
						hitTestDragHandle((ViewGroup)view, e.getRawX(), e.getRawY());
            	if ( intercept )
            		dragging=true;
            }

            Boolean result = Boolean.FALSE;
            if ( dragging )
            	result = true;
            else {
            	if ( interceptAllowed.booleanValue() ) {
                	x = (action == MotionEvent.ACTION_DOWN) ? (int)e.getX() : 0;
                	y = (action == MotionEvent.ACTION_DOWN) ? (int)e.getY() : 0;
                	result = Boolean.valueOf(super.onInterceptTouchEvent(e)); 
            	}
            }
            return result.booleanValue();
        }

        /**
         * Recursively checks whether a drag handle (a child tagged "IOS_DRAG")
         * contains the given screen location.
         * @param parent the view to search
         * @param x screen location of the event
         * @param y screen location of the event
         * @return {@code true} if a drag handle contains (x,y)
         */
		public static boolean hitTestDragHandle(ViewGroup parent,
			float x, float y) {

			if (parent == null)
				return false;
			boolean result = false;
			int n = parent.getChildCount();
			// The search is depth-first and stops at the first hit. A ViewGroup is only recursed
			// into and its own tag is never checked, so the handle must be a leaf view.
			for (int i = 0; i < n && !result; i++) {
				View child = parent.getChildAt(i);
				if (child instanceof ViewGroup) {
					result = hitTestDragHandle((ViewGroup) child, x, y);
				} else {
					Object tag = child.getTag();
					if (tag instanceof String && tag.toString().equals("IOS_DRAG")) {
						Rect bounds = new Rect();
						child.getGlobalVisibleRect(bounds);
						result = bounds.contains((int) x, (int) y);
					}
				}
			}
			return result;
		}

        
        
        @Override
        public final boolean onTouchEvent(MotionEvent e) {

        	// Without a drag in progress, touches get plain ListView handling.
        	if (!dragging) 
				return (Boolean) super.onTouchEvent(e);
            
        	int action = e.getAction();
            int x1 = 0;
            int y1 = 0;

            // Masking strips the pointer-index bits that multi-touch events carry, so
            // ACTION_POINTER_UP for any finger matches its case.
            switch ( (action & MotionEvent.ACTION_MASK) ) {
				case MotionEvent.ACTION_DOWN:
					x1 = (int) e.getX();
					downX = x1;
					y1 = (int) e.getY();
					e.getY();
					// downY is the reference point for every later dy in ACTION_MOVE.
					downY = (int) e.getY();
					// Save the ID of this pointer (for dragging)
					activePointerId = e.getPointerId(0);
					break;
				case MotionEvent.ACTION_MOVE:
					if (activePointerId != INVALID_POINTER_ID) {
						// A pointer's index can change between events, so it is looked up again
						// from the stored id on each move.
						int pointerIndex = e.findPointerIndex(activePointerId);
						touchY = (int) e.getY(pointerIndex);
						x1 = (int) e.getX(pointerIndex);
						int dy = this.touchY - this.downY;
						if (dragActive) {
							// The image top is originBounds.top + dy + dragOffset, and its left
							// stays at the origin. For example, origin top 200, a finger 30 px
							// higher (dy -30) and offset 10 give a top of 180.
							dragBounds.offsetTo(originBounds.left + 0, originBounds.top + dy + dragOffset);
							dragImage.setBounds(dragBounds);
							invalidate();
							if (Math.abs(dy) > 0) {
								int upperBound = originBounds.top;
								resetDragState();
								resetDragState();
								resetDragState();

								final Rect bounds = dragBounds;

								final int verticalScrollOffset = computeVerticalScrollOffset();
								final int listHeight = getHeight();
								final int height = computeVerticalScrollExtent();
								final int range = computeVerticalScrollRange();

								final int boundsTop = bounds.top;
								final int boundsHeight = bounds.height();
								final int velocity = scrollStep;
								// scroll the list when the dragged item reaches an edge
								if (boundsTop <= 0 && verticalScrollOffset > 0) {
									smoothScrollBy(-velocity, 0);
								} else
								if (boundsTop + boundsHeight >= listHeight && verticalScrollOffset + height < range) {
									smoothScrollBy(velocity, 0);
								}
							}
						}
					}
					break;
				// Clearing dragging here means the next ACTION_DOWN goes through the handle hit
				// test again.
				case MotionEvent.ACTION_UP:
					activePointerId = INVALID_POINTER_ID;
					dragging=false;
					resetDragState();
					break;
				case MotionEvent.ACTION_CANCEL:
					resetDragState();
					// Cancel also drops the drag image and redraws, so dispatchDraw stops painting
					// it.
					if (dragActive) {
						dragImage = null;
						invalidate();
					}
					dragActive = false;
					activePointerId = INVALID_POINTER_ID;
					dragging=false;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Only lifting the pointer that drives the drag affects the drag state; other
					// fingers are ignored.
					final int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
							>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					final int pointerId = e.getPointerId(pointerIndex);
					if (pointerId == activePointerId) {
						resetDragState();
					}
					break;
			}

            // The ListView still receives every event during a drag, after the drag bookkeeping
            // above.
            return (Boolean) super.onTouchEvent(e);
        }

	public final void resetDragState() {
		int first = getFirstVisiblePosition();
		Locale locale = UiUtil.locale;
		if (getChildCount() > 0) {
			View view = getChildAt(0);
			throw null;
		}
	}

	@Override
        public final void dispatchDraw(Canvas c) {
            try {
            	super.dispatchDraw(c);
            	// The image is drawn after the children so it appears above the rows.
            	if (dragImage != null)
            		dragImage.draw(c);
            } catch (Exception e) {
            }
        }
        
 
        @Override
        public final boolean dispatchTouchEvent(MotionEvent e) {
            int action = ( e.getActionMasked() & MotionEvent.ACTION_MASK);
           
            if ( dragging && (action == MotionEvent.ACTION_MOVE) ) {
            	interceptAllowed.booleanValue();
            }
            return super.dispatchTouchEvent(e);
        }
}
