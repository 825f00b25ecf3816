package com.torterex.wsdk.domain.appRoll;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.torterex.common.GPStreamUtil;
import com.torterex.common.GPTextUtil;
import com.torterex.common.Log;
import com.torterex.wsdk.R;
import com.torterex.wsdk.domain.camera.GoProCamera;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

/**
 * MediaGateway is used to get media objects for all media found on the camera.
 * This class is also responsible for constructing all the video, photo, thumbnail and screen nail
 * file locations. This class also provides methods for camera based deletes.
 */
public class MediaGateway
{
    public static final String TAG = "MediaGateway";
    /**
     * Same value fetchDuration returns when the duration cannot be fetched or parsed.
     */
    public static final int ERROR_DURATION_PARSE = -1;
    private DurationParserBase mDurationParser;
    private final Context mContext;
    private static final int RETRY_FETCH_THUMBNAILS_LIMIT = 3;
    private static final int SLEEP_THUMBNAIL_RETRY_MILLIS = 500;

    /**
     * Gson holder class for video info parcing
     */
    public class VideoInfo
    {
        @SerializedName("dur") public String dur;
        @SerializedName("tags") public int [] tags;
        @SerializedName("tag_count") public int tag_count;
        @SerializedName("profile") public String profile;
    }

    /**
     * Constructor - Creates a new instance of the MediaGateway class
     * @param context the application context
     */
    public MediaGateway(Context context)
    {
        mDurationParser = DurationParserBase.newInstance();
        mContext = context;
    }

    /**
     * Gets the rendition file size that corresponds to a low resolution video
     * @return int file size in bytes
     */
    public static int getLowResFileSize()
    {
    	return 216000;
    }

    /**
     * Gets the strict gopro video file extension (only expected for videos).
     * @return String extension
     */
    public static String getVideoFileExtension()
    {
        return ".mp4";
    }

    /**
     * Gets a list of all the media files on the sd card
     * @return MediaResponse of camera media
     * @throws IOException
     */
    public MediaResponse<CameraMedia> fetchMediaList(String wifiAddress) throws IOException
    {
        // Identity factory: each parsed CameraMedia is returned unchanged.
        return fetchMediaList(
                wifiAddress,
                new ICameraMediaFactory<CameraMedia>()
                {
                    @Override
                    public CameraMedia createCameraMedia(CameraMedia cameraMedia)
                    {
                        return cameraMedia;
                    }
                });
    }

    /**
     * Makes up to three attempts. Only non-2xx responses are retried, and an IOException from
     * connecting or reading is thrown at once. After the last failed attempt, or on interruption,
     * an empty response is returned.
     */
    public <TMedia> MediaResponse<TMedia> fetchMediaList(String wifiAddress, ICameraMediaFactory<TMedia> mediaFactory) throws IOException
    {
        MediaListParser<TMedia> parser = new MediaListParser<TMedia>();

        for (int i = 0; i < RETRY_FETCH_THUMBNAILS_LIMIT; i++)
        {
            HttpURLConnection httpConnection = null;
            try
            {
                Log.i(TAG, "Fetching media list from: " + mContext.getString(R.string.approll_media_list, wifiAddress));
                httpConnection = (HttpURLConnection) new URL(mContext.getString(R.string.approll_media_list, wifiAddress)).openConnection();
                httpConnection.addRequestProperty("Cache-Control", "no-cache");
                httpConnection.setConnectTimeout(15000);
                httpConnection.setReadTimeout(45000);

                int statusCode = httpConnection.getResponseCode();
                // getResponseCode gives -1 when the reply is not valid HTTP, hence the > 0 check.
                // Integer division accepts any 2xx code, e.g. 204 / 100 == 2.
                if (statusCode > 0 && statusCode / 100 == 2)
                {
                    // The stream is parsed completely before the finally block disconnects,
                    // because the return value is computed first.
                    return parser.parse(httpConnection.getInputStream(), mediaFactory);
                }
                else
                {
                    Log.d(TAG, "failed, retrying");
                    // Linear back-off of 500, 1000, then 1500 ms. The sleep also runs after the
                    // final attempt, before the empty response is returned.
                    long waitTime = (i + 1) * SLEEP_THUMBNAIL_RETRY_MILLIS;
                    try
                    {
                        Thread.sleep(waitTime);
                    }
                    catch (InterruptedException e)
                    {
                        // Interruption during back-off abandons the fetch with an empty response
                        // rather than an exception.
                        return MediaResponse.newEmptyInstance();
                    }
                }
            }
            finally
            {
                if (httpConnection != null) httpConnection.disconnect();
            }
        }
        return MediaResponse.newEmptyInstance();
    }

    /**
     * Gets the video info of the specified video from the camera
     * @param mediaPath the path of the video on the camera
     * @return VideoInfo, or null if it could not be fetched
     */
    public VideoInfo fetchVideoInfo(String mediaPath, String wifiAddress)
    {
        final String uriString = getVideoInfoUri(mContext, mediaPath, wifiAddress).toString();
        VideoInfo info = null;

        Gson gson = null;
        InputStreamReader reader = null;
        HttpURLConnection httpConnection = null;
        try
        {
           httpConnection = (HttpURLConnection) new URL(uriString).openConnection();
            httpConnection.setConnectTimeout(15000);
            httpConnection.setReadTimeout(45000);
            // Only exactly 200 counts as success here, unlike the 2xx range accepted by
            // fetchMediaList.
            if(httpConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return null;
            }

            gson = new Gson();
            reader = new InputStreamReader(httpConnection.getInputStream());
            // Keys absent from the JSON leave the matching fields at their defaults (null or 0).
            // Malformed JSON makes Gson throw an unchecked exception, which is not caught here.
            info = gson.fromJson(reader, VideoInfo.class);

        }
        catch(IOException e)
        {
            Log.w(TAG, "media video info: " + uriString, e);
        }
        finally
        {
            if(httpConnection != null) httpConnection.disconnect();
            GPStreamUtil.closeQuietly(reader);
        }

        return info;
    }

    /**
     * Gets all the Highlight tags of the specified video from the camera.
     * The tags are sorted in the order they occure in the video
     * @param mediaPath the path of the video on the camera
     * @return List of sorted Highlight tag ints
     * @throws IOException
     */
    public List<Integer> fetchHilightTags(String mediaPath, String wifiAddress) throws IOException
    {
    	VideoInfo info = fetchVideoInfo(mediaPath, wifiAddress);
    	// Null means the info could not be fetched, which is distinct from a video with no tags.
    	if(info == null)
	{
	    return null;
	}
    	
        List<Integer> hilightTags = new ArrayList<Integer>(info.tags.length);


        for(int i = 0; i < info.tags.length; ++i)
        {
            hilightTags.add(info.tags[i]);
        }

        Collections.sort(hilightTags, new Comparator<Integer>()
                {
                    public int compare(Integer first, Integer second)
                    {
                        // Sorts in ascending order. Equality uses intValue() because == on two
                        // Integer objects compares identity, which fails for values outside the
                        // small boxed-integer cache.
                        if(first > second)
                            return 1;
                        else if(first.intValue() == second.intValue())
                            return 0;
                        else
                            return -1;
                    }
                });

        return hilightTags;
    }

    /**
     * Gets the video duration of the specified video from the camera
     * @param path the path of the video on the camera
     * @param wifiAddress the camera address
     * @return int duration, or -1 on failure
     */
    public int fetchDuration(String path, String wifiAddress)
    {
        final String uriString;
        // A missing path or address yields -1 without any network call.
        if (path == null || wifiAddress == null) return -1;
        Log.i(TAG, "Fetching duration from: " + path);
        uriString = getDurationUri(mContext, path, wifiAddress).toString();

        HttpURLConnection httpConnection = null;
        try
        {
            httpConnection = (HttpURLConnection) new URL(uriString).openConnection();
            httpConnection.setConnectTimeout(15000);
            httpConnection.setReadTimeout(45000);
            // There is no status check here. For error statuses getInputStream throws IOException,
            // which maps to -1.
            return mDurationParser.parse(httpConnection.getInputStream());
        }
        catch (ClientProtocolException e)
        {
            // ClientProtocolException is a subclass of IOException, so this handler must stay
            // before the IOException one. Both return -1.
            Log.w(TAG, "media duration: " + uriString, e);
            return -1;
        }
        catch (IOException e)
        {
            Log.w(TAG, "media duration: " + uriString, e);
            return -1;
        }
        finally
        {
            if (httpConnection != null) httpConnection.disconnect();
        }
    }

    /**
     * Gets the duration of the given video in String form
     * @param duration duration in seconds to parse
     * @return duration string
     */
    public String getVideoDurationString(int duration)
    {
        return GPTextUtil.getDurationString(duration);
    }

    /**
     * Returns a source uri for downloading the file data, either the original or the screennail.
     * @return Uri, points to photo
     */
    public Uri getPhotoDownloadUri(String wifiAddress, String mediaPath, boolean loadFromOriginalSource)
    {
        if(loadFromOriginalSource)
        {
            String contentRoot = mContext.getString(R.string.approll_remote_content_root, wifiAddress);
            int mediaPathPos = mediaPath.indexOf('/');
            // indexOf != 0 means the path lacks a leading slash, so exactly one separator is
            // inserted: "100GOPRO/G1.JPG" becomes contentRoot + "/100GOPRO/G1.JPG".
            if(mediaPathPos != 0)
            {
                return Uri.parse(contentRoot + "/" + mediaPath);
            }
            else
            {
                return Uri.parse(contentRoot + mediaPath);
            }
        }
        else
        {
            return getScreennailUri(wifiAddress, mediaPath, false);
        }
    }


    /**
     * Returns a source uri for downloading the file data, either the hi res or the lo res version.
     * @return Uri, points to video
     */
    public Uri getVideoDownloadUri(String wifiAddress, String mediaPath, boolean isHiRes)
    {
        String contentRoot = mContext.getString(R.string.approll_remote_content_root, wifiAddress);

        //if we are not using the hi res version then
        // return the lo res version.
        if(isHiRes == false)
        {
            // Replaces the last four characters, so the path must end in a four-character
            // extension: "100GOPRO/GOPR0001.MP4" becomes "100GOPRO/GOPR0001.lrv". Paths shorter
            // than four characters throw StringIndexOutOfBoundsException.
            int extensionStartPos = mediaPath.length() - 4;
            mediaPath = mediaPath.substring(0, extensionStartPos) + ".lrv";
        }
        int mediaPathPos = mediaPath.indexOf('/');
        if(mediaPathPos != 0)
        {
            return Uri.parse(contentRoot + "/" + mediaPath);
        }
        else
        {
            return Uri.parse(contentRoot + mediaPath);
        }
    }

    /**
     * Gets the thumbnail Uri
     * @param mediaPath
     * @return thumbnail Uri
     */
    public Uri getThumbnailUri(String wifiAddress, String mediaPath)
    {
        String query = mContext.getString(R.string.approll_query_thumbnail_root, wifiAddress);
        if (!mediaPath.startsWith("/"))
        {
            mediaPath = "/" + mediaPath;
        }
        // Decoding happens after the slash is added, and the result is appended without
        // re-encoding, so "%20" in the input reaches the query as a space.
        mediaPath = Uri.decode(mediaPath);
        query += "?p=" + mediaPath;
        return Uri.parse(query);
    }

    /**
     * Gets the screennail Uri
     * @param path
     * @param useThumbnail
     * @return screennail Uri, or the thumbnail Uri if useThumbnail is set
     */
    public Uri getScreennailUri(String wifiAddress, String path, boolean useThumbnail)
    {
        if(useThumbnail)
        {
            return getThumbnailUri(wifiAddress, path);
        }
        else
        {
            if (!path.startsWith("/"))
            {
                path = "/" + path;
            }
            String query = mContext.getString(R.string.approll_query_thumbnail_root, wifiAddress);
            path = Uri.decode(path);
            // Same query as the thumbnail URI, with t=scr added.
            query += "?p=" + path + "&t=scr";
            return Uri.parse(query);
        }
    }

    /**
     * Gets the media path from a user readable media path
     * @param mediaPath
     * @return media path for camera deletes
     */
    public String getDeletePath(String wifiAddress, String mediaPath)
    {
        // Reuses the thumbnail URI to normalise the path (leading slash added, percent-decoded),
        // then strips one leading slash. "/100GOPRO/G1.JPG" and "100GOPRO/G1.JPG" both give
        // "100GOPRO/G1.JPG".
        String path = getThumbnailUri(wifiAddress, mediaPath).getQueryParameter("p");
        if (path != null && path.startsWith("/"))
        {
            path = path.substring(1);
        }
        return path;
    }

    //camera delete methods

    /**
     * Does a delete file command on the camera.
     * ** This method will block **
     * @return true if the file is deleted on the camera, false if something went wrong.
     */
    public boolean deleteFileRemote(GoProCamera camera, String mediaFileName)
    {
        return camera.remoteDeleteFile(mediaFileName);
    }

    /**
     * Does a delete all command on the camera.
     * ** This method will block **
     * @return true if all videos files are deleted on the camera, false if something went wrong.
     */
    public boolean deleteAllFilesOnSDRemote(GoProCamera camera)
    {
        return camera.remoteDeleteAllFilesOnSD();
    }

    /**
     * Does a delete last on the camera.
     * ** This method will block **
     * @return true if the video file is deleted on the camera, false if something went wrong.
     */
    public boolean deleteLastFileOnSDRemote(GoProCamera camera)
    {
        return camera.remoteDeleteLastFileOnSD();
    }

    //utility methods
    private Uri getDurationUri(Context context, String path, String wifiAddress )
    {
        // Unlike the thumbnail and screennail URIs, the path is used as given: no leading slash is
        // added and it is not decoded.
        return Uri.parse(context.getString(R.string.approll_query_thumbnail_root, wifiAddress) + "?p="+path+"&t=dur");
    }
    private Uri getVideoInfoUri(Context context, String path, String wifiAddress )
    {
        return Uri.parse(context.getString(R.string.approll_query_thumbnail_root, wifiAddress) + "?p="+path+"&t=videoinfo");
    }
}
