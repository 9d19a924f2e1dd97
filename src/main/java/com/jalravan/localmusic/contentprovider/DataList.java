/*
 * Holds a list's groups and items as two separate lists and offers ways to flatten them into one
 * row list, insert or append rows, and count them. When the two lists are flattened, in
 * getListForDisplay and in mergeAndInsertDataListAsItems, groups come before items. The
 * two-argument constructor keeps the caller's lists, which may be null. The add methods create a
 * missing list on demand, while append and isEmpty need both lists to exist.
 */
package com.jalravan.localmusic.contentprovider;

import com.jalravan.util.CustomAppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the groups and items of a content list.
 * 
 * @see MediaGroup
 * @see ContentListItem
 */

public class DataList implements Serializable {
	public static final String TAG = "DataList";

	private static final long serialVersionUID = -1578172971733595886L;

	private List<MediaGroup> groups;

	private List<ContentListItem> items;

	public DataList() {
		groups = new ArrayList<MediaGroup>();
		items = new ArrayList<ContentListItem>();
	}

	public DataList(List<MediaGroup> groups, List<ContentListItem> items) {
		this.groups = groups;
		this.items = items;
	}

	public List<MediaGroup> getGroups() {
		return groups;
	}

	//
	// Descendants
	//

	public ArrayList<ContentListItem> getListForDisplay() {
		// A new list is built on each call, so callers can reorder it without touching this
		// DataList's lists; the row objects themselves are shared.
		ArrayList<ContentListItem> items = new ArrayList<ContentListItem>();
		if( null != this.groups ) {
			CustomAppLog.Log("i", TAG, "");
			items.addAll(this.groups);
		}
		if( null != this.items ) {
			for(ContentListItem item :this.items) {
				items.add(item);
			}
		}
		return items;
	}
	
	/**
	 * Adds extra row to this data list.
	 * 
	 * @param position index at which rows should be inserted.
	 * @param listToAdd content unit represeting extra rows to add.
	 */
	public void mergeAndInsertDataListAsItems(int position,
			DataList listToAdd) {
		// Example: a list with groups [g1] and items [i1, i2] inserted at position 3 puts g1, i1,
		// i2 at item indexes 3 to 5, shifting older rows; an out-of-range position drops the rows,
		// as addItems does.
		final ArrayList<ContentListItem> rowsToAdd = new ArrayList<ContentListItem>();
		
		final List<MediaGroup> groups = listToAdd.getGroups();
		if (groups != null && groups.size() > 0) {
			rowsToAdd.addAll(groups);
		}
		
		final List<ContentListItem> items = listToAdd.getItems();
		if (items != null && items.size() > 0) {
			rowsToAdd.addAll(items);
		}
		
		if (rowsToAdd.size() > 0) {
			this.addItems(position, rowsToAdd);
		}
	}
	
	//
	// Page contents
	//

	public List<ContentListItem> getItems() {
		return this.items;
	}

	public void setItems(ArrayList<ContentListItem> items) {
		this.items = items;
	}

	public void addItem(int index, ContentListItem item) {
		// Negative indexes are ignored, but an index past the list size makes the list's add throw
		// IndexOutOfBoundsException.
		if (index >= 0) {
			if (this.items == null) {
				this.items = new ArrayList<ContentListItem>();
			}
			this.items.add(index, item);
		}
	}

	public void addItem(ContentListItem item) {
		if (this.items == null) {
			this.items = new ArrayList<ContentListItem>();
		}
		this.items.add(item);
	}

	public void addItems(ArrayList<ContentListItem> items) {
		if (this.items == null) {
			this.items = new ArrayList<ContentListItem>();
		}
		this.items.addAll(items);
	}
	
	public void addItems(int index, ArrayList<ContentListItem> items) {
		if (this.items == null) {
			this.items = new ArrayList<ContentListItem>();
		}
		
		// Out-of-range indexes skip the insert instead of throwing; an index equal to the size
		// appends.
		if(index>=0&&index<=this.items.size()){
			this.items.addAll(index, items);
		}
	}

	public void append(DataList dList) {

		if (dList == null) {
			return;
		}
		groups.addAll(dList.getGroups());

		items.addAll(dList.getItems());
	}

	public boolean isEmpty() {
		// Requires both lists to be non-null, unlike totalCount, which treats a null list as zero.
		if (groups.isEmpty() && items.isEmpty())
			return true;

		return false;
	}

	public void addGroup(MediaGroup mGroup) {
		if (groups == null) {
			groups = new ArrayList<MediaGroup>();
		}
		groups.add(mGroup);
		
	}

	/**
	 * Null lists count as zero; for example, 4 items and 2 groups give 6.
	 */
	public int totalCount() {
		
		int count =0;
		if(items!=null)
			count = items.size();
		
		if(groups!=null)
			return count+groups.size();
		
		return count;
	}
}
