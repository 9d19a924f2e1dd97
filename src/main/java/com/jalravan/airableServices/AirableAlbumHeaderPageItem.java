package com.jalravan.airableServices;

/**
 * One page of a header pager: the artwork page (title and image URL), an artist / release page,
 * or a description page. Fields that a page does not use are empty strings.
 */
public class AirableAlbumHeaderPageItem {

    private String mTitle;
    private String mImageURL;
    private String mArtistTitle;
    private String mArtistURL;
    private String mReleaseDate;
    private String mDescription;

    public AirableAlbumHeaderPageItem(String aTitle, String anImageURL, String anArtistTitle, String anArtistURL,
                                      String aReleaseDate, String aDescription) {
        mTitle = aTitle;
        mImageURL = anImageURL;
        mArtistTitle = anArtistTitle;
        mArtistURL = anArtistURL;
        mReleaseDate = aReleaseDate;
        mDescription = aDescription;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public String getArtistTitle() {
        return mArtistTitle;
    }

    public String getArtistURL() {
        return mArtistURL;
    }

    public String getReleaseDate() {
        return mReleaseDate;
    }

    public String getDescription() {
        return mDescription;
    }
}
