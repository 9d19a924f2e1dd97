/*
 * Keeps a static table from audio file extensions to MIME type strings, filled once when the class
 * loads, and answers whether a given extension is in that table. Callers pass the extension with
 * its leading dot, as the EXT_ constants hold it.
 */
package com.jalravan.networkmusic.client.util;

import android.annotation.SuppressLint;

import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class DMSMimeType {
    
	private final static String TAG = "DMSMimeType";
	
    public final static String EXT_3GP = ".3gp";
    public final static String EXT_MP4 = ".mp4";
    public final static String EXT_M4A = ".m4a";
    public final static String EXT_MOV = ".mov";
    
    public final static String EXT_AAC  = ".aac";
    public final static String EXT_WAV  = ".wav";
    public final static String EXT_OGG  = ".ogg";
    public final static String EXT_MP3  = ".mp3";
    public final static String EXT_FLAC = ".flac";
    public final static String EXT_FLAC2= ".flc";
    
    /**
     * Only some of these types appear in the extension table; the image, video and several audio
     * types are not mapped here.
     */
    public final static String MIMETYPE_AUDIO_AAC   = "audio/aac";
    public final static String MIMETYPE_AUDIO_X_AAC = "audio/x-aac";
    public final static String MIMETYPE_AUDIO_MPEG  = "audio/mpeg";
    public final static String MIMETYPE_AUDIO_PCM   = "audio/pcm";
    public final static String MIMETYPE_AUDIO_OGG   = "audio/x-ogg";
    public final static String MIMETYPE_AUDIO_MOV   = "audio/mov";
    public final static String MIMETYPE_AUDIO_3GP   = "audio/3gpp";
    public final static String MIMETYPE_AUDIO_FLAC  = "audio/x-flac";
    public final static String MIMETYPE_AUDIO_X_M4P = "audio/x-m4p";
    public final static String MIMETYPE_AUDIO_MP4   = "audio/mp4a-latm";
    public final static String MIMETYPE_AUDIO_X_MPA = "audio/x-m4a";
    public final static String MIMETYPE_IMAGE_BMP   = "image/bmp";
    public final static String MIMETYPE_IMAGE_GIF   = "image/gif";
    public final static String MIMETYPE_IMAGE_JPEG  = "image/jpg";
    public final static String MIMETYPE_IMAGE_PNG   = "image/png";
    public final static String MIMETYPE_VIDEO_MOV = "video/mov";
    
    /**
     * Keyed by lowercase dotted extension, it holds nine entries: .flac and .flc both give the
     * FLAC type, and .m4a and .mov both give audio/mov. .mp4 has a constant but no entry, so it is
     * reported as unsupported.
     */
    protected final static HashMap<String, String> EXT_MIMETYPE;
    static {
    	EXT_MIMETYPE = new HashMap<String, String>();
    	
    	EXT_MIMETYPE.put(EXT_M4A, MIMETYPE_AUDIO_MOV);
    	EXT_MIMETYPE.put(EXT_MP3, MIMETYPE_AUDIO_MPEG);
    	EXT_MIMETYPE.put(EXT_AAC, MIMETYPE_AUDIO_AAC);
    	EXT_MIMETYPE.put(EXT_WAV, MIMETYPE_AUDIO_PCM);
    	EXT_MIMETYPE.put(EXT_OGG, MIMETYPE_AUDIO_OGG);
    	EXT_MIMETYPE.put(EXT_FLAC, MIMETYPE_AUDIO_FLAC);
    	EXT_MIMETYPE.put(EXT_MOV, MIMETYPE_AUDIO_MOV);
    	EXT_MIMETYPE.put(EXT_3GP, MIMETYPE_AUDIO_3GP);
    	EXT_MIMETYPE.put(EXT_FLAC2, MIMETYPE_AUDIO_FLAC);
    }
    
    /**
     * Checks only for a key, so the match is exact and case-sensitive: ".mp3" gives true, while
     * "mp3" or ".MP3" gives false. Null also gives false, since no null key is stored.
     */
    public static boolean isMimeTypeSupported(String extension) {
    	return EXT_MIMETYPE.containsKey(extension);
    }
}
