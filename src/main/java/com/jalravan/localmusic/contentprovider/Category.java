/*
 * A node in the category menu tree, holding a unique id, an image name, a view string and a list
 * of children, with the title coming from ContentListItem. A Parcel carries only the scalar
 * fields, never the child list.
 */
package com.jalravan.localmusic.contentprovider;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Category extends ContentListItem implements Serializable, Parcelable {

    private static final long serialVersionUID = -2270438660521788599L;

    protected String uniqueId;
    protected String imageNameInResources;
    protected List<ContentListItem> categories;
    protected String view;

    public Category() {
        categories = new ArrayList<ContentListItem>();
    }

    public Category(final Category category) {
        super(category);
        uniqueId = category.uniqueId;
        imageNameInResources = category.imageNameInResources;
        // The child list is copied into a new list, so adding to the copy leaves the original's
        // list alone, but both share the same child objects.
        categories = new ArrayList<ContentListItem>(category.categories);
        view = category.view;
    }

    public Category(final String uId, final String t, final String icon) {
        uniqueId = uId;
        title = t;
        imageNameInResources = icon;
        categories = new ArrayList<ContentListItem>();
    }

    public void addToSubCategories(final Category cl) {
        // Does nothing when categories is null, as after setCategories(null) or after being
        // rebuilt from a Parcel.
        if (categories != null) {
            categories.add(cl);
        }
    }

    public void setCategories(final List<ContentListItem> lc) {
        categories = lc;
    }

    public List<ContentListItem> getCategories() {
        return categories;
    }

    /**
     * Returns a new list of children without SearchCategory items whose view is "library"; for
     * example [search button, Albums, Artists] gives [Albums, Artists]. The result is never null.
     */
    public List<ContentListItem> getCategoriesForDisplay() {
        final List<ContentListItem> itemsToHide = new ArrayList<ContentListItem>();
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                final ContentListItem item = categories.get(i);
                if (!(item instanceof SearchCategory && ((SearchCategory) item).isSearchButton())) {
                    itemsToHide.add(item);
                }
            }
        }

        return itemsToHide;
    }

    public String getView() {
        return view;
    }

    public void setView(final String _view) {
        view = _view;
    }

    public boolean hasCategories() {
        return categories != null && categories.size() > 0;
    }

    public SearchCategory getSearchCategory() {
        // Only the first child is examined, so a search button in any other position is not found.
        if (categories != null && categories.size() != 0 && categories.get(0) instanceof SearchCategory) {
            final SearchCategory c = (SearchCategory) categories.get(0);
            if (c.isSearchButton()) {
                return c;
            }
        }
        return null;
    }

    public String getImageNameInResources() {
        return imageNameInResources;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int arg1) {
        // This write order must match the read order in the Parcel constructor.
        out.writeString(title);
        out.writeString(uniqueId);
        out.writeString(imageNameInResources);
        out.writeString(view);
        // The boolean is written as 1 or 0, and reading treats only 1 as true.
        out.writeInt(mIsAvailableForNoPC ? 1 : 0);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(final Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(final int size) {
            return new Category[size];
        }
    };

    /**
     * categories is never set here, so a rebuilt category reports no children.
     */
    protected Category(final Parcel in) {
        title = in.readString();
        uniqueId = in.readString();
        imageNameInResources = in.readString();
        view = in.readString();
        mIsAvailableForNoPC = in.readInt() == 1;
    }
}
