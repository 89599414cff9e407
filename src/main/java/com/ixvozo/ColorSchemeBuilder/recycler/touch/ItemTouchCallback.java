/*
 * Connects an ItemTouchHelper to an ItemTouchAdapter. Drag moves and swipes are forwarded as
 * onItemMove and onItemDismiss, and the row under the finger is told when it is picked up and
 * released. Grid layouts allow dragging in four directions with no swipe; other layouts drag
 * vertically and swipe sideways. A long press starts a drag, but a swipe is not started from touch
 * because isItemViewSwipeEnabled returns false. During a swipe the row fades with distance, and
 * clearView restores full opacity.
 */
package com.ixvozo.ColorSchemeBuilder.recycler.touch;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Item touch callback that reorders items by dragging and, outside grids,
 * dismisses them by swiping.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Opacity restored when a row is released, and the starting point of the swipe fade.
     */
    public static final float FULL_ALPHA = 1.0f;

    /**
     * Adapter notified of moves and dismissals.
     */
    private final ItemTouchAdapter adapter;

    public ItemTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press on a row starts a drag.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags, swipeFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Drag in all four directions, no swipe
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;

        } else {
            // Drag up and down, swipe towards start and end
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;

        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // A swipe fades the row out as it moves
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The fade is linear in distance. On a 400 px wide row, a dX of -100 gives 1 - 100/400
            // = 0.75, and a full-width swipe reaches 0.
            final float alpha = FULL_ALPHA - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);

        } else {
            // Drags and other states use the default drawing.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                           RecyclerView.ViewHolder target) {
        // Holders whose view types differ are never swapped.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter's return value is not checked; the move is always reported as done.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read from getAdapterPosition at the moment of the swipe.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the fade set in onChildDraw; otherwise a recycled view would keep its reduced
        // alpha.
        viewHolder.itemView.setAlpha(FULL_ALPHA);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemCleared();
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Only holders that implement ItemTouchViewHolder get the pick-up call. Every holder
            // still goes on to the default handling below.
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }
}
