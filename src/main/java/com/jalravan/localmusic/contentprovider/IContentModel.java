/*
 * Marker type for content models; implementers must support both Java serialization and
 * Parcelable.
 */
package com.jalravan.localmusic.contentprovider;

import android.os.Parcelable;

import java.io.Serializable;

public interface IContentModel extends Serializable, Parcelable {

}
