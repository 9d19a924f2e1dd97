package com.jalravan.util;

import java.util.ArrayList;

/**
 * One page of a button pager: its number (1 or 2) and the buttons the page picks its entries from.
 */
public class PageModel {

    int mPageNumber;
    ArrayList<IconButtonModel> mList;

    public PageModel(int aPageNumber, ArrayList<IconButtonModel> aList) {
        mPageNumber = aPageNumber;
        mList = aList;
    }

    public int getmPageNumber() {
        return mPageNumber;
    }

    public ArrayList<IconButtonModel> getmList() {
        return mList;
    }
}
