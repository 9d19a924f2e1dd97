/*
 * A titled list model that wraps a DataList, with a section marker, a scroll target, an
 * explicit-sections flag and optional buttons. New instances start with section SECTION_NONE and
 * scrollTo SCROLLTO_OFF, and a Parcel carries only the scalar fields.
 */
package com.jalravan.localmusic.contentprovider;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ContentList implements IContentModel {

    private static final long serialVersionUID = 501985024630041377L;

    /**
     * Default section value, set by both public constructors.
     */
    private static final String SECTION_NONE = "SECTION_NONE";

    /**
     * Default scroll target, set by both public constructors.
     */
    private static final String SCROLLTO_OFF = "SCROLLTO_OFF";

    protected String title;

    /**
     * No method shown here sets view except the Parcel constructor, so otherwise it stays 0.
     */
    protected int view;

    protected DataList dataList;

    protected String section;

    protected boolean hasExplicitSections;

    protected String scrollTo;

    protected ArrayList<ButtonDescription> buttons;

    public ContentList() {
        dataList = new DataList();

        section = SECTION_NONE;
        scrollTo = SCROLLTO_OFF;
    }

    public ContentList(final DataList dl) {
        dataList = dl;

        section = SECTION_NONE;
        scrollTo = SCROLLTO_OFF;
    }

    public void setTitle(final String t) {
        title = t;
    }

    public int getView() {
        return view;
    }

    public String getTitle() {
        return title;
    }

    public String getSection() {
        return section;
    }

    public void setSection(final String s) {
        section = s;
    }

    public String getScrollTo() {
        return scrollTo;
    }

    public void setScrollTo(final String s) {
        scrollTo = s;
    }

    /**
     * Overloaded with the getter below: passing a boolean sets the flag.
     */
    public void hasExplicitSections(final boolean b) {
        hasExplicitSections = b;
    }

    public boolean hasExplicitSections() {
        return hasExplicitSections;
    }

    public DataList getDataList() {
        return dataList;
    }

    public void addButton(final ButtonDescription bd) {
        // The button list is created on the first add, so getButtons() returns null until then.
        if (buttons == null) {
            buttons = new ArrayList<ButtonDescription>();
        }
        buttons.add(bd);
    }

    public ArrayList<ButtonDescription> getButtons() {
        return buttons;
    }

    public void setDataList(final DataList dl) {
        dataList = dl;
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int arg1) {
        // Writes title, view, section, flag and scrollTo in this order, which the Parcel
        // constructor must read back in the same order; the data list and buttons are not written.
        out.writeString(title);
        out.writeInt(view);
        out.writeString(section);
        out.writeInt(hasExplicitSections ? 1 : 0);
        out.writeString(scrollTo);
    }

    public static final Parcelable.Creator<ContentList> CREATOR = new Parcelable.Creator<ContentList>() {
        @Override
        public ContentList createFromParcel(final Parcel in) {
            return new ContentList(in);
        }

        @Override
        public ContentList[] newArray(final int size) {
            return new ContentList[size];
        }
    };

    /**
     * An instance rebuilt from a Parcel has a null dataList and null buttons, since neither is
     * restored.
     */
    private ContentList(final Parcel in) {
        super();

        title = in.readString();
        view = in.readInt();
        section = in.readString();
        hasExplicitSections = in.readInt() == 0 ? false : true;
        scrollTo = in.readString();
    }
}
