/*
 * Reads a JSON photo-metadata payload, finds the "MakerNote" string inside the top-level "exif"
 * object, and classifies the photo from the first byte of that hex string. All other keys, at both
 * levels, are skipped. The PhotoType found is passed to the caller's MediaFactory, which builds
 * the returned object.
 */
package com.torterex.wsdk.domain.appRoll;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class PhotoTypeParser
{
    public static final String TAG = PhotoTypeParser.class.getSimpleName();
    protected static final String KEY_EXIF = "exif";
    protected static final String KEY_MAKER_NOTE = "MakerNote";
    private PhotoType mPhotoType;

    /**
     * With no exif object or MakerNote the factory gets NONE; if MakerNote appears more than once
     * the last one wins. An IOException prints its stack trace and returns null, and errors while
     * closing the reader are ignored.
     */
    public <TData> TData parse(InputStream payload, MediaFactory<TData> dataFactory)
    {
        JsonReader reader = null;
        PhotoType photoType = PhotoType.NONE;

        try
        {
            reader = new JsonReader(new InputStreamReader(payload));
            reader.beginObject();

            while (reader.hasNext())
            {
                String name = reader.nextName();
                if (KEY_EXIF.equals(name))
                {
                    reader.beginObject();
                    while (reader.hasNext())
                    {
                        String key = reader.nextName();
                        if (KEY_MAKER_NOTE.equals(key))
                        {
                            String value = reader.nextString();
                            photoType =  parseMakerNote(value);
                        }
                        else
                        {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                }
                else
                {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return dataFactory.createMedia(photoType);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    public PhotoType getPhotoType()
    {
        return mPhotoType;
    }

    /**
     * Only the first byte is used: "0d..." gives 0x0d, then NORMAL. Bytes are signed, so "ff"
     * gives -1, which matches no constant.
     */
    private PhotoType parseMakerNote(String value)
    {
        byte[] makerNoteBytes = hexStringToByteArray(value);
        return PhotoType.fromValue((int) makerNoteBytes[0]);
    }

    public enum PhotoType
    {
        NONE(0x0),
        NORMAL(0xd),
        PES(0xa),
        SPS(0xb),
        BURST(0x9);

        private final int mType;

        private PhotoType(int value)
        {
            mType = value;
        }

        /**
         * Does a linear search over the constants; an unmatched value gives NONE.
         */
        public static PhotoType fromValue(int value)
        {
            PhotoType[] values = PhotoType.values();
            for (PhotoType t : values)
            {
                if (t.getType() == value)
                {
                    return t;
                }
            }
            return NONE;
        }

        public int getType()
        {
            return mType;
        }
    }

    public static interface MediaFactory<T>
    {
        public T createMedia(PhotoType photoType);
    }

    /**
     * Each pair of hex digits becomes one byte, high digit first: "1a" gives 0x1a.
     */
    private static byte[] hexStringToByteArray(String s)
    {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2)
        {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
