/*
 * Category holding a new, empty MediaSearchRequest; ContentProvider.searchCategory sets the remote
 * browsing flag when given one.
 */
package com.jalravan.localmusic.contentprovider;

public class SearchCategory extends AbsSearchCategory<MediaSearchRequest> {

	private static final long serialVersionUID = 4174968183643555840L;

	public SearchCategory(String name, Category category, String title, String iconName) {
		super(name, category, title, iconName, new MediaSearchRequest());
	}
}
