package com.jalravan.airableServices;

/**
 * One page of the radio header pager: the image page, or the title and description page. The
 * album page item without artist and release date.
 */
public class AirableRadioHeaderPageItem extends AirableAlbumHeaderPageItem {

    public AirableRadioHeaderPageItem(String anImageURL, String aTitle, String aDescription) {
        super(aTitle, anImageURL, "", "", "", aDescription);
    }
}
