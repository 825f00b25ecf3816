/*
 * Reads a camera's JSON media listing from a stream and flattens it into one list of media items
 * inside a MediaResponse. The top-level object holds an "id" string and a "media" array of
 * directory groups; each group's "fs" array lists file objects. Each file object's fields are fed
 * into the inherited mBuilder, which is reset for each file, and every item it builds is appended
 * in the order the stream gives.
 */
package com.torterex.wsdk.domain.appRoll;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

class MediaListParser<TCameraMedia> extends MediaListParserBase<TCameraMedia>
{
	@Override
	protected MediaResponse<TCameraMedia> doParse(InputStream inputStream, ICameraMediaFactory<TCameraMedia> builder)
	{
		ArrayList<TCameraMedia> mediaList = new ArrayList<TCameraMedia>();
		JsonReader jsonReader = null;
		// Stays empty if the listing has no "id" key, so the response is still built with an empty
		// id.
		String arrayIdName = "";

		// Any IOException ends parsing early, and the items gathered so far are still returned
		// rather than an error.
		try
		{
			InputStreamReader reader = new InputStreamReader(inputStream);
			jsonReader = new JsonReader(reader);
			jsonReader.beginObject();

			while (jsonReader.hasNext())
			{
				String objectDataKey = jsonReader.nextName();
				if ("media".equals(objectDataKey))
				{
					jsonReader.beginArray();
					while (jsonReader.hasNext())
					{
						// Set to null for each group, so it carries the "d" value only if "d"
						// comes before "fs" in that group's object; otherwise files get a null
						// directory.
						String groupDir = null;
						jsonReader.beginObject();
						while (jsonReader.hasNext())
						{
							String mediaDataKey = jsonReader.nextName();
							if ("d".equals(mediaDataKey))
							{
								groupDir = jsonReader.nextString();
							}
							else if ("fs".equals(mediaDataKey))
							{
								// One group's "fs" array may yield several items, all added to the
								// flat list.
								List<TCameraMedia> thumbnails = parseThumbnails(jsonReader, groupDir);
								mediaList.addAll(thumbnails);
							}
						}
						jsonReader.endObject();
					}
					jsonReader.endArray();
				}
				else if ("id".equals(objectDataKey))
				{
					arrayIdName = jsonReader.nextString();
				}
				else
				{
					//default behavior for any non expected name value pairs
					jsonReader.nextString();
				}
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closing the reader also closes the wrapped stream; a failure while closing is
			// ignored so the parsed list is still returned.
			if (jsonReader != null) try
			{
				jsonReader.close();
			}
			catch (IOException e)
			{
			}
		}

		return new MediaResponse<TCameraMedia>(arrayIdName, mediaList);
	}

    private ArrayList<TCameraMedia> parseThumbnails(JsonReader jsonReader, String groupDir)
    {
        ArrayList<TCameraMedia> returnList = new ArrayList<TCameraMedia>();
        try
        {
            jsonReader.beginArray();
            while (jsonReader.hasNext())
            {
                // Each array element is one file object whose fields may come in any order.
                jsonReader.beginObject();

                // Default values only for group
                mBuilder.reset();
                // The group's directory is applied after the reset, so each file in the group
                // starts with it.
                mBuilder.setDirectory(groupDir);
                while (jsonReader.hasNext())
                {
                    //media path, file type & thumbnail details. 
                    String objectDataKey = jsonReader.nextName();
                    if ("n".equals(objectDataKey))
                    {
                        String filename = jsonReader.nextString();
                        // Guesses the type from the filename; a later "t" key can replace it.
                        mBuilder.setFilename(filename).setType(parseMediaTypeFromFilename(filename));
                    }
                    else if ("t".equals(objectDataKey))
                    {
                        String type = jsonReader.nextString();
                        int typeResult = parseMediaTypeFromJsonValue(type);
                        // A zero result is treated as unknown, so the filename-based type is kept.
                        if (typeResult != 0)
                        {
                            // Only override the determined type with a known one
                            mBuilder.setType(typeResult);
                        }
                    }
                    else if ("g".equals(objectDataKey))
                    {
                        mBuilder.setGroupId(jsonReader.nextInt());
                    } 
                    else if ("b".equals(objectDataKey))
                    {
                        // "b" and "l" give the group's first and last numbers; "m" lists numbers
                        // missing from that range.
                        mBuilder.setFirstGroupNumber(jsonReader.nextInt());
                    } 
                    else if ("l".equals(objectDataKey))
                    {
                        mBuilder.setLastGroupNumber(jsonReader.nextInt());
                    } 
                    else if ("m".equals(objectDataKey))
                    {
                        jsonReader.beginArray();
                        while (jsonReader.hasNext())
                        {
                        	mBuilder.addMissingGroupNumber(jsonReader.nextInt());
                        }
                        jsonReader.endArray();
                    } 
                    else if ("s".equals(objectDataKey))
                    {
                        mBuilder.setFileSize(jsonReader.nextLong());
                    }
                    else if ("mod".equals(objectDataKey))
                    {
                        try
                        {
                            // If the value cannot be read as a long, the NumberFormatException is
                            // caught and the value is then read as a string, so parsing carries on
                            // with the next key.
                            mBuilder.setCreated(jsonReader.nextLong());
                        }
                        catch(NumberFormatException e)
                        {
                            // value is not a number; skip it
                            jsonReader.nextString();
                        }
                    }
                    else if ("ls".equals(objectDataKey))
                    {
                    	int fileSizeLoRes = jsonReader.nextInt();
                    	// A low-res file is marked present only for a positive size; for example 0
                    	// gives false, 216000 gives true.
                    	mBuilder.setLrvExists(fileSizeLoRes > 0);
                        mBuilder.setFileSizeLowRes(fileSizeLoRes);
                    }
                    else
                    {
                        //default behavior for any non expected name value pairs
                        jsonReader.nextString();
                    }
                }
                jsonReader.endObject();
                
                // Add list of media for group
                returnList.addAll(mBuilder.build());
            }
            jsonReader.endArray();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return returnList;
    }
}
