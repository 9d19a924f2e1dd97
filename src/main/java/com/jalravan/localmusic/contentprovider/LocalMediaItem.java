/*
 * A track item for media stored on the device. New instances are marked as available without a PC.
 * The medium description is built from a file name's extension, and the local URI is read from the
 * inherited fields map under localUri.
 */
package com.jalravan.localmusic.contentprovider;

import com.jalravan.util.CustomAppLog;

public class LocalMediaItem extends TrackMediaItem {
	public static final String TAG = "LocalMediaItem";

	private static final long serialVersionUID = 284148401716821084L;

	public LocalMediaItem() {
		super();
		mIsAvailableForNoPC = true;
	}

	/**
	 * Automatically generate the medium description string based on the
	 * specified file extension (or name). Logs an error and falls back to
	 * mp3 if the extension is not recognized/supported.
	 * 
	 * @param fileName
	 *            Name or extension of the file.
	 */
	public void setMediumDescription(String fileName) {
		String codec = null;
		String container = "mpeg";

		// Only the text from the last dot onward is compared, ignoring case; for example,
		// song.Flac gives .Flac, which matches flac and yields
		// protocol=http&container=flac&codec=flac.
		int dotPos = fileName.lastIndexOf(".");
		if (dotPos != -1) {
			int len = fileName.length();
			if (len > dotPos) {
				fileName = fileName.substring(dotPos);
				if (".m4a".equalsIgnoreCase(fileName)) {
					codec = "aac";
					container = "mov";
				} else if (".aac".equalsIgnoreCase(fileName)) {
					codec = "aac";
					container = "aac";
				} else if (".ogg".equalsIgnoreCase(fileName)) {
					codec = "ogg";
					container = "ogg";
				} else if (".mp3".equalsIgnoreCase(fileName)) {
					codec = "mp3";
					container = "mpeg";
				} else if (".flac".equalsIgnoreCase(fileName)) {
					codec = "flac";
					container = "flac";
				} else if (".mp4".equalsIgnoreCase(fileName)
						|| ".mov".equalsIgnoreCase(fileName)
						|| ".3gp".equalsIgnoreCase(fileName)) {
					codec = "h264";
					container = "mov";
				} else if (".jpg".equalsIgnoreCase(fileName)
						|| ".jpeg".equalsIgnoreCase(fileName)) {
					container = "jpg";
				} else if (".png".equalsIgnoreCase(fileName)) {
					container = "png";
				} else if (".gif".equalsIgnoreCase(fileName)) {
					container = "gif";
				} else if (".wav".equalsIgnoreCase(fileName)) {
					codec = "pcm";
					container = "wav";
				}
				else {
					CustomAppLog.Log("e", TAG, "Unsupported file extension: "
							+ fileName + "! Trying to use mp3...");
				}
			}
		} else {
			CustomAppLog.Log("e", TAG, "No file extension! Trying to use mp3...");
		}

		StringBuffer sb = new StringBuffer();
		sb.append("protocol=http");
		sb.append("&container=" + container);
		if (codec != null) {
			sb.append("&codec=" + codec);
		}

		setField("mediumDescription", sb.toString());
	}

	@Override
	public String getLocalUri() {
		return fields.get("localUri");
	}

}
