/*
 * Lays out items grouped by section key in one flat list of positions, and answers SectionIndexer
 * queries over it. Each section takes a header position followed by its items. Items enter
 * sectionMap through addItem or addItems, keyed by the subclass's getSectionKey, and leave through
 * the remove methods. The position tables, section names and count are rebuilt only in
 * notifyDataSetChanged or notifyDataSetInvalidated, so callers must notify after adding. getView
 * then sends each position to the subclass's header view or item view method. All changes and
 * rebuilds synchronize on a private lock.
 */
package com.baidu.gamebox.ui.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class SectionedListAdapter<E> extends BaseAdapter implements SectionIndexer{
	/**
	 * Two view types, matching getItemViewType: 0 for items, 1 for section headers.
	 */
	private static int viewTypeCount = 2;
	static Collator collator = Collator.getInstance();
	private Comparator<E> itemComparator = null;
	private Comparator<String> sectionComparator = null;
	private int count = 0;
	/**
	 * Keys are flat list positions: item positions in this table, header positions in the next.
	 */
	private SparseArray<E> itemsByPosition = new SparseArray<E>();
	private SparseArray<String> sectionNamesByPosition = new SparseArray<String>();
	private String[] sectionNames = null;
	private Map<String, Integer> sectionPositionsByName = new HashMap<String, Integer>();
	/**
	 * Holds each section's header position in section order; for example, sections with 2 and 3
	 * items give [0, 3].
	 */
	protected ArrayList<Integer> sectionStartPositions;
	protected Map<String, List<E>> sectionMap;
	private final Object lock = new Object();
	public final Context context;

	/**
	 * create a SectionedListAdapter instance
	 * 
	 * @param context : Context instance
	 * @param sortMethod : method to sort the sections, using a string to represent the section name
	 */
	public SectionedListAdapter(Context context, Comparator<String> sortMethod) {
		this.context = context;
		// The TreeMap's comparator sets the section order used by every rebuild and by
		// getAllItems.
		this.sectionMap = new TreeMap<String, List<E>>(sortMethod);
		this.sectionStartPositions = new ArrayList<Integer>(this.sectionMap.size());
	}
/**
 * Get the count of data items, including section headers
 */
	@Override
	public final int getCount() {
		return this.count;
	}
/**
 * Recompute the count of all items plus section headers
 */
	private void updateCounts(){
		Map<String, List<E>> sectionMapRef = this.sectionMap;
		// The count starts at one header per section and then adds each section's items; sections
		// with 2 and 3 items give 2 + 5 = 7. A null list counts as zero items.
		int count = sectionMapRef.size();
		for (String sectionName : sectionMapRef.keySet()) {
			List<E> list = sectionMapRef.get(sectionName);
			count += list != null ? list.size() : 0;
		}
		this.count = count;
	}
	
/**
 * Check whether any section contains the given item
 * @param item
 * @return true if the item is contained in a section
 */
	public final boolean containsItem(E item) {
		boolean contains = false;
		Map<String, List<E>> sectionMapRef = this.sectionMap;
		for (String sectionName : sectionMapRef.keySet()) {
			List<E> list = sectionMapRef.get(sectionName);
			// Stops at the first section whose list holds an equal item.
			if (list.contains(item)) {
				contains = true;
				break;
			}
		}
		return contains;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The rebuild runs under the lock so adds and removes cannot change the map during
		// iteration. The superclass notification is sent after the lock is released, so observers
		// run without holding it.
		synchronized (this.lock) {
			Map<String, List<E>> sectionMapRef = this.sectionMap;
			this.sectionStartPositions.clear();
			this.sectionPositionsByName.clear();
			String[] sectionNamesArr = new String[sectionMapRef.keySet().size()];
			int sectionNamesIndex = 0;
			int i = 0;
			int lastStart = 0;//start position of the current section
			List<String> sortedKeys = new ArrayList<String>();
			sortedKeys.addAll(sectionMapRef.keySet());
			if (this.sectionComparator != null) {
				Collections.sort(sortedKeys, sectionComparator);
			}
			for (String sectionName : sortedKeys) {
				sectionNamesArr[sectionNamesIndex++] = sectionName;
				// The header goes at lastStart and its items at the following positions. With
				// sections of 2 and 3 items, the first header is at 0 and its items at 1 and 2;
				// the trailing i++ moves i to 3, the second header's position, and its items land
				// at 4, 5 and 6.
				this.sectionStartPositions.add(Integer.valueOf(lastStart));
				this.sectionPositionsByName.put(sectionName, Integer.valueOf(lastStart));
				this.sectionNamesByPosition.put(lastStart, sectionName);
				List<E> sectionEntries = sectionMapRef.get(sectionName);
				for (E item : sectionEntries) {
					this.itemsByPosition.put(++i, item);
				}
				i++;
				// The next header comes after this section's header and all of its items.
				lastStart += (sectionEntries != null ? sectionEntries.size() : 0) + 1;
				if (this.itemComparator != null) {
					Collections.sort(sectionMapRef.get(sectionName), this.itemComparator);
				}
			}
			this.sectionNames = sectionNamesArr;
			updateCounts();
		}
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		// Performs the same rebuild as notifyDataSetChanged, but ends by reporting invalidation
		// instead of a change.
		synchronized (this.lock) {
			Map<String, List<E>> sectionMapRef = this.sectionMap;
			this.sectionStartPositions.clear();
			this.sectionPositionsByName.clear();
			String[] sectionNamesArr = new String[sectionMapRef.keySet().size()];
			int sectionNamesIndex = 0;
			int i = 0;
			int lastStart = 0;//start position of the current section
			List<String> sortedKeys = new ArrayList<String>();
			sortedKeys.addAll(sectionMapRef.keySet());
			if (this.sectionComparator != null) {
				Collections.sort(sortedKeys, sectionComparator);
			}
			for (String sectionName : sortedKeys) {
				sectionNamesArr[sectionNamesIndex++] = sectionName;
				this.sectionStartPositions.add(Integer.valueOf(lastStart));
				this.sectionPositionsByName.put(sectionName, Integer.valueOf(lastStart));
				this.sectionNamesByPosition.put(lastStart, sectionName);
				List<E> sectionEntries = sectionMapRef.get(sectionName);
				for (E item : sectionEntries) {
					this.itemsByPosition.put(++i, item);
				}
				i++;
				lastStart += (sectionEntries != null ? sectionEntries.size() : 0) + 1;
				if (this.itemComparator != null) {
					Collections.sort(sectionMapRef.get(sectionName), this.itemComparator);
				}
			}
			this.sectionNames = sectionNamesArr;
			updateCounts();
		}
		super.notifyDataSetInvalidated();
	}

	@Override
	public final Object getItem(int position) {
		// A header position returns the section name as a String; other positions return the item.
		// A position missing from both tables yields null.
		return isSectionHeader(position) ? getSectionName(position) : getItemAt(position);
	}
	
	public final String getSectionName(int position) {
		return this.sectionNamesByPosition.get(position);
	}
	
	public final E getItemAt(int position) {
		return this.itemsByPosition.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return isSectionHeader(position) ? getSectionHeaderView(position, convertView, parent) : getItemView(position, convertView, parent);
	}
	
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	protected abstract View getSectionHeaderView(int position, View convertView, ViewGroup parent);

	private final boolean isSectionHeader(int position) {
		// Boxes the position and scans the header list linearly using equals.
		return this.sectionStartPositions.contains(position);
	}

	@Override
	public final Object[] getSections() {
		return this.sectionNames;
	}

	@Override
	public final int getPositionForSection(int section) {
		// A section index out of range maps to position 0 instead of throwing.
		if(section < 0 || section >= this.sectionStartPositions.size()){
			return 0;
		}
		int pos = this.sectionStartPositions.get(section);
		return pos;
		
	}

	@Override
	public final int getSectionForPosition(int position) {
		List<Integer> entries = this.sectionStartPositions;
		int size = entries.size();
		// Sorts the header list in place, then finds the last header at or before the position.
		// With headers [0, 3, 7], position 3 gives 1, position 5 gives 1, and position 9 falls
		// through the loop and gives 2. With no sections, the result is -1.
		Collections.sort(entries);
		int i;
		for(i = 0; i < size; i++){
			int cur = entries.get(i);
			if(cur == position){
				return i;
			}
			// The first header past the position means the position belongs to the previous
			// section; Math.max keeps a negative position at section 0.
			if(position - cur < 0){
				return Math.max(i - 1, 0);
			}
		}
		return i - 1;
	}
	
	protected abstract String getSectionKey(E ent);

	@Override
	public boolean isEnabled(int position) {
		// Header rows report themselves as not enabled, so the list does not treat them as
		// clickable items.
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
	
	/**
	 * Builds a new list in the map's section order; it reads sectionMap directly, so it can
	 * include items not yet placed by a rebuild.
	 */
	public final List<E> getAllItems(){
		List<E> items = new ArrayList<E>();
		Collection<List<E>> values = this.sectionMap.values();
		for (List<E> value : values) {
			items.addAll(value);
		}
		return items;
	}
	
	/**
	 * Returns 0 for an unknown section name.
	 */
	public final int getSectionSize(String sectionName) {
		int size = 0;
		if (this.sectionMap != null) {
			List<E> list = this.sectionMap.get(sectionName);
			size = list != null ? list.size() : 0;
		}
		return size;
	}
	
	/**
	 * add one entry into the section list
	 * @param entry
	 * @return true if the entry was added
	 */
	public final boolean addItem(E entry) {
		boolean ret = false;
		if (entry != null) {
			synchronized (lock) {
				String sectionKey = getSectionKey(entry);
				// An empty list is made the first time a key is seen. An item equal to one already
				// in its section is rejected, and nothing is notified.
				if (!sectionMap.containsKey(sectionKey)) {
					sectionMap.put(sectionKey, new ArrayList<E>());
				}
				List<E> sectionEntries = sectionMap.get(sectionKey);
				if (!sectionEntries.contains(entry)) {
					sectionEntries.add(entry);
					ret = true;
				}
			}
		}
		return ret;
	}
	
	/**
	 * add multi entries into the section list
	 * @param entries
	 * @return the number of entries added
	 */
	public final int addItems(Collection<E> entries) {
		int ret = 0;
		// A null or empty collection returns 0. The result counts only new items; for example, [a,
		// a, b] with neither present returns 2.
		if (entries != null && entries.size() > 0) {
			synchronized (lock) {
				for (E entry : entries) {
					String sectionKey = getSectionKey(entry);
					List<E> sectionEntries = sectionMap.get(sectionKey);
					if (sectionEntries == null) {
						sectionEntries = new ArrayList<E>();
						sectionMap.put(sectionKey, sectionEntries);
					}
					if (!sectionEntries.contains(entry)) {
						sectionEntries.add(entry);
						ret++;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * remove one entry from the section list
	 * @param entry
	 * @return always null
	 */
	public final E removeItem(E entry) {
		if (entry != null) {
			boolean modified = false;
			synchronized (lock) {
				Map<String, List<E>> sectionMapRef = this.sectionMap;
				String toBRemovedSectionName = null;
				for (String sectionName : sectionMapRef.keySet()) {
					List<E> list = sectionMapRef.get(sectionName);
					// List.remove drops the first equal entry. The loop still visits every
					// section, so the entry is removed from each section that holds it.
					if (list.remove(entry)) {
						modified = true;
						// A section that still has items is kept; one left empty has its name
						// recorded.
						if (list.size() > 0) continue;
						toBRemovedSectionName =  sectionName;
					}
				}
				// The map entry is removed after the loop, because removing it from the TreeMap
				// while iterating its key set would throw ConcurrentModificationException.
				if (toBRemovedSectionName != null) {
					sectionMapRef.remove(toBRemovedSectionName);
				}
			}
			// Observers are notified only when something was actually removed, and outside the
			// lock.
			if (modified) {
				notifyDataSetInvalidated();
			}
		}
		return null;
	}
	
	/**
	 * Remove one entry from the section list without notifying listeners of data changes(that is{@link #notifyDataSetChanged()}).
	 * This operation will be more efficient when deleting large data sets.
	 * Note: Callers must invoke {@link #notifyDataSetChanged()} manually to notify.
	 * @param entry
	 * @return always null
	 */
	public final E removeItemWithoutNotify(E entry) {
		if (entry != null) {
			synchronized (lock) {
				Map<String, List<E>> sectionMapRef = this.sectionMap;
				String toBRemovedSectionName = null;
				for (String sectionName : sectionMapRef.keySet()) {
					List<E> list = sectionMapRef.get(sectionName);
					if (list.remove(entry)) {
						if (list.size() > 0) continue;
						toBRemovedSectionName =  sectionName;
					}
				}
				if (toBRemovedSectionName != null) {
					sectionMapRef.remove(toBRemovedSectionName);
				}
			}
		}
		return null;
	}
	
	/**
	 * Removes all items of SectionedListAdapter.
	 */
	public final void clearItems(){
		synchronized (lock) {
			sectionMap.clear();
		}
		// The rebuild after clearing leaves no sections, no names and a count of 0.
		this.notifyDataSetInvalidated();
	}
	
	@Override
	public boolean isEmpty() {
		// Reads sectionMap directly, so the result can differ from getCount until the next notify.
		return sectionMap.isEmpty();
	}
}
