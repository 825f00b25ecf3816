/*
 * Holds one row of the Room table locker and moves it between three forms: a server swing record
 * that hydrate reads from a Gson JsonObject, the database row under the Room column names, and an
 * org.json object whose keys equal those column names, written by toJSON and read back by
 * fromJSON. The _id key is kept apart from the data fields, because hydrate and copyAttributes
 * never touch it. An object already loaded from the table can therefore be refreshed and then
 * updated in place under the same key.
 */
package com.v1.v1golf2.library.dao;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.JsonObject;
import com.v1.v1golf2.library.util.RFC3339DateTime;

import org.json.JSONException;
import org.json.JSONObject;

@Entity(tableName = "locker")
public class LockerItem implements PKeyRow {

    /**
     * A value of 0 means not yet stored: the insert binds it through nullif(?, 0), so SQLite picks
     * the next key instead of storing 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long _id = 0;

    @ColumnInfo(name = "SwingID")
    public String swingId;

    @ColumnInfo(name = "Path")
    public String path;

    @ColumnInfo(name = "Description")
    public String description;

    @ColumnInfo(name = "StatusID")
    public String statusId;

    /**
     * setDate stores the parsed timestamp divided by 1000, so this holds a thousandth of what
     * RFC3339DateTime.getValue returns.
     */
    @ColumnInfo(name = "Date")
    public long date;

    @ColumnInfo(name = "InstructorName")
    public String instructorName;

    @ColumnInfo(name = "SwingType")
    public int swingType;

    @ColumnInfo(name = "AccountID")
    public String accountId;

    /**
     * hydrate fills this from the same account_id value as accountId.
     */
    @ColumnInfo(name = "AccountID_ISA")
    public String accountIdIsa;

    @ColumnInfo(name = "Downloaded_Flag")
    public int downloaded;

    @ColumnInfo(name = "Orientation")
    public int orientation;

    @ColumnInfo(name = "StoreID")
    public int storeId;

    @ColumnInfo(name = "Organize")
    public int organize;

    @ColumnInfo(name = "Thumb")
    public String thumb;

    @ColumnInfo(name = "AcademyID")
    public String academyId;

    /**
     * A value of 1 makes the row visible to findPendingDeletions and removable by
     * removeMarkedItems, and flagLockerForDeletion sets it for every row whose SwingType is 9.
     */
    @ColumnInfo(name = "DeleteFlag")
    public int deleteFlag = 0;

    @ColumnInfo(name = "InstructorID")
    public String instructorId;

    @ColumnInfo(name = "StudentID")
    public String studentId;

    @ColumnInfo(name = "SportID")
    public String sportId;

    public LockerItem() {
    }

    /**
     * A null string leaves the current date unchanged. Integer division truncates, so a value of
     * 1700000001999 is stored as 1700000001.
     */
    public void setDate(String dateIso) {
        if (dateIso == null) return;
        RFC3339DateTime isaDate = RFC3339DateTime.parseRfc3339(dateIso);
        this.date = isaDate.getValue() / 1000L;
    }

    /**
     * Fills the data fields from a server swing object and resets the local counters and flags to
     * 0, while _id and studentId keep their values. The keys video_url, status_id, date_uploaded
     * and account_id must be present, because a missing key makes get return null and the
     * getAsString call on it then throws.
     */
    public void hydrate(String id, JsonObject swing) {
        this.swingId = id;
        this.downloaded = 0;
        this.path = swing.get("video_url").getAsString();
        // Only title treats an explicit JSON null the same as a missing key. For sport_id,
        // instructor_id, thumb_url and academy_id, the default is chosen only when the key is
        // absent.
        if (swing.get("title") != null && !swing.get("title").isJsonNull()) {
            this.description = swing.get("title").getAsString();
        } else {
            this.description = "No title";
        }

        if (swing.get("sport_id") != null) {
            this.sportId = swing.get("sport_id").getAsString();
        } else {
            this.sportId = "GOLF";
        }
        this.statusId = swing.get("status_id").getAsString();
        this.setDate(swing.get("date_uploaded").getAsString());
        this.path = swing.get("video_url").getAsString();
        this.accountId = swing.get("account_id").getAsString();
        this.accountIdIsa = swing.get("account_id").getAsString();

        if (swing.get("instructor_id") != null) {
            this.instructorId = swing.get("instructor_id").getAsString();
        } else {
            this.instructorId = "";
        }
        // Stays empty unless thumb_url is present.
        this.thumb = "";

        if (swing.get("thumb_url") != null) {
            this.thumb = swing.get("thumb_url").getAsString();
        }

        if (swing.get("academy_id") != null) {
            this.academyId = swing.get("academy_id").getAsString();
        } else {
            this.academyId = "ALL";
        }
        this.instructorName = "";
        this.deleteFlag = 0;
        this.swingType = 0;
        this.organize = 0;
        this.orientation = 0;
        this.storeId = 0;
    }

    /**
     * Copies the descriptive fields only. The fields _id, path, thumb, downloaded, storeId,
     * deleteFlag and studentId keep this object's values, so a row can take another's details
     * without losing its key, file location or local flags.
     */
    public void copyAttributes(LockerItem item) {
        this.swingId = item.swingId;
        this.description = item.description;
        this.swingType = item.swingType;
        this.statusId = item.statusId;
        this.accountId = item.accountId;
        this.accountIdIsa = item.accountIdIsa;
        this.instructorId = item.instructorId;
        this.instructorName = item.instructorName;
        this.academyId = item.academyId;
        this.sportId = item.sportId;
        this.orientation = item.orientation;
        this.organize = item.organize;
        this.date = item.date;
    }

    public void setId(long id) {
        _id = id;
    }

    public long getId() {
        return _id;
    }

    /**
     * Writes every column except _id under its column name, so fromJSON yields an item with _id 0
     * that inserts as a new row. A null String field is passed to put as null, which org.json
     * treats as removing the key, so that key is absent from the result.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject createValues = new JSONObject();

        putValue(createValues, "SwingID", this.swingId);
        putValue(createValues, "Path", this.path);
        putValue(createValues, "Description", this.description);
        putValue(createValues, "StatusID", this.statusId);
        putValue(createValues, "InstructorName", this.instructorName);
        putValue(createValues, "Date", this.date);
        putValue(createValues, "AcademyID", this.academyId);
        putValue(createValues, "Thumb", this.thumb);
        putValue(createValues, "DeleteFlag", this.deleteFlag);
        putValue(createValues, "Organize", this.organize);
        putValue(createValues, "SwingType", this.swingType);
        putValue(createValues, "AccountID", this.accountId);
        putValue(createValues, "AccountID_ISA", this.accountIdIsa);
        putValue(createValues, "Downloaded_Flag", this.downloaded);
        putValue(createValues, "Orientation", this.orientation);
        putValue(createValues, "StoreID", this.storeId);
        putValue(createValues, "InstructorID", this.instructorId);
        putValue(createValues, "StudentID", this.studentId);
        putValue(createValues, "SportID", this.sportId);

        return createValues;
    }
    private void putValue(JSONObject object, String key, Object value) throws JSONException {
        object.put(key, value);
    }

    /**
     * Unlike putValue, this stores JSONObject.NULL for a null value so the key stays present, and
     * getString turns its text form null back into null.
     */
    private void putValueOrNull(JSONObject object, String key, Object value) throws JSONException {
        if (value != null) {
            object.put(key, value);
        } else {
            object.put(key, JSONObject.NULL);
        }
    }

    /**
     * Rebuilds an item whose _id stays 0. Each numeric key must be present or getLong/getInt
     * throws JSONException, while any String key may be missing.
     */
    public static LockerItem fromJSON(JSONObject values) throws JSONException {
        LockerItem item = new LockerItem();

        item.swingId = getString(values, "SwingID");
        item.path = getString(values, "Path");
        item.description = getString(values, "Description");
        item.statusId = getString(values, "StatusID");
        item.instructorName = getString(values, "InstructorName");
        item.date = values.getLong("Date");
        item.academyId = getString(values, "AcademyID");
        item.thumb = getString(values, "Thumb");
        item.deleteFlag = values.getInt("DeleteFlag");
        item.organize = values.getInt("Organize");
        item.swingType = values.getInt("SwingType");
        item.accountId = getString(values, "AccountID");
        item.accountIdIsa = getString(values, "AccountID_ISA");
        item.downloaded = values.getInt("Downloaded_Flag");
        item.orientation = values.getInt("Orientation");
        item.storeId = values.getInt("StoreID");
        item.instructorId = getString(values, "InstructorID");
        item.studentId = getString(values, "StudentID");
        item.sportId = getString(values, "SportID");

        return item;
    }

    /**
     * Missing keys, empty strings and the literal text null all become null. For example, a thumb
     * that hydrate set to an empty string comes back as null after toJSON and fromJSON.
     */
    private static String getString(JSONObject values, String key) {
        String raw = values.optString(key);
        return raw.equals("null") || raw.isEmpty() ? null : raw;
    }

}
