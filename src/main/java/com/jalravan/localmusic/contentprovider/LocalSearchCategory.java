/*
 * Category whose request is a new, empty LocalMediaSearchRequest, which
 * ContentProvider.searchCategory hands to the local provider through searchContent.
 */
package com.jalravan.localmusic.contentprovider;

public class LocalSearchCategory extends AbsSearchCategory<LocalMediaSearchRequest> {

	private static final long serialVersionUID = 4174968183643555840L;

	public LocalSearchCategory(String name, Category category, String title, String iconName) {
		super(name, category, title, iconName, new LocalMediaSearchRequest());
	}
}
