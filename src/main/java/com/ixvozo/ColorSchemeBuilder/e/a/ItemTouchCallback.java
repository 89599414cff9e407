package com.ixvozo.ColorSchemeBuilder.e.a;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Item touch callback that reorders items by dragging and, outside grids,
 * dismisses them by swiping.
 */
public class ItemTouchCallback extends android.support.v7.widget.a.a.a_2 {

    public static final float FULL_ALPHA = 1.0f;

    /**
     * Adapter notified of moves and dismissals.
     */
    private final ItemTouchAdapter adapter;

    public ItemTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public int a(RecyclerView recyclerView, RecyclerView.w viewHolder) {
        final int dragFlags, swipeFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Drag in all four directions, no swipe
            dragFlags = 15;
            swipeFlags = 0;

        } else {
            // Drag up and down, swipe towards start and end
            dragFlags = 3;
            swipeFlags = 48;

        }
        return b(dragFlags, swipeFlags);
    }

    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.w viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Action state 1 is a swipe: fade the row out as it moves
        if (actionState == 1) {
            // Alpha falls linearly with swipe distance. For example, a dX of 300 on a
            // 600-pixel-wide row gives 1 - 300/600 = 0.5, and alpha reaches 0 when the row has
            // moved its full width.
            final float alpha = FULL_ALPHA - Math.abs(dX) / (float) viewHolder.a_4.getWidth();
            viewHolder.a_4.setAlpha(alpha);
            viewHolder.a_4.setTranslationX(dX);

        } else {
            super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.w source,
                           RecyclerView.w target) {
        // Holders whose i() values differ are never swapped.
        if (source.i() != target.i()) {
            return false;
        }
        // The adapter's result is ignored, and the move is always reported as done.
        adapter.onItemMove(source.f(), target.f());
        return true;
    }

    @Override
    public void a(RecyclerView.w viewHolder, int direction) {
        // The direction is ignored, so a swipe either way removes the item.
        adapter.onItemDismiss(viewHolder.f());
    }

    @Override
    public void e(RecyclerView recyclerView, RecyclerView.w viewHolder) {
        super.e(recyclerView, viewHolder);
        // Alpha is reset here because the swipe drawing above sets it directly.
        viewHolder.a_4.setAlpha(FULL_ALPHA);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemCleared();
        }
    }

    @Override
    public void b(RecyclerView.w viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != 0) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        super.b(viewHolder, actionState);
    }
}
