/*
 * Parses an older JSON format of dynamic setting restrictions into SettingBlackList objects. The
 * public method reads the whole stream into a string, finds the "dynamic_settings" array and
 * passes each element to a private overload. That overload copies the "state" map into conditions
 * and the "urls" map into lists of affected values. A null stream or an absent array gives an
 * empty list, while a read error or a JSON syntax error gives null, so callers must handle both.
 */
package com.torterex.wsdk.domain.camera.setting;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.setting.model.SettingBlackList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegacyBlackListParser {
    public static final String TAG = "LegacyBlackListParser";
    
    private static final String KEY_SECTION_BLACK_LIST = "dynamic_settings";
    private static final String KEY_CONDITIONS = "state";
    private static final String KEY_URLS = "urls";
    
    /**
     * The stream is closed once it has been read fully. Example:
     * {"dynamic_settings":[{"state":{"5":1},"urls":{"7":[2,3]}}]} gives one blacklist with
     * condition "5" = 1 and affected values 2 and 3 for "7".
     */
    public ArrayList<SettingBlackList> parseBlackList (InputStream blackListStream){
        ArrayList<SettingBlackList> blackList = new ArrayList<SettingBlackList>();
        if ( blackListStream == null){
            return blackList;
        }
        
        // Uses the platform default charset. Joining the lines drops line breaks, which JSON
        // ignores outside strings.
        BufferedReader reader = new BufferedReader(new InputStreamReader(blackListStream));
        StringBuilder builder = new StringBuilder();

        String json;
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            blackListStream.close();
            json = builder.toString();
        } catch (IOException e) {
            Log.w(TAG, "Error reading json data from stream");
            // On a failed read the method returns null, not an empty list.
            return null;
        }
        
        JSONArray dynamicArray;
        try {
            JSONObject json_root = new JSONObject(json);
            dynamicArray = json_root.optJSONArray(KEY_SECTION_BLACK_LIST);
            
            // A missing "dynamic_settings" key, or one that is not an array, means no
            // restrictions.
            if (dynamicArray == null){
                return blackList;
            }
            
            for (int i = 0; i < dynamicArray.length(); i++) {
                // A non-object element comes back as null and becomes an empty blacklist, so the
                // result keeps one entry per array element.
                JSONObject jsonObject = dynamicArray.optJSONObject(i);
                SettingBlackList currentBlackList = parseBlackList(jsonObject);
                blackList.add(currentBlackList); 
               
            }

        } catch (JSONException e) {
            Log.w(TAG, "Error loading JsonArray from String");
            return null;
        }
        
        return blackList;
    }
    
    /**
     * Conditions are read before URLs. Without a "state" object the URLs are skipped as well, and
     * the blacklist stays empty.
     */
    private SettingBlackList parseBlackList(JSONObject jsonBlackList){
        SettingBlackList toReturn = new SettingBlackList();
        
        if (jsonBlackList == null){
            return toReturn;
        }
        
        JSONObject conditionObject = jsonBlackList.optJSONObject(KEY_CONDITIONS);
        if (conditionObject == null){
            return toReturn;
        }
        
        JSONArray conditionArray = conditionObject.names();
        for(int conditionIndex = 0; conditionArray != null && conditionIndex < conditionArray.length(); conditionIndex++){
            String Key = conditionArray.optString(conditionIndex);
            // A condition value that is not a number is recorded as -1.
            int Value = conditionObject.optInt(Key, -1);
            
            toReturn.addCondition(Key, Value);
        }
        
        // Each key of "urls" names an affected setting, and its array lists the blocked values. A
        // key whose value is not an array gets an empty list.
        JSONObject urlsObject = jsonBlackList.optJSONObject(KEY_URLS);
        if (urlsObject == null){
            return toReturn;
        }
        
        JSONArray urlsArray = urlsObject.names();
        for(int urlIndex = 0; urlsArray != null && urlIndex < urlsArray.length(); urlIndex++){
            String Key = urlsArray.optString(urlIndex);
            ArrayList<Integer> affectedValues = parseBlackListValues(urlsObject.optJSONArray(Key));
            
            toReturn.addAffected(Key, affectedValues);
        }
 
        return toReturn;
    }
    
    private ArrayList<Integer> parseBlackListValues(JSONArray jsonBlackListValues){
        ArrayList<Integer> toReturn = new ArrayList<Integer>();
        if ( jsonBlackListValues == null){
            return toReturn;
        }

        for (int valuesIndex = 0; valuesIndex < jsonBlackListValues.length(); valuesIndex++){
            // Non-numeric entries are kept as -1, not dropped.
            Integer Value = jsonBlackListValues.optInt(valuesIndex, -1);
            
            toReturn.add(Value);
        }
        
        return toReturn;
    }

}
