package com.ixvozo.ColorSchemeBuilder.recycler.touch;

/**
 * Receives move and dismiss events from an item touch callback.
 */
public interface ItemTouchAdapter {
    /**
     * Called when an item has been dragged onto the position of another item.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   The target position of the moved item.
     * @return True if the move was handled.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been dismissed by a swipe.
     *
     * @param position The position of the item dismissed.
     */
    void onItemDismiss(int position);
}
