/*
 * Merges recursively and in place: the target object changes and the source is only read.
 */
package com.norvevik.mobileaccesscore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Deep-merges one JSON object into another: objects merge key by key, other values replace.
 */
public final class JsonMerger
{
    public static void merge(JSONObject from, JSONObject into) throws JSONException
    {
        Iterator<String> keys = from.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            Object value = from.get(key);
            Object existing = into.opt(key);
            // It descends only when both sides hold an object. Example: {a:{x:1}} merged into
            // {a:{y:2},b:3} gives {a:{x:1,y:2},b:3}, while an array or scalar on either side
            // replaces the target's value whole.
            if (value instanceof JSONObject && existing instanceof JSONObject)
                merge((JSONObject) value, (JSONObject) existing);
            else
                into.put(key, value);
        }
    }
}
