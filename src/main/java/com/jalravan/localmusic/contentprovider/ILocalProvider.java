/*
 * Marker type for the provider that ContentProvider delegates local requests to.
 */
package com.jalravan.localmusic.contentprovider;

public interface ILocalProvider extends IProvider {

}
