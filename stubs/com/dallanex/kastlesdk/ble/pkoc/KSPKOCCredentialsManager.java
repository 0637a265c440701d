// Stand-in for the Dallanex reader SDK's PKOC credential manager (device SDK, not served): the PKOC key is an
// Android Keystore key; whether it exists is asked of the "AndroidKeyStore" provider (which throws where
// there is none, e.g. on the JVM).
package com.dallanex.kastlesdk.ble.pkoc;

import java.security.KeyStore;

public final class KSPKOCCredentialsManager {
    private static final KSPKOCCredentialsManager INSTANCE = new KSPKOCCredentialsManager();
    private static final String KEY_ALIAS = "KSPKOCKey";

    private KSPKOCCredentialsManager() {
    }

    public static KSPKOCCredentialsManager getInstance() {
        return INSTANCE;
    }

    public boolean isKeyExists() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return keyStore.containsAlias(KEY_ALIAS);
    }
}
