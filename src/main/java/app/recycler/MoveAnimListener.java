package app.recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import recycler.ItemHolder;

/**
 * Listener of one list item's move animation: a cancelled move snaps the item to its place; at
 * the end the animator's listener is dropped and the item no longer counts as moving.
 */
public final class MoveAnimListener extends AnimatorListenerAdapter {
    public final ListItemAnimator animator;
    public final ItemHolder holder;
    public final int deltaX;
    public final View view;
    public final int deltaY;
    public final ViewPropertyAnimator animation;

    public MoveAnimListener(ListItemAnimator animator, ItemHolder holder, int deltaX, View view, int deltaY,
            ViewPropertyAnimator animation) {
        this.animator = animator;
        this.holder = holder;
        this.deltaX = deltaX;
        this.view = view;
        this.deltaY = deltaY;
        this.animation = animation;
    }

    @Override
    public final void onAnimationCancel(Animator a) {
        if (deltaX != 0) {
            view.setTranslationX(0f);
        }
        if (deltaY != 0) {
            view.setTranslationY(0f);
        }
    }

    @Override
    public final void onAnimationEnd(Animator a) {
        animation.setListener(null);
        animator.runningMoves.remove(holder);
    }
}
