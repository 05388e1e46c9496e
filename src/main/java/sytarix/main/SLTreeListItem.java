/*
 * Wraps an SLList as a source-list tree item that shows the list's title and its child count. A
 * static cache keyed by item id keeps one tree item per id. itemCache starts as null, so
 * clearCache must run before the other static methods.
 */
package sytarix.main;

import com.explodingpixels.macwidgets.SourceListItem;

import java.util.HashMap;

import sytarix.model.SLList;

import org.apache.log4j.Logger;

class SLTreeListItem extends SourceListItem {
	private static Logger logger = Logger.getLogger(SLTreeListItem.class.getName());
	private SLList list;

	private static HashMap<Long, SLTreeListItem> itemCache;
	
	static void clearCache () {
		itemCache = new HashMap<Long, SLTreeListItem> ();
	}
	
	static boolean isCached(Long id) {
		return itemCache.containsKey(id);
	}

	static SLTreeListItem getCached(Long id) {
		return itemCache.get(id);
	}

	static SLTreeListItem getOrCreate(SLList list) {
		if (list == null)
			return null;
		
		// A cached item is returned as it is, even when the argument is a different SLList object
		// with the same id.
		SLTreeListItem item = getCached(list.getItemId());
		if (item == null) {
			item = new SLTreeListItem(list);
			itemCache.put(list.getItemId(), item);
		}
		
		return item;
	}


	private SLTreeListItem(SLList list) {
		super(list.getTitle(), SLUtil.listSmallIcon);
		this.list = list;
		this.refresh();
	}

	SLList getSLList() {
		return list;
	}

	/**
	 * The counter counts direct children only, not nested ones; call refresh after the list
	 * changes.
	 */
	public final void refresh() {
		// assign the counter value.
		if (list.getChildren() != null)
			this.setCounterValue(list.getChildren().size());
		else 
			this.setCounterValue(0);
		this.setText(list.getTitle());		 

	}
	
	

}
