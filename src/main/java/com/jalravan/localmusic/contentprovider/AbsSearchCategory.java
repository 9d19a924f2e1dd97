/*
 * Base for menu categories that carry a search request of type T, which the constructor stores and
 * setRequest later replaces, while id, title and image go to Category.
 */
package com.jalravan.localmusic.contentprovider;

public abstract class AbsSearchCategory<T extends AbsSearchRequest> extends Category {

    private static final long serialVersionUID = -939918522360821733L;

    public static final String CATEGORY_VIEW_LIBRARY = "library";

    protected T mRequest;

    /**
     * @param uniqueId category id
     * @param title category title
     * @param request search request of this category
     */
    public AbsSearchCategory(final String uniqueId, final Category parentCategory, final String title,
            final String imageNameInResources, final T request) {

        super(uniqueId, title, imageNameInResources);
        this.mRequest = request;
    }

    public T getRequest() {
        return mRequest;
    }

    public void setRequest(T newRequest) {
        mRequest = newRequest;
    };

    public boolean isSearchButton() {
        // The category is a search button only when its view equals "library" exactly; a null view
        // gives false.
        return view != null && view.equals(CATEGORY_VIEW_LIBRARY);
    }
}
