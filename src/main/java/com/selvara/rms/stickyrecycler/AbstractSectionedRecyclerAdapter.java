/*
 * Maps flat RecyclerView positions onto sections and their items, with an optional global header
 * row at position 0 and an optional global footer row after all items. A section with no items but
 * an empty view takes one row. Subclasses supply the section and item counts; each lookup walks
 * the sections from the first and sums their rows. The view type encodes the section, so creating
 * and binding rows is handed to the abstract hooks.
 */
package com.selvara.rms.stickyrecycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter that manages sections + items.
 * If you have a global header or footer, it manages them too!
 * <p>
 * You can extend this adapter and do what you want with it!
 */
public abstract class AbstractSectionedRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements StickyRecyclerHeadersAdapter<VH> {

    /**
     * These two values lie far below the section view types, which are plus or minus section index
     * + 1.
     */
    public static final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;
    public static final int VIEW_TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * Fixed at construction; each flag adds one row to getItemCount() and shifts or bounds every
     * position calculation.
     */
    private boolean hasHeader;
    private boolean hasFooter;

    public AbstractSectionedRecyclerAdapter(final boolean hasHeader, final boolean hasFooter) {
        super();
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
    }

    protected abstract int getSectionCount();

    /**
     * Number of items in a section, not counting the single row an empty view would take.
     */
    public abstract int getItemCount(int numSection);

    protected abstract boolean hasEmptyView(int numSection);

    /**
     * Use to know which item belongs to which section.
     * An "empty" section is a section whose number of item is 0 and with an EmptyView.
     *
     * @param position position of the item
     * @return numSection
     */
    public int getSectionForPosition(final int position) {
        // Example with a header and sections of 3, 0 (with empty view) and 2 items: position 4
        // becomes 3; running counts are 3, then 4, so section 1 is returned.
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int counter = 0;
            if (isEmptySection(i)) {
                counter++;
            } else {
                counter = getItemCount(i);
            }
            count += counter;
            if (position - (hasHeader ? 1 : 0) < count) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException("The given position for getSectionForPosition() is too big.");
    }


    public int getPositionInSection(final int position) {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int counter = 0;
            if (isEmptySection(i)) {
                counter++;
            } else {
                counter = getItemCount(i);
            }
            count += counter;
            if (position - (hasHeader ? 1 : 0) < count) {
                // Subtracts the section's start (count minus its items); with a header and
                // sections of 3 and 2, position 5 gives 4 - (5 - 2) = 1.
                return position - (hasHeader ? 1 : 0) - (count - getItemCount(i));
            }
        }
        throw new IndexOutOfBoundsException("The given position for getSectionForPosition() is too big.");
    }

    /**
     * Returns the adapter position of an item given its section and its position inside that section.
     */
    public int getPositionFromRelative(int numSectionHeaderSelected, int positionInsideTheSection) {
        // Sums rows of earlier sections, one per empty-view section, then adds the header row and
        // the index; with a header and sections 3, empty, 2, section 2 item 1 gives 4 + 1 + 1 = 6.
        int viewHolderFound = 0;
        if (numSectionHeaderSelected != 0) {
            int count = 0;
            for (int i = 0; i < numSectionHeaderSelected; i++) {
                if (isEmptySection(i)) {
                    count++;
                } else {
                    count += getItemCount(i);
                }
            }
            viewHolderFound = count;
        }

        if (hasHeader) {
            viewHolderFound++;
        }

        return viewHolderFound + positionInsideTheSection;
    }

    @Override
    public long getHeaderId(int position) {
        long headerId;

        // -1 means no sticky header for the global rows; any other row uses its section index, so
        // rows of one section share one header.
        if (hasHeader && position == 0) {
            // The GlobalHeader is present: no section header for it.
            headerId = -1;
        } else if (hasFooter && position >= getAllItemsCount() + (hasHeader ? 1 : 0)) {
            // The GlobalFooter comes after all the items: no section header for it.
            headerId = -1;
        } else {
            headerId = getSectionForPosition(position);
        }
        return headerId;
    }

    @Override
    public VH onCreateHeaderViewHolder(ViewGroup parent, long headerId) {
        // Ids other than -1 are section indexes, so the int cast keeps them intact.
        return onCreateSectionHeaderViewHolder(parent, (int) headerId);
    }

    @Override
    public void onBindHeaderViewHolder(VH holder, long headerId) {
        onBindSectionHeaderViewHolder(holder, (int) headerId);
    }

    @Override
    public int getItemViewType(final int position) {
        int viewType;
        if (hasHeader && position == 0) {
            // The GlobalHeader is present.
            viewType = VIEW_TYPE_HEADER;
        } else if (hasFooter && position >= getAllItemsCount() + (hasHeader ? 1 : 0)) {
            viewType = VIEW_TYPE_FOOTER;
        } else {
            // Section index + 1, negated for an empty section.
            int section = getSectionForPosition(position);
            // Adding one keeps section 0 off zero so the sign can carry the empty flag: section 0
            // gives 1, an empty-view section 2 gives -3.
            viewType = (section + 1) * (isEmptySection(section) ? -1 : 1);
        }

        return viewType;
    }

    private boolean isEmptySection(int numSection) {
        // A section with no items and no empty view takes no rows at all.
        return getItemCount(numSection) == 0 && hasEmptyView(numSection);
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
        VH holder;

        // Header and footer types are negative, so they must be matched before the sign test reads
        // them as empty sections.
        if (VIEW_TYPE_HEADER == viewType) {
            holder = onCreateGlobalHeaderViewHolder(parent);
            return holder;
        }

        if (VIEW_TYPE_FOOTER == viewType) {
            holder = onCreateGlobalFooterViewHolder(parent);
            return holder;
        }

        // Undoes getItemViewType(): -3 and 3 both become section 2, for the empty view and items
        // respectively.
        if (viewType < 0) {
            holder = onCreateEmptyItemViewHolder(parent, Math.abs(viewType) - 1);
        } else {
            holder = onCreateItemViewHolder(parent, viewType - 1);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        if (hasHeader && position == 0) {
            // The GlobalHeader is present.
            onBindGlobalHeaderViewHolder(holder);
            return;
        }

        if (hasFooter && position >= getAllItemsCount() + (hasHeader ? 1 : 0)) {
            // The GlobalFooter is present.
            onBindGlobalFooterViewHolder(holder);
            return;
        }

        int numSection = getSectionForPosition(position);
        int positionInSection = getPositionInSection(position);
        if (isEmptySection(numSection)) {
            onBindEmptyItemViewHolder(holder, numSection);
        } else {
            onBindItemViewHolder(holder, numSection, positionInSection);
        }
    }

    @Override
    public int getItemCount() {
        int count = getAllItemsCount();
        if (hasHeader) {
            count++;
        }

        if (hasFooter) {
            count++;
        }

        return count;
    }

    /**
     * Item rows only, one per empty-view section; the header and footer rows are not included.
     */
    private int getAllItemsCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int counter = getItemCount(i);

            if (isEmptySection(i)) {
                count++;
            } else {
                count += counter;
            }
        }
        return count;
    }

    /**
     * Finds the ViewHolder of an item given its section and its position inside that section.
     *
     * @return The ViewHolder at that adapter position, or null if there is none
     */
    public VH findViewHolder(int numSectionHeaderSelected, int positionInsideTheSection, RecyclerView recyclerView) {
        // Starts past the header and adds rows of earlier sections; an out-of-range section number
        // leaves n just after the last item row.
        int n = hasHeader ? 1 : 0;

        for (int i = 0; i < getSectionCount(); i++) {
            if (numSectionHeaderSelected == i) {
                n += positionInsideTheSection;
                break;
            }

            if (isEmptySection(i)) {
                n++;
            } else {
                n += getItemCount(i);
            }
        }

        // findViewHolderForAdapterPosition returns null when no holder is laid out at that
        // position.
        return (VH) recyclerView.findViewHolderForAdapterPosition(n);
    }

    // SECTION
    protected abstract VH onCreateSectionHeaderViewHolder(ViewGroup parent, int numSection);

    protected abstract void onBindSectionHeaderViewHolder(VH holder, int numSection);

    protected abstract VH onCreateGlobalHeaderViewHolder(ViewGroup parent);

    protected abstract void onBindGlobalHeaderViewHolder(VH holder);

    protected abstract VH onCreateGlobalFooterViewHolder(ViewGroup parent);

    protected abstract void onBindGlobalFooterViewHolder(VH holder);

    // ITEM
    protected abstract VH onCreateItemViewHolder(final ViewGroup parent, final int viewType);

    protected abstract void onBindItemViewHolder(final VH holder, final int numSection, final int position);

    /**
     * viewType here is the section index decoded from the negative view type.
     */
    protected abstract VH onCreateEmptyItemViewHolder(final ViewGroup parent, final int viewType);

    protected abstract void onBindEmptyItemViewHolder(final VH holder, final int position);
}
