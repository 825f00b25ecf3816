/*
 * Turns a camera's media list into app media objects built through a caller-supplied factory.
 * parse creates a fresh Builder with that factory, stores it in mBuilder, and hands control to the
 * subclass's doParse, which reads the payload and feeds each entry's fields into that shared
 * builder. Builder.build expands one entry into a list: a group entry (group id above 0) yields
 * one item per number from first to last, minus numbers marked missing, and any other entry yields
 * a single item. The static helpers map the short JSON type codes and filenames to media type ints
 * and 3D positions, and reset clears per-entry state between entries while leaving mType as it
 * was.
 */
package com.torterex.wsdk.domain.appRoll;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.torterex.common.GPNumberUtil;
import com.torterex.common.GPTextUtil;
import com.torterex.common.Log;
import com.torterex.wsdk.domain.appRoll.constants.Camera3dPosition;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

abstract class MediaListParserBase<TCameraMedia>
{
    /**
     * Filled once by the static initializer and read only through parseMediaTypeFromJsonValue.
     */
    private static HashMap<String, Integer> mMediaTypeMap;

    public static final String TAG = MediaListParserBase.class.getSimpleName();
    
    /**
     * Single-letter values of the media type field; initMediaTypeMap maps each one to an int code
     * from 1 to 6.
     */
    protected static final String VALUE_MEDIA_TYPE_PHOTO = "n";
    protected static final String VALUE_MEDIA_TYPE_BURST = "b";
    protected static final String VALUE_MEDIA_TYPE_TIME_LAPSE = "t";
    protected static final String VALUE_MEDIA_TYPE_PHOTO_IN_VIDEO = "p";
    protected static final String VALUE_MEDIA_TYPE_VIDEO = "v";
    protected static final String VALUE_MEDIA_TYPE_CONTINUOUS = "c";

    /**
     * JSON key names for media list fields; none of them is read in this class itself.
     */
    protected static final String KEY_GROUP_ID = "g";
    protected static final String KEY_MEDIA = "media";
    protected static final String KEY_DIRECTORY = "d";
    protected static final String KEY_FILE_NAME = "n";
    protected static final String KEY_SDCARD_GUID = "id";
    protected static final String KEY_MEDIA_TYPE = "t";
    protected static final String KEY_FIRST_GROUP_NUMBER = "b";
    protected static final String KEY_LAST_GROUP_NUMBER = "l";
    protected static final String KEY_MISSING_GROUP_NUMBERS = "m";
    protected static final String KEY_FILE_SIZE = "s";
    protected static final String KEY_FILE_SYSTEM = "fs";
    protected static final String KEY_FILE_SIZE_VIDEO_LOW = "ls";
    protected static final String KEY_FILE_CREATED = "mod";

    public static final String VIDEO_SUFFIX = ".mp4";

    /**
     * Default low-res size for every item; for a group it is multiplied by the number of slots in
     * the range.
     */
    public static final int SIZE_LOW_RES = 216000;
    /**
     * A bare "L" or "R" prefix marks a 3D group file name such as "L0120007.JPG"; "3D_L" and
     * "3D_R" mark single 3D files.
     */
    private static final String PARSE_3D_PREFIX_GROUP_LEFT = "L";
    private static final String PARSE_3D_PREFIX_GROUP_RIGHT = "R";
    private static final String PARSE_3D_PREFIX_LEFT = "3D_L";
    private static final String PARSE_3D_PREFIX_RIGHT = "3D_R";

    /**
     * Used in three places: the minimum directory length for a folder id, the count of trailing
     * digits read as the file id, and the length of ".mp4" cut off when building the low-res video
     * path.
     */
    protected static final int FILE_ID_SUFFIX_LENGTH = 4;

    static
    {
        mMediaTypeMap = initMediaTypeMap();
    }


    protected Builder<TCameraMedia> mBuilder;

    /**
     * Gives 2 for names ending in ".mp4" in any case and 1 otherwise, matching the video and photo
     * codes in the type map.
     */
    public static int parseMediaTypeFromFilename(String name)
    {
        return GPTextUtil.endsWithIgnoreCase(name, VIDEO_SUFFIX) ? 2 : 1;
    }


    public static HashMap<String, Integer> initMediaTypeMap()
    {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        map.put(VALUE_MEDIA_TYPE_PHOTO, 1);
        map.put(VALUE_MEDIA_TYPE_VIDEO, 2);
        map.put(VALUE_MEDIA_TYPE_BURST, 3);
        map.put(VALUE_MEDIA_TYPE_TIME_LAPSE, 4);
        map.put(VALUE_MEDIA_TYPE_CONTINUOUS, 5);
        map.put(VALUE_MEDIA_TYPE_PHOTO_IN_VIDEO, 6);
        return map;
    }

    /**
     * An unknown code, or null, has no map entry, so the result is 0.
     */
    public static int parseMediaTypeFromJsonValue(String value)
    {
        Integer mediaType = mMediaTypeMap.get(value);
        return (mediaType != null) ? mediaType.intValue() : 0;
    }

    /**
     * "3D_L0001.JPG" and "L0120007.JPG" both give LEFT, while "G0010001.JPG" gives NONE; the left
     * prefixes are tested before the right ones.
     */
    public static Camera3dPosition parse3dPositionFromFilename(String name)
    {
        if (name.startsWith(PARSE_3D_PREFIX_LEFT) || name.startsWith(PARSE_3D_PREFIX_GROUP_LEFT))
        {
            return Camera3dPosition.LEFT;
        }
        else if (name.startsWith(PARSE_3D_PREFIX_RIGHT) || name.startsWith(PARSE_3D_PREFIX_GROUP_RIGHT))
        {
            return Camera3dPosition.RIGHT;
        }
        else
        {
            return Camera3dPosition.NONE;
        }
    }



    /**
     * Replaces mBuilder on every call, so builder state never carries over from an earlier parse.
     */
    public MediaResponse<TCameraMedia> parse(InputStream payload, ICameraMediaFactory<TCameraMedia> mediaFactory)
    {
        mBuilder = new Builder<TCameraMedia>(mediaFactory);
        return doParse(payload, mediaFactory);
    }

    protected abstract MediaResponse<TCameraMedia> doParse(InputStream payload, ICameraMediaFactory<TCameraMedia> mediaFactory);



    /**
     * Collects the fields of one media list entry; -1 in a numeric field means not set.
     */
    protected static class Builder<UCameraMedia>
    {
        private static final String GROUP_FORMAT = "G%03d%04d.JPG";
        private static final String GROUP_3D_FORMAT_LEFT = "L%03d%04d.JPG";
        private static final String GROUP_3D_FORMAT_RIGHT = "R%03d%04d.JPG";

        private int mFolderId = -1;
        private int mType = -1;
        private int mGroupId = -1;
        private long mFileSize = -1;
        private long mFileSizeLowRes = -1;
        private int mFirstGroupNumber = -1;
        private int mLastGroupNumber = -1;
        /**
         * Starts true and is reset to true, so a video has a low-res file unless the entry clears
         * this.
         */
        private boolean mLrvExists = true;
        private long mCreated = -1;
        /**
         * Missing numbers are stored as keys with value 1, so adding the same number twice has no
         * further effect.
         */
        private SparseIntArray mMissingGroupNumbers = new SparseIntArray();
        private String mFilename = null;
        private String mDirectory = null;

        private final ICameraMediaFactory<UCameraMedia> mFactory;

        protected Builder(ICameraMediaFactory<UCameraMedia> factory)
        {
            mFactory = factory;
        }


        public Builder<UCameraMedia> setType(int value)
        {
            mType = value;
            return this;
        }

        public Builder<UCameraMedia> setGroupId(int value)
        {
            mGroupId = value;
            return this;
        }

        public Builder<UCameraMedia> setFileSize(long value)
        {
            mFileSize = value;
            return this;
        }

        /**
         * Returns nothing, unlike the other setters, so it can't be chained.
         */
        public void setFileSizeLowRes(long value)
        {
            mFileSizeLowRes = value;
        }

        public Builder<UCameraMedia> setFirstGroupNumber(int value)
        {
            mFirstGroupNumber = value;
            return this;
        }

        public Builder<UCameraMedia> setLastGroupNumber(int value)
        {
            mLastGroupNumber = value;
            return this;
        }

        public Builder<UCameraMedia> setLrvExists(boolean value)
        {
            mLrvExists = value;
            return this;
        }

        public Builder<UCameraMedia> setCreated(long value)
        {
            mCreated = value;
            return this;
        }

        public Builder<UCameraMedia> addMissingGroupNumber(int value)
        {
            mMissingGroupNumbers.put(value, 1);
            return this;
        }

        /**
         * The folder id is derived at once: "100ABCDE" gives "100", then 100; a non-numeric start
         * gives -1.
         */
        public Builder<UCameraMedia> setDirectory(String value)
        {
            mDirectory = value;
            mFolderId = getFolderId(mDirectory);
            return this;
        }

        public Builder<UCameraMedia> setFilename(String value)
        {
            mFilename = value;
            return this;
        }

        /**
         * For a group with first 1 and last 5, the low-res size is 5 * 216000 = 1080000 and is set
         * on every built item, even when some numbers are missing. Each name comes from the
         * entry's group id and 3D position: group 12, index 7, no 3D gives "G0120007.JPG".
         */
        public ArrayList<UCameraMedia> build()
        {
            ArrayList<UCameraMedia> items = new ArrayList<UCameraMedia>();

            if (isGroup())
            {
                Camera3dPosition position = parse3dPositionFromFilename(mFilename);
                long groupLowResSize = (mLastGroupNumber - mFirstGroupNumber + 1) * SIZE_LOW_RES;

                for (int i = mFirstGroupNumber; i <= mLastGroupNumber; i++)
                {
                    // A number counts as present only when it is absent from the missing set,
                    // which get reports with the -1 default.
                    if (mMissingGroupNumbers.get(i, -1) == -1)
                    {
                        String name = buildGroupFilename(position, mGroupId, i);

                        CameraMedia item = buildThumbnail(name, mDirectory);
                        item.setLowResFileSize(groupLowResSize);
                        item.setGroupId(mGroupId);

                        items.add(mFactory.createCameraMedia(item));
                    }
                }
            }
            else
            {
                // Not a group: a single item built from the entry's own file name.
                items.add(mFactory.createCameraMedia(buildThumbnail(mFilename, mDirectory)));
            }

            return items;
        }






        /**
         * Needs at least four characters but parses only the first three; a null or short name
         * gives -1.
         */
        private int getFolderId(String directory)
        {
            int result = -1;
            if (!TextUtils.isEmpty(directory) && directory.length() >= FILE_ID_SUFFIX_LENGTH)
            {
                String folderIdString = directory.substring(0, 3);
                result = GPNumberUtil.tryParseInt(folderIdString, -1);
            }
            return result;
        }


        private boolean isGroup()
        {
            return mGroupId > 0;
        }


        /**
         * The group id is padded to three digits and the index to four; Locale.US keeps the digits
         * ASCII. LEFT, 12, 7 gives "L0120007.JPG".
         */
        private String buildGroupFilename(Camera3dPosition position, int groupId, int index)
        {
            switch (position)
            {
                case LEFT:
                    return String.format(Locale.US, GROUP_3D_FORMAT_LEFT, groupId, index);
                case RIGHT:
                    return String.format(Locale.US, GROUP_3D_FORMAT_RIGHT, groupId, index);
                default:
                    return String.format(Locale.US, GROUP_FORMAT, groupId, index);
            }
        }


        /**
         * The camera path is "/" + directory + "/" + filename. The low-res size starts at
         * SIZE_LOW_RES and is replaced only by a positive value from setFileSizeLowRes; build
         * overwrites it again for group items.
         */
        private CameraMedia buildThumbnail(String filename, String directory)
        {
            CameraMedia item = new CameraMedia();

            if (GPTextUtil.endsWithIgnoreCase(filename, VIDEO_SUFFIX))
            {
                item.setIsVideo(true);
            }

            item.setFilePathOnCamera("/" + directory + "/" + filename);
            item.setType(mType);
            item.setFolderId(mFolderId);
            item.setFileId(getFileId(filename));
            item.setHighResFileSize(mFileSize);
            item.setLowResFileSize(SIZE_LOW_RES);
            if (mFileSizeLowRes > 0)
            {
                item.setLowResFileSize(mFileSizeLowRes);
            }
            item.setCreated(mCreated);
            item.set3dPosition(parse3dPositionFromFilename(filename));

            // 3D media of type 3 is reported as type 4
            if (item.get3dPosition() != Camera3dPosition.NONE)
            {
                if (mType == 3)
                {
                    item.setType(4);
                }
            }

            // Video paths have no leading slash and use the URL-decoded name, so "%20" becomes a
            // space. Directory "100ABCDE" and file "X0010001.MP4" give "100ABCDE/X0010001.MP4" and
            // "100ABCDE/X0010001.lrv", because the last four characters are cut off before ".lrv"
            // is added.
            if (item.isVideo())
            {
                item.setHasLrv(mLrvExists);

                String decodedFilename = Uri.decode(filename);
                String filePathOnCamera = directory + "/" + decodedFilename;
                item.setHighResVideoPath(filePathOnCamera);

                int index = filePathOnCamera.length() - FILE_ID_SUFFIX_LENGTH;
                item.setLowResVideoPath(filePathOnCamera.substring(0, index) + ".lrv");
            }

            return item;
        }

        /**
         * Drops the text from the last dot when that dot is not the first character, then parses
         * the last four characters: "G0120007.JPG" gives "0007", then 7. A shorter base logs a
         * warning and gives -1.
         */
        private int getFileId(String name)
        {
            int result = -1;
            String fileId = name;

            int suffixIndex = name.lastIndexOf(".");
            if (suffixIndex > 0)
            {
                fileId = name.substring(0, suffixIndex);
            }

            if (fileId.length() >= FILE_ID_SUFFIX_LENGTH)
            {
                String fileIdString = fileId.substring(fileId.length() - FILE_ID_SUFFIX_LENGTH);
                result = GPNumberUtil.tryParseInt(fileIdString, -1);
            }
            else
            {
                Log.w(TAG, "invalid fileName: " + fileId);
            }

            return result;
        }

        /**
         * Clears entry fields so the next entry starts unset; mType is not touched.
         */
        public void reset()
        {
            mGroupId = -1;
            mFolderId = -1;
            mFileSize = -1;
            mFileSizeLowRes = -1;
            mFirstGroupNumber = -1;
            mLastGroupNumber = -1;
            mCreated = -1;
            mLrvExists = true;
            mMissingGroupNumbers.clear();
            mFilename = null;
            mDirectory = null;
        }


    }
}
