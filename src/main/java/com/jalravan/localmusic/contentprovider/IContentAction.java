/*
 * Marker type for requests that providers act on; adds nothing to IContentModel.
 */
package com.jalravan.localmusic.contentprovider;

public interface IContentAction extends IContentModel {

}
