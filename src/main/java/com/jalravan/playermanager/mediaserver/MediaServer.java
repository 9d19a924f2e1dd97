/*
 * Serves local audio files and album art over HTTP. The "id" query parameter is a MediaStore row
 * id and "type" picks between audio and album art. The content is opened through the
 * ContentResolver and streamed with the MIME type the resolver reports. MediaContent builds the
 * URLs that point here, using the same port constant.
 */
package com.jalravan.playermanager.mediaserver;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.util.CustomAppLog;

import fi.iki.elonen.NanoHTTPD;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;

public class MediaServer extends NanoHTTPD
{

	public static final String TAG = "local_media_server";
	public static final String sLocalArtworkUrl = "content://media/external/audio/albumart";
	public static final String sLocalContentProto = "content://";
	public static final String sLocalThumbUrl = sLocalContentProto + "thumbnail";
	private static final Uri sArtworkUri = Uri.parse(sLocalArtworkUrl);
	private static final Uri sVideoThumbUri = Uri.parse(sLocalThumbUrl + "/video");
	public static final Uri sImageThumbUri = Uri.parse(sLocalThumbUrl + "/image");

	private Context mContext;

	public MediaServer(Context context)
	{
		// Listens on LOCAL_MEDIA_SERVER_PORT, the same port that MediaContent writes into the
		// stream and thumbnail URLs it builds.
		super(CustomAllPlayApplication.LOCAL_MEDIA_SERVER_PORT);
		this.mContext = context;
	}

	@Override
	public Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> params,
			Map<String, String> files)
	{
		InputStream mbuffer = null;
		Response res = null;
		// -1 means "no usable id". An unparsable id is folded into it in the catch, so such
		// requests skip both branches, and so does a literal id of -1.
		int fileId = -1;

		// The request path is never read; only the query parameters pick the content, so
		// ?id=42&type=audio opens external audio row 42.
		String menuId = params.get("id");
		if (menuId != null)
		{
			try
			{
				fileId = Integer.parseInt(menuId);
			}
			catch (NumberFormatException e)
			{
				fileId = -1;
			}

			if (fileId != -1)
			{
				// This uses contains rather than equals, so any type value holding "audio" takes
				// this branch before the albumart check.
				if (params.get("type").contains("audio"))
				{
					// Asking for the audio content
					try
					{
						Uri contexturi = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, fileId);
						// The opened stream is handed to the Response as its body rather than
						// closed here.
						mbuffer = mContext.getContentResolver().openInputStream(contexturi);
						// build a response object with the entity
						String mimeType = mContext.getContentResolver().getType(contexturi);
						CustomAppLog.Log("i",TAG,"mimeType: " + mimeType);
						res = new Response(Response.Status.OK,mimeType,mbuffer);
					}
					catch (FileNotFoundException e)
					{
						res = createNotFoundResponse();
					}
				}
				else if (params.get("type").contains("albumart"))
				{
					try
					{
						// Album art is looked up by album id appended to the albumart content URI,
						// not by track id.
						Uri contexturi = ContentUris.withAppendedId(sArtworkUri, fileId);
						CustomAppLog.Log("i",TAG,"the Thumbnail Path: " +contexturi);
						mbuffer = mContext.getContentResolver().openInputStream(contexturi);
						String mimeType = mContext.getContentResolver().getType(contexturi);
						res = new Response(Response.Status.OK,mimeType,mbuffer);
					}
					catch (FileNotFoundException e)
					{
						res = createNotFoundResponse();
					}
				}
			}
		}

		CustomAppLog.Log("i",TAG,"MediaServer : " + "serve");
		// res is still null when the id is absent, not numeric or -1, or when the type matches
		// neither branch.
		return res;
	}

	private Response createNotFoundResponse()
	{
		Response res = null;
		// Builds the not-found reply with an empty body and no MIME type.
		res = new Response(Response.Status.NOT_FOUND, null, "");
		return res;
	}

}
