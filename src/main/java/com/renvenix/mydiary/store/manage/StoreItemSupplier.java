/*
 * Holds store items by register date and keeps an integer-keyed index over them. Each category
 * owns a block of 10000 keys: the first slots hold register dates in the order the items were
 * added, and the last slot holds the count. Negative keys hand out a distinct hashcode per item
 * and map it back to its register date. Items with a register date that is already present are
 * ignored.
 */
package com.renvenix.mydiary.store.manage;

import com.renvenix.mydiary.store.model.StoreItem;

import ennote.yatoyato.stacklog.StackLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreItemSupplier {
	
	private static final String LOGTAG = StoreItemSupplier.class.getSimpleName();
	
	public static final int SIZE_ITEM_MAX_PER_CATEGORY = 9999;
	
	/**
	 * 10000 keys per category with the count at offset 9999; category 2, for example, lists items
	 * from key 20000 and keeps its count at 29999.
	 */
	private static final int SIZE_KEY_MAX_PER_CATEGORY = SIZE_ITEM_MAX_PER_CATEGORY + 1;
	private static final int OFFSET_KEY_FOR_ITEM_LENGTH_PER_CATEGORY = SIZE_KEY_MAX_PER_CATEGORY - 1;
	
	private Map<Long, StoreItem> itemMap;
	
	/**
	 * categoryIndex * 10000 + 0~9998: register date of the item at that position in its category
	 * categoryIndex * 10000 + 9999: itemLength per category
	 * negative keys: register date of the item with that hashcode
	 */
	private Map<Integer, Long> itemKeyMap;
	
	private int categorySize;
	private int itemHashReverseCount;

	public StoreItemSupplier(int categorySize) {
		this.categorySize = categorySize;
		initialize();
	}

	private void initialize() {
		// Counting down from -1 (first item -1, next -2) keeps these keys apart from the category
		// keys, which are non-negative for non-negative category indices.
		this.itemHashReverseCount = -1;
		this.itemMap = new HashMap<Long, StoreItem>();
		this.itemKeyMap = new HashMap<Integer, Long>();
		// Each count starts at 0, so getItemLength never unboxes a missing entry for an index
		// below categorySize.
		for(int i=0; i<this.categorySize; i++) {
			this.itemKeyMap.put(getLengthOffset(i), 0l);
		}
	}

	public void addItem(StoreItem targetItem) {
		// A duplicate register date keeps the first item and adds no keys.
		if (!this.itemMap.containsKey(targetItem.getRegisterDate())) {
			this.itemMap.put(targetItem.getRegisterDate(), targetItem);
			addItemKey(targetItem);
		}
	}
	
	public void addItems(List<StoreItem> targetItemList) {
		for (StoreItem item : targetItemList) {
			addItem(item);
		}
	}
	
	private void addItemKey(StoreItem targetItem) {
		int categoryKey = targetItem.getCategoryIndex();
		long registerDate = targetItem.getRegisterDate();
		StackLog.d(LOGTAG, "addItemKey: categoryIndex: " + categoryKey);
		StackLog.d(LOGTAG, "addItemKey: pastEndOffset: " + getPastEndOffset(categoryKey));
		StackLog.d(LOGTAG, "addItemKey: lengthOffset: " + getLengthOffset(categoryKey));
		StackLog.d(LOGTAG, "addItemKey: itemLength " + getItemLength(categoryKey));
		// The slot is taken from the old count before it is incremented: category 1 holding 3
		// items puts the new date at 10003 and then sets key 19999 to 4.
		itemKeyMap.put(getPastEndOffset(categoryKey), registerDate);
		itemKeyMap.put(getLengthOffset(categoryKey), (long)(1 + getItemLength(categoryKey)));
		addItemHashcode(targetItem);
	}
	
	private void addItemHashcode(StoreItem targetItem) {
		// The item is given the next negative value, and the map is keyed by its hashCode() so
		// getRegisterDate can map it back.
		targetItem.setHashcode(this.itemHashReverseCount--);
		this.itemKeyMap.put(targetItem.hashCode(), targetItem.getRegisterDate());
	}
	
	public List<StoreItem> getItemList(int categoryIndex) {
		List<StoreItem> itemList;
		// Index 0 is answered from every item, sorted, not from a key block.
		if (categoryIndex == 0) {
			itemList = new ArrayList<StoreItem>(getAllItems());
		} else{
			int itemLength = getItemLength(categoryIndex);
			itemList = new ArrayList<StoreItem>(itemLength);
			// Walks the category's block in the order items were added.
			for(int i=getStartOffset(categoryIndex);
					i< getPastEndOffset(categoryIndex);
					i++) {
				long key = itemKeyMap.get(i);
				itemList.add(this.itemMap.get(key));
			}
			StackLog.d(LOGTAG, "getItemList: itemLength: " + itemLength);
			if (itemList.size() != itemLength) {
				StackLog.w(LOGTAG, "getItemList: itemList and categoryItemLength has different size. " +
						"itemList Size: " + itemList.size() + " itemLength: " + itemLength);
			}
		}
		return itemList;
	}
	
	private int getItemLength(int categoryIndex) {
		return itemKeyMap.get(getLengthOffset(categoryIndex)).intValue();
	}
	
	private int getStartOffset(int categoryIndex) {
		return categoryIndex * SIZE_KEY_MAX_PER_CATEGORY;
	}
	
	private int getPastEndOffset(int categoryIndex) {
		return getStartOffset(categoryIndex) + getItemLength(categoryIndex);
	}
	
	private int getLengthOffset(int categoryIndex) {
		return categoryIndex * SIZE_KEY_MAX_PER_CATEGORY + OFFSET_KEY_FOR_ITEM_LENGTH_PER_CATEGORY;
	}
	
	public StoreItem getItem(long registerDate) {
		return this.itemMap.get(registerDate);
	}
	
	public Collection<StoreItem> getAllItems() {
		List<StoreItem> list = new ArrayList<StoreItem>(this.itemMap.values());
		Collections.sort(list, new ItemComparator());
		return list;
	}
	
	public int getHashCode(long registerDate) {
		return this.itemMap.get(registerDate).hashCode();
	}
	
	public long getRegisterDate(int hashCode) {
		return this.itemKeyMap.get(hashCode);
	}
	
	private class ItemComparator implements Comparator<StoreItem> {

		@Override
		public int compare(StoreItem lhs, StoreItem rhs) {
			// Sorts by largest register date first; mapping the sign of the long difference to ±1
			// avoids casting it to int.
			long diff = rhs.getRegisterDate() - lhs.getRegisterDate();
			return diff > 0 ? 1 : diff < 0 ? -1 : 0;
		}
	}
}
