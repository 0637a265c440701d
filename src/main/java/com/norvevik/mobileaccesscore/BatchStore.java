/*
 * Keeps each account's pushed tokens and ACU configs in two preference files per account, with one
 * string per key. A save wipes the file before writing, so saving an empty map leaves the account
 * with nothing. Each load returns a new HashMap, and an account that was never saved gives an
 * empty map.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-account store of the access tokens and ACU configs that the cloud pushed, each keyed by the
 * ACU's opal (one JSON string per ACU). Saving replaces what the account had.
 */
public class BatchStore
{
    private final Context context;

    public BatchStore(Context context)
    {
        this.context = context;
    }

    private SharedPreferences prefs(String kind, String accountId)
    {
        // For example, kind "tokens" and account 42 give the file openpath-tokens-42, so tokens
        // and ACU configs stay in separate files.
        return context.getSharedPreferences("openpath-" + kind + "-" + accountId, Context.MODE_PRIVATE);
    }

    public void saveTokens(String accountId, HashMap<String, String> tokens)
    {
        save(prefs("tokens", accountId), tokens);
    }

    public void saveAcuConfigs(String accountId, HashMap<String, String> configs)
    {
        save(prefs("acus", accountId), configs);
    }

    public Map<String, String> loadTokens(String accountId)
    {
        return load(prefs("tokens", accountId));
    }

    public Map<String, String> loadAcuConfigs(String accountId)
    {
        return load(prefs("acus", accountId));
    }

    private static void save(SharedPreferences prefs, HashMap<String, String> values)
    {
        // The editor applies clear() before the puts when it commits, so keys that are absent from
        // values are removed.
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<String, String> entry : values.entrySet())
            editor.putString(entry.getKey(), entry.getValue());
        // commit writes synchronously, so the new values are stored by the time save returns.
        editor.commit();
    }

    private static Map<String, String> load(SharedPreferences prefs)
    {
        Map<String, String> values = new HashMap<>();
        // String.valueOf keeps the result typed as strings, whatever type getAll reports for a
        // value.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet())
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        return values;
    }
}
