package com.jalravan.playermanager.util;

import com.jalravan.networkmusic.client.util.DMSMimeType;

/**
 * Mime type of a local media file from its name, through the extension table of DMSMimeType.
 */
public class MimeType extends DMSMimeType {

    /**
     * The mime type of the name's extension (case ignored), or null when the name has none or the
     * type is not supported.
     */
    public static String guessMimeTypeFromName(String aFileName) {
        if (aFileName == null || aFileName.lastIndexOf('.') < 0) {
            return null;
        }
        return EXT_MIMETYPE.get(aFileName.substring(aFileName.lastIndexOf('.')).toLowerCase());
    }
}
