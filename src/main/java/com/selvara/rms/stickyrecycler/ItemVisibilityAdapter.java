package com.selvara.rms.stickyrecycler;

/**
 * Separate from StickyRecyclerHeadersAdapter, so an adapter can opt in to visibility checks alone.
 */
public interface ItemVisibilityAdapter {
    /**
     * Checks if an item is visible to the user.
     *
     * @param position the position of the item whose visibility shall be checked.
     * @return a bool indicating whether the item at position {@code position} is visible to the user or not.
     */
    boolean isPositionVisible(int position);
}
