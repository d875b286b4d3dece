package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base adapter class for sectioned list adapters. This class maintains section
 * positions and keeps section headers apart from item positions such that
 * subclasses only have to provide views for items and section headers.
 * <p>
 * Each item is "tagged" with a section identifier by getSectionKey.
 * <p>
 * This class also implements the SectionIndexer interface, which allows this
 * list adapter to work with fast-scroll style section scrollers.
 *
 * @param <E> Data items to be used for each item in list.
 */
public abstract class SectionedAdapter<E> extends BaseAdapter implements SectionIndexer {

    /**
     * Instance fields.
     */
    public final Context context;
    /**
     * A LinkedHashMap keeps sections in insertion order, which is the display order when no
     * sectionComparator is set.
     */
    protected Map<String, List<E>> itemsBySection; // Ordered map
    /**
     * Adapter position of each section header, rebuilt by notifyDataSetInvalidated.
     * isSectionHeader reads it, so it is empty until the first call.
     */
    protected ArrayList<Integer> sectionStarts;
    /**
     * When a comparator is null, the matching order is left as it is.
     */
    private Comparator<E> itemComparator = null;
    private Comparator<String> sectionComparator = null;

    /**
     * Private data.
     */
    private int count = 0; // size of this list
    /**
     * Both maps are keyed by adapter position and are filled in notifyDataSetInvalidated.
     */
    private SparseArray<E> itemsByPosition = new SparseArray<E>();
    private SparseArray<String> sectionNamesByPosition = new SparseArray<String>();
    private String[] sections = null; // section names present
    private Map<String, Integer> sectionPositions = new HashMap<String, Integer>();
    private final Object lock = new Object();
    static Collator collator = java.text.Collator.getInstance();

    /**
     * Abstract methods to be implemented by subclass.
     */
    protected abstract String getSectionKey(E item);

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected abstract View getSectionHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Matches getItemViewType, which returns 0 for items and 1 for headers.
     */
    private static int viewTypeCount = 2; // section headers and items

    public SectionedAdapter(Context ctx) {
        context = ctx;

        itemsBySection = new LinkedHashMap<String, List<E>>();
        sectionStarts = new ArrayList<Integer>(itemsBySection.size());
    }

    public final Context getContext() {
        return context;
    }

    /*
     * ***********************************************************************
     * Call to invalidate data set and sort items and section headers (if
     * comparators set).
     /***********************************************************************
     */
    @Override
    public void notifyDataSetInvalidated() {
        // Rebuilds every position under the same lock as addItem and clear. For example, section A
        // with 2 items and section B with 1 item gives headers at 0 and 3, items at 1, 2 and 4,
        // and a count of 5.
        synchronized (lock) {
            Map<String, List<E>> sections = itemsBySection;

            // Invalidate old section positions.
            sectionStarts.clear();
            sectionPositions.clear();

            // Store section names. Sort if comparator substituted.
            int section_index = 0;
            // Sized to the number of keys, so every section gets a slot.
            String[] section_names = new String[sections.keySet().size()];
            List<String> sectionKeys = new ArrayList<String>();
            // Sorts a copy of the keys, so itemsBySection keeps its insertion order.
            sectionKeys.addAll(sections.keySet());
            if (sectionComparator != null) {
                Collections.sort(sectionKeys, sectionComparator);
            }

            int total_size = 0;
            int item_position = 0;
            for (final String section_key : sectionKeys) {

                // Update section data.
                section_names[section_index++] = section_key;
                // A header's position is the total size of all earlier sections, each counted with
                // its header.
                sectionStarts.add(Integer.valueOf(total_size));
                sectionPositions.put(section_key, Integer.valueOf(total_size));
                sectionNamesByPosition.put(total_size, section_key);

                // Map item positions.
                final List<E> items = sections.get(section_key);
                for (E i : items) {
                    item_position++;
                    itemsByPosition.put(item_position, i);
                }
                // Skip the next section header.
                item_position++;

                // Section size includes its header.
                total_size += (sections.get(section_key) != null ?
                        sections.get(section_key).size() : 0) + 1;
                if (itemComparator != null) {
                    Collections.sort(sections.get(section_key), itemComparator);
                }
            }

            // Store sections as array.
            this.sections = section_names;

            // Update counts.
            updateCounts();
        }

        // Call super
        super.notifyDataSetInvalidated();
    }

    /*
     * Computes adapter item count.
     */
    private void updateCounts() {
        // Counts one row per section header plus every item. A null list adds nothing.
        Map<String, List<E>> sections = itemsBySection;
        count = sections.size(); // for section headers
        for (String key : sections.keySet()) {
            List<E> items = sections.get(key);
            count += items != null ? items.size() : 0;
        }
    }

    /*
     * ***********************************************************************
     * SectionedListAdapter interface implementation.
     /***********************************************************************
     */

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the section name String for headers and an E for items.
        return isSectionHeader(position) ? getSectionName(position) : getItemAt(position);
    }

    public final String getSectionName(int position) {
        return sectionNamesByPosition.get(position);
    }

    public final E getItemAt(int position) {
        return itemsByPosition.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /*
     * ***********************************************************************
     * Rest of methods in SectionedListAdapter.
     /***********************************************************************
     */

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return isSectionHeader(position) ?
                getSectionHeaderView(position, convertView, parent)
                :
                getItemView(position, convertView, parent);
    }

    private boolean isSectionHeader(int position) {
        // A linear search over the header positions.
        return sectionStarts.contains(Integer.valueOf(position));
    }

    /*
     * ***********************************************************************
     * SectionIndexer interface implementation.
     /***********************************************************************
     */

    @Override
    public final Object[] getSections() {
        return (Object[]) sections;
    }

    @Override
    public final int getPositionForSection(int section) {
        // Out-of-range section indexes map to position 0.
        return section < 0 || section >= sectionStarts.size() ? 0 : sectionStarts.get(section);
    }

    @Override
    public final int getSectionForPosition(int position) {

        // With no sections this returns -1. For headers at [0, 3], position 2 gives 0 and position
        // 4 gives 1.
        int count = sectionStarts.size();
        // Last section unless a later start is found.
        int section = count - 1;
        List<Integer> positions = sectionStarts;
        // Sorts the shared sectionStarts list in place. It is already ascending as built.
        Collections.sort(positions);
        for (int i = 0; i < count; i++) {
            Integer offset = positions.get(i);
            int diff = position - offset.intValue();
            if (offset.intValue() == position) {
                section = i;
                break;
            }
            if (diff < 0) {
                section = Math.max(i - 1, 0);
                break;
            } else {
                section = count - 1; // If nothing passes, return last section.
            }
        }

        return section;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are not clickable.
        return !isSectionHeader(position);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? 1 : 0;
    }

    @Override
    public final int getViewTypeCount() {
        return viewTypeCount;
    }

    /*
     * ***********************************************************************
     * Public API methods.
     /***********************************************************************
     */

    /**
     * Gets all contained items.
     *
     * @return combined ArrayList of all items in all sections together
     */
    public final List<E> getAllItems() {
        // Sections come in itemsBySection order, not the sectionComparator order.
        ArrayList<E> items = new ArrayList<E>();
        for (List<E> section : itemsBySection.values()) {
            items.addAll(section);
        }
        return items;
    }

    /*
     * ***********************************************************************
     * Section methods.
     /***********************************************************************
     */

    /**
     * Gets the size of a given section, without the section header.
     *
     * @param section_name The section name of the section to retrieve.
     * @return The number of items in this section.
     */
    public final int getSectionSize(String section_name) {
        int offsetSectionSize = 0;
        // An unknown section name gives 0.
        if (itemsBySection != null) {
            List<E> items = itemsBySection.get(section_name);
            offsetSectionSize = items != null ? items.size() : 0;
        }
        return offsetSectionSize;
    }

    /**
     * Adds an item to the section given by getSectionKey. Does nothing if the
     * item is already in that section.
     *
     * @param item The item to add.
     * @return true if the item was added.
     */
    public final boolean addItem(E item) {
        // Null is rejected before getSectionKey sees it.
        if (item == null) {
            return false;
        }

        synchronized (lock) {
            final String key = getSectionKey(item);
            // A section is created with its first item. Duplicates are checked with equals, and
            // only within that section.
            if (!itemsBySection.containsKey(key)) {
                itemsBySection.put(key, new ArrayList<E>());
            }
            final List<E> items = itemsBySection.get(key);
            if (!items.contains(item)) {
                items.add(item);
                return true;
            }
            return false;
        }
    }

    /**
     * Removes all items.
     */
    public final void clear() {
        // Positions and count stay as they were until notifyDataSetInvalidated runs again.
        synchronized (lock) {
            itemsBySection.clear();
        }
    }

    /**
     * Returns true if no items.
     */
    @Override
    public boolean isEmpty() {
        // True only when there are no sections at all.
        return itemsBySection.isEmpty();
    }
}
