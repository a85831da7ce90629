package com.selvara.rms.stickyrecycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter where the items are separated by headers.
 * <p>
 * Ex:
 * Header "Alpha"
 * Image banana with title "Banana"
 * Image brownie with title "Brownie"
 * Image blueberry with title "Blueberry"
 * Header "Chocolate"
 * Image chocolate with title "Chocolate"
 * Header "Delicious"
 * Image donut with title "Donut"
 * Image doughnut with title "Doughnut"
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * Returns the header id for the item at <code>position</code>. Header ids
     * need not be consecutive values between 0 and the header count. It is the adapter's
     * responsibility to implement this.
     * <p>
     * Header rows will not show up for items with headerId == -1.
     *
     * @param position the item position
     * @return the header id
     */
    long getHeaderId(int position);

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    int getItemCount();

    /**
     * Create and return a new {@link RecyclerView.ViewHolder} that will be used to display
     * header rows that are bound to {@link StickyRecyclerHeadersAdapter} using
     * {@link #onBindHeaderViewHolder(RecyclerView.ViewHolder, long)}.
     *
     * @param parent the header row's future parent
     * @param headerId header id the header row will represent
     * @return a view holder for the created view
     */
    VH onCreateHeaderViewHolder(ViewGroup parent, long headerId);

    /**
     * Bind data specific to a particular header to an existing header view holder.
     *
     * @param holder the header view holder whose contents should be updated
     * @param headerId the id of the header for which the contents should be
     * updated
     */
    void onBindHeaderViewHolder(VH holder, long headerId);
}
