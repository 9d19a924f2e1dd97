package com.jalravan.localmusic.contentprovider;

import java.io.Serializable;

/**
 * An action button attached to a content list; the list is Serializable, so its buttons are too.
 */
public class ButtonDescription implements Serializable {

	private static final long serialVersionUID = 1L;
}
