package com.ixvozo.ColorSchemeBuilder.recycler.touch;

/**
 * Row view holder that reacts to being picked up and released by an item touch callback.
 */
public interface ItemTouchViewHolder {
    /**
     * Paired with onItemCleared, which must undo any change made here.
     */
    void onItemSelected();

    void onItemCleared();
}
