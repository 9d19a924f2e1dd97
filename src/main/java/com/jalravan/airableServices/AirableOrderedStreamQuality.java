/*
 * Holds a fixed list of stream-quality labels, running from hi-res FLAC down through lossless,
 * 320, 192 and 128 kb/s formats to low-bitrate MP3 and AAC; the list order is the only ranking it
 * carries.
 */
package com.jalravan.airableServices;

import java.util.ArrayList;
import java.util.List;

public class AirableOrderedStreamQuality {
   /**
    * Matching is on exact text, so "MP3, 320kb/s" and "mp3, 44100 Hz, stereo, 320 kb/s" are
    * separate entries. The double-brace form creates an anonymous ArrayList subclass.
    */
   public static final List<String> mStreamQualityList = new ArrayList<String>() {{
       add("FLAC Hi-Res 24 bit >96 kHz, 1411kb/s");
       add("FLAC Hi-Res 24 bit =< 96kHz, 1411kb/s");
       add("FLAC, 1411kb/s");
       add("AAC, 320kb/s");
       add("MP3, 320kb/s");
       add("mp3, 44100 Hz, stereo, 320 kb/s");
       add("AAC, 192kb/s");
       add("mp3, 48000 Hz, stereo, 192 kb/s");
       add("MP3, 128kb/s");
       add("mp3, 48000 Hz, stereo, 128 kb/s");
       add("mp3, 44100 Hz, stereo, 128 kb/s");
       add("mp3, 48000 Hz, stereo, 96 kb/s");
       add("mp3, 44100 Hz, stereo, 96 kb/s");
       add("aac, 48000 Hz, stereo, 64 kb/s");
       add("aac, 44100 Hz, stereo, 32 kb/s");
       add("mp3, 22050 Hz, stereo, 48 kb/s");
   }};
}
