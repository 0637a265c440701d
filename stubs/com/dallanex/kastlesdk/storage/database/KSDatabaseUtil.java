// Stand-in for the Dallanex reader SDK's database helper (device SDK, not served): opens and closes the
// in-memory KSAppDatabase and reads its readers.
package com.dallanex.kastlesdk.storage.database;

import android.content.Context;

import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

import java.util.List;

public final class KSDatabaseUtil {
    private KSDatabaseUtil() {
    }

    public static KSAppDatabase getDatabaseInstance(Context context) {
        return new KSAppDatabase();
    }

    public static List<KSReaderNetworkData> getReadersData(KSAppDatabase db) {
        return db.daoAccess().getReaders();
    }

    public static void closeDatabase(KSAppDatabase db) {
        if (db != null) db.close();
    }
}
