/*
 * Builds plain-text diagnostic sections for logging, one per public static method, from stored
 * preferences, SDK singletons, the local database and the Android Build constants. Each section
 * starts with a title and a newline, followed by "key:value" pairs joined by a comma and a space.
 * The methods share no state and can be called in any order. Methods that take a Context skip or
 * blank the parts that need it when it is null. Methods that read the database open an instance,
 * read what they need and close it again within the same call.
 */
package com.dallanex.kastlesdk.logging;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.ble.pkoc.KSPKOCCredentialsManager;
import com.dallanex.kastlesdk.ble.util.KSBLEServiceHelper;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.services.api.common.Utils;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;
import com.dallanex.kastlesdk.storage.database.KSAppDatabase;
import com.dallanex.kastlesdk.storage.database.KSDatabaseUtil;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;
import com.dallanex.kastlesdk.storage.preference.KSOfflineUserPreferenceManager;
import com.dallanex.kastlesdk.storage.preference.KSUserPreferenceUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class KSLoggingUtil {

    /**
     * Reports the three network checks in a fixed order as true/false values. When context is
     * null, nothing is appended, not even the title, so the caller gets an empty string. Example
     * output: "NetworkStatus\nisNetworkAvailable:true, isWifiNetworkAvailable:false,
     * isMobileNetworkAvailable:true".
     */
    public static String getNetworkInfoStatus(Context context) {

        StringBuilder builder = new StringBuilder();

        if (context != null) {

            builder.append("NetworkStatus"); builder.append("\n");

            builder.append("isNetworkAvailable"); builder.append(":");
            // The overall availability check takes no Context, while the Wi-Fi and mobile checks
            // below need one. All three are inside the null guard, so they run together or not at
            // all.
            if (Utils.isNetworkAvailable()) {
                builder.append("true");
            } else {
                builder.append("false");
            }

            builder.append(",");
            builder.append(" ");

            builder.append("isWifiNetworkAvailable"); builder.append(":");
            if (Utils.isWifiNetworkAvailable(context)) {
                builder.append("true");
            } else {
                builder.append("false");
            }

            builder.append(",");
            builder.append(" ");

            builder.append("isMobileNetworkAvailable"); builder.append(":");
            if (Utils.isMobileNetworkAvailable(context)) {
                builder.append("true");
            } else {
                builder.append("false");
            }

        }

        return builder.toString();

    }

    /**
     * Unlike the network section, the title is always written. A null context therefore yields
     * only "Hardware Access Status\n" with no Bluetooth or location values.
     */
    public static String getBluetoothAndLocationStatusString(Context context) {

        StringBuilder builder = new StringBuilder();

        builder.append("Hardware Access Status"); builder.append("\n");

        if (context != null) {
            builder.append("BluetoothStatus");
            builder.append(":");
            if (KSBLEUtil.isBluetoothEnabled(context)) {
                builder.append("On");
            } else {
                builder.append("Off");
            }
            builder.append(",");
            builder.append(" ");
            builder.append("LocationStatus");
            builder.append(":");
            if (KSBLEUtil.isLocationProviderEnabled(context)) {
                builder.append("On");
            } else {
                builder.append("Off");
            }
        }

        return builder.toString();

    }

    /**
     * Needs no Context. The token counts as "Valid" whenever the stored security token is non-null
     * and non-empty, since TextUtils.isEmpty is true for both null and "". Nothing here checks
     * expiry or content. User validity comes separately from KSBLEUtil.isValidUser.
     */
    public static String getTokenStatus() {

        StringBuilder builder = new StringBuilder();

        builder.append("TokenStatus");
        builder.append(":");
        if (!TextUtils.isEmpty(KSAppPreference.getSecurityToken())) {
            builder.append("Valid");
        } else {
            builder.append("Invalid");
        }
        builder.append(",");
        builder.append(" ");
        builder.append("UserStatus");
        builder.append(":");
        if (KSBLEUtil.isValidUser()) {
            builder.append("Valid");
        } else {
            builder.append("Invalid");
        }

        return builder.toString();

    }

    /**
     * Reads only static Build fields and a literal SDK version, so the result is the same for
     * every call on a device. SDK_INT is appended as an int, for example "Version SDK Int:33".
     */
    public static String getDeviceInfoText() {

        StringBuilder builder = new StringBuilder();
        builder.append("Device Information"); builder.append("\n"); builder.append("Manufacturer"); builder.append(":");


        builder.append(Build.MANUFACTURER);
        builder.append(",");
        builder.append(" ");

        builder.append("Model");
        builder.append(":");
        builder.append(Build.MODEL);
        builder.append(",");
        builder.append(" ");

        builder.append("Version SDK Int");
        builder.append(":");
        builder.append(Build.VERSION.SDK_INT);
        builder.append(",");
        builder.append(" ");

        builder.append("Dallanex SDK Version");
        builder.append(":");
        builder.append("2.13");

        return builder.toString();

    }

    /**
     * Collects account and feature flags from KSAppPreference. Some pairs appear only under
     * conditions, so the set of keys varies between users and the output has no fixed layout. Each
     * conditional block ends with its own ", " separator, so the pair that follows still starts on
     * a clean boundary.
     */
    public static String getUserLocalMetaInfoText() {

        StringBuilder builder = new StringBuilder();
        builder.append("User Meta Information"); builder.append("\n"); builder.append("Email"); builder.append(":");

        // The email and card id are appended as returned. A null value becomes the text "null"
        // through StringBuilder.append.
        builder.append(KSAppPreference.getEmailId());
        builder.append(",");
        builder.append(" ");

        builder.append("CardHolder Id");
        builder.append(":");
        builder.append(KSAppPreference.getCardId());
        builder.append(",");
        builder.append(" ");

        builder.append("Enterprise");
        builder.append(":");
        // The residential flag is read twice: once to label the enterprise type and once to decide
        // whether the hands-free pairs are written. Any enterprise that is not residential is
        // labelled "Commercial".
        if (KSAppPreference.isEnterpriseTypeResidential()) {
            builder.append("Residential");
        } else {
            builder.append("Commercial");
        }

        builder.append(",");
        builder.append(" ");

        if (KSAppPreference.isEnterpriseTypeResidential()) {
            builder.append("isHandsFreeSupportedForResidential"); builder.append(":"); builder.append(KSAppPreference.isHandfreeSupportedForResidential());
            builder.append(",");builder.append(" ");
            // The id list is appended through its string form and wrapped in parentheses, so a
            // list is shown in its toString format inside "(...)".
            builder.append("handsFreeSupportedInstIds"); builder.append(":"); builder.append("("); builder.append(KSAppPreference.getHandsFreeEnableInstIdList()); builder.append(")");
            builder.append(",");builder.append(" ");
        }

        builder.append("Allegion Lock Subscription");
        builder.append(":");
        builder.append(KSAppPreference.isAllegion2LocksSupported());
        builder.append(",");
        builder.append(" ");

        // The enrollment flag is only meaningful when the lock subscription is on, so it is
        // written only then. Without the subscription the key is absent rather than false.
        if (KSAppPreference.isAllegion2LocksSupported()) {
            builder.append("isAllegionEnrollmentCompleted");
            builder.append(":");
            builder.append(KSAppPreference.isAllegionEnrollmentFlag());
            builder.append(",");builder.append(" ");
        }

        builder.append("FCM Token Status");
        builder.append(":");
        // Only a null token reports "Not Exists". Any non-null value, including an empty string,
        // reports "Exists".
        builder.append(KSAppPreference.getFCMToken() != null ? "Exists" : "Not Exists");
        builder.append(",");builder.append(" ");

        builder.append("Default Building Id");
        builder.append(":");
        builder.append(KSAppPreference.getDefaultBuildingID());
        builder.append(",");builder.append(" ");

        builder.append("isAppUpdatedRequiredForAuthorizedReader");
        builder.append(":");
        builder.append(Utils.isAppUpdated());
        builder.append(",");
        builder.append(" ");

        builder.append("isPKOCKEYExists");
        builder.append(":");
        // isKeyExists is the only call in this method wrapped in try/catch. If it throws, the
        // exception is logged and no value is written after "isPKOCKEYExists:". The separator and
        // the following pair are still appended, so the rest of the section is kept.
        try {
            builder.append(KSPKOCCredentialsManager.getInstance().isKeyExists());
        } catch (Exception e) {
            // The first argument passed to the logger is null, and the class name is given as a
            // string literal.
            KSLogger.exception(null, "com.dallanex.kastlesdk.logging.KSLoggingUtil", e);
        }


        builder.append(",");builder.append(" ");
        builder.append("isPKOCKEYPendingInPushingToServer");
        builder.append(":");
        builder.append(KSAppPreference.isPKOCKeySyncingPending());

        return builder.toString();

    }

    /**
     * Reports how many readers are stored, how many are assigned, a per-reader detail block and
     * the refresh state. With a null context or an empty list, only "Readers Count:0, " is
     * followed by the refresh pairs. The count and detail pairs are left out entirely.
     */
    public static String getReaderSpecificInformation(Context context) {

        StringBuilder builder = new StringBuilder();
        builder.append("Readers Specific Information"); builder.append("\n"); builder.append("Readers Count"); builder.append(":");

        List<KSReaderNetworkData> dbReadersList = null;

        if (context != null) {
            // The database is opened, read and closed before any reader is inspected. All later
            // work runs on the returned list, not on an open database.
            KSAppDatabase db = KSDatabaseUtil.getDatabaseInstance(context);
            dbReadersList = KSDatabaseUtil.getReadersData(db);
            KSDatabaseUtil.closeDatabase(db);
        }

        int totalCount = 0;
        int assignedReadersCount = 0;

        if (dbReadersList != null) {
            totalCount = dbReadersList.size();
        }

        builder.append(totalCount);
        builder.append(",");
        builder.append(" ");


        // First pass over the list, only to count readers whose getIsAssigned is true. For
        // example, 5 readers with 2 assigned gives "Readers Count:5, Assigned Reader Count:2, ".
        if (dbReadersList != null && dbReadersList.size() > 0) {

            builder.append("Assigned Reader Count"); builder.append(":");

            Iterator<KSReaderNetworkData> iterator = dbReadersList.iterator();

            KSReaderNetworkData tempReader;

            while (iterator.hasNext()) {
                tempReader = iterator.next();
                if (tempReader.getIsAssigned()) {
                    assignedReadersCount++;
                }
            }

            builder.append(assignedReadersCount);
            builder.append(",");
            builder.append(" ");

        }

        if (dbReadersList != null && dbReadersList.size() > 0) {

            builder.append("Readers Information"); builder.append(":");


            // The reader details are collected in a separate builder and wrapped in braces. Each
            // reader sits in parentheses, and ", " goes between readers but not after the last
            // one.
            StringBuilder readersInfoBuilder = new StringBuilder();
            readersInfoBuilder.append("{");

            Iterator<KSReaderNetworkData> iterator = dbReadersList.iterator();

            KSReaderNetworkData tempReader;
            int counter = 0;

            while (iterator.hasNext()) {

                tempReader = iterator.next();
                // process() is called on each reader before any of its fields are appended in this
                // loop. The counting loop above does not call it.
                tempReader.process();

                readersInfoBuilder.append("(");
                readersInfoBuilder.append("readerID" + "-" + tempReader.getReaderId());
                readersInfoBuilder.append(",");
                readersInfoBuilder.append(" ");
                readersInfoBuilder.append("description" + "-" + tempReader.getDescription());
                readersInfoBuilder.append(",");
                readersInfoBuilder.append(" ");
                readersInfoBuilder.append("companyId" + "-" + tempReader.getCompanyID());

                readersInfoBuilder.append(",");
                readersInfoBuilder.append(" ");
                readersInfoBuilder.append("isAssigned" + "-" + tempReader.getIsAssigned());

                readersInfoBuilder.append(",");
                readersInfoBuilder.append(" ");
                readersInfoBuilder.append("readerModeOfOperation" + "-" + tempReader.getModeOfOperationString());

                readersInfoBuilder.append(",");
                readersInfoBuilder.append(" ");
                readersInfoBuilder.append("readerLocation" + "-" + tempReader.getReaderLocationString());

                readersInfoBuilder.append(",");
                readersInfoBuilder.append(" ");
                readersInfoBuilder.append("isSmartElevatorReader" + "-" + tempReader.isSmartElevatorReader());

                readersInfoBuilder.append(",");
                readersInfoBuilder.append(" ");
                readersInfoBuilder.append("readerModeOfOperationType" + "-" + tempReader.getModeOfOperation());

                // The hands-free subtype is added only when the mode string matches "Hands Free",
                // ignoring case. The checks run in a fixed order: LEQ, automatic, turnstile,
                // elevator, then a generic fallback. A reader that matches more than one check is
                // labelled by the first one. Readers in other modes get no subtype pair.
                if (tempReader.getModeOfOperationString().equalsIgnoreCase("Hands Free")) {
                    if (tempReader.isLEQReader()) {
                        readersInfoBuilder.append(",");
                        readersInfoBuilder.append(" ");
                        readersInfoBuilder.append("HandsFree-LEQ");
                    } else if (tempReader.isAutomaticReader()) {
                        readersInfoBuilder.append(",");
                        readersInfoBuilder.append(" ");
                        readersInfoBuilder.append("HandsFree-Automatic");
                    } else if (tempReader.isTurnsTileReader()) {
                        readersInfoBuilder.append(",");
                        readersInfoBuilder.append(" ");
                        readersInfoBuilder.append("HandsFree-Turnstile");
                    } else if (tempReader.isElevatorReader()) {
                        readersInfoBuilder.append(",");
                        readersInfoBuilder.append(" ");
                        readersInfoBuilder.append("HandsFree-Elevator");
                    } else {
                        readersInfoBuilder.append(",");
                        readersInfoBuilder.append(" ");
                        readersInfoBuilder.append("HandsFree-Hands Free");
                    }
                }

                readersInfoBuilder.append(")");

                // counter is incremented before the comparison, so it equals the number of readers
                // already written. With 3 readers, the separator follows readers 1 and 2 (1<3,
                // 2<3) but not reader 3 (3<3 is false).
                if (++counter < dbReadersList.size()) {
                    readersInfoBuilder.append(",");
                    readersInfoBuilder.append(" ");
                }

            }

            readersInfoBuilder.append("}");

            builder.append(readersInfoBuilder.toString());

            builder.append(",");
            builder.append(" ");
        }

        // Readers data expires seven days after the last refresh
        builder.append("Readers Refresh Expired"); builder.append(":"); builder.append(KSBLEUtil.hasDatePassed(KSAppPreference.getReadersRefreshTime(), 604800000L));
        builder.append(",");
        builder.append(" ");

        builder.append("Last Readers Refresh Time"); builder.append(":");
        // A stored time of 0 or less means no refresh was recorded, and the value is left blank.
        // Otherwise the epoch milliseconds are shown through Date.toString, which uses the
        // device's default time zone.
        if (KSAppPreference.getReadersRefreshTime() > 0) {
            builder.append(new Date(KSAppPreference.getReadersRefreshTime()));
        } else {
            builder.append("");
        }

        return builder.toString();

    }

    /**
     * Reads runtime flags from the BLE manager and the BLE service data model singletons. Only the
     * power-saver check needs a Context. When context is null, that value is left blank, but the
     * remaining five pairs are still written.
     */
    public static String getCurrentApplicationStatus(Context context) {

        StringBuilder builder = new StringBuilder();
        builder.append("Current Application Status: "); builder.append("\n"); builder.append("isPowerSaverEnabled"); builder.append(":");


        if (context != null) {
            builder.append(KSBLEUtil.isPowerSaverEnabled(context));
        }

        builder.append(",");
        builder.append(" ");
        // These singleton getters are called without a Context and run whether or not context was
        // null.
        builder.append("isHomeScreenInFront"); builder.append(":"); builder.append(KSBLEManager.getInstance().isHomeScreenInFront());
        builder.append(",");
        builder.append(" ");
        builder.append("isDeviceScreenOn"); builder.append(":"); builder.append(KSBLEServiceDataModel.getInstance().isIsDeviceScreenActionOn());
        builder.append(",");
        builder.append(" ");
        builder.append("isAppScreenOn"); builder.append(":"); builder.append(KSBLEServiceDataModel.getInstance().isIsAppScreenOn());
        builder.append(",");
        builder.append(" ");
        builder.append("isBLEServiceDataSetupCompleted"); builder.append(":"); builder.append(KSBLEServiceDataModel.getInstance().isSetupCompleted());
        builder.append(",");
        builder.append(" ");
        builder.append("isBLEServiceRunning"); builder.append(":"); builder.append(KSBLEServiceDataModel.getInstance().isBLEServiceRunning());

        return builder.toString();

    }

    /**
     * Shows the touchless subscription flag and, when elevator buildings can be built from the
     * database, one entry per building with its default floor. Unlike the reader section, this
     * method checks the database instance for null before use.
     */
    public static String getTouchlessElevatorSpecificDataInformation(Context context) {

        StringBuilder builder = new StringBuilder();
        builder.append("Touchless Smart Elevator Status"); builder.append("\n"); builder.append("isTouchlessElevatorSubscriptionEnabled"); builder.append(":");

        builder.append(KSAppPreference.isTouchlessSubscriptionEnabled());
        builder.append(",");
        builder.append(" ");

        List<KSElevatorBuilding> elevatorBuildings = null;

        if (context != null) {
            KSAppDatabase db = KSDatabaseUtil.getDatabaseInstance(context);
            if (db != null) {
                // The three DAO reads (reader institution subscriptions, building details and
                // floor details) are passed to the helper, which combines them into the building
                // list. The database is closed right after, still inside the null check, so it is
                // closed only if it was opened.
                elevatorBuildings = KSBLEServiceHelper.getElevatorBuildings(db.daoAccess().getReaderInstSubscriptions(), db.daoAccess().getElevatorBuildingDetails(), db.daoAccess().getElevatorFloorDetails());
                KSDatabaseUtil.closeDatabase(db);
            }
        }

        // With a null context, a null database or no buildings, the section ends after the
        // subscription pair, leaving a trailing ", ". No building block follows.
        if (elevatorBuildings != null && elevatorBuildings.size() > 0) {

            builder.append("Elevator Building Information"); builder.append(":");


            StringBuilder elevatorInfoBuilder = new StringBuilder();
            elevatorInfoBuilder.append("{");

            Iterator<KSElevatorBuilding> iterator = elevatorBuildings.iterator();

            KSElevatorBuilding tempElevatorBuilding;
            int counter = 0;

            while (iterator.hasNext()) {

                tempElevatorBuilding = iterator.next();

                KSElevatorFloor tempDefaultFloor = tempElevatorBuilding.getDefaultFloor();

                elevatorInfoBuilder.append("(");
                elevatorInfoBuilder.append("elevatorBuildingId" + "-" + tempElevatorBuilding.getBuildingId());
                elevatorInfoBuilder.append(",");
                elevatorInfoBuilder.append(" ");
                elevatorInfoBuilder.append("elevatorBuildingNumber" + "-" + tempElevatorBuilding.getBuildingNumber());
                elevatorInfoBuilder.append(",");
                elevatorInfoBuilder.append(" ");

                // A building without a default floor is still listed. hasDefaultFloor is false,
                // and the floor id and button label print as "null" because string concatenation
                // renders a null reference that way.
                elevatorInfoBuilder.append("hasDefaultFloor" + "-" + (tempDefaultFloor != null));

                elevatorInfoBuilder.append(",");
                elevatorInfoBuilder.append(" ");
                elevatorInfoBuilder.append("defaultFloorId" + "-" + (tempDefaultFloor != null ? tempDefaultFloor.getFloorId() : null));

                elevatorInfoBuilder.append(",");
                elevatorInfoBuilder.append(" ");
                elevatorInfoBuilder.append("defaultFloorButtonLabel" + "-" + (tempDefaultFloor != null ? tempDefaultFloor.getButtonLabel() : null));

                elevatorInfoBuilder.append(")");

                // Same separator rule as the reader list: with 2 buildings, ", " follows only the
                // first. This block is the last item in the section, so no separator follows the
                // closing brace.
                if (++counter < elevatorBuildings.size()) {
                    elevatorInfoBuilder.append(",");
                    elevatorInfoBuilder.append(" ");
                }

            }

            elevatorInfoBuilder.append("}");

            builder.append(elevatorInfoBuilder.toString());

        }

        return builder.toString();

    }

    /**
     * Two subscription flags from preferences. The touchless flag is also written by the elevator
     * section, so it appears twice in a combined log.
     */
    public static String getOtherFeaturesSubscriptionStatus() {

        StringBuilder builder = new StringBuilder();
        builder.append("Other Feature Subscription Status"); builder.append("\n"); builder.append("hasGlimpseSubscription"); builder.append(":");

        builder.append(KSAppPreference.isGlimpseEnabled());
        builder.append(",");
        builder.append(" ");
        builder.append("hasTouchlessElevatorSubscription"); builder.append(":"); builder.append(KSAppPreference.isTouchlessSubscriptionEnabled());

        return builder.toString();

    }

    /**
     * Four remote-unlock values from preferences. The two reader-level values are appended as
     * their getters return them, through their string form.
     */
    public static String getRemoteUnlockSubscriptionStatus() {

        StringBuilder builder = new StringBuilder();
        builder.append("Dallanex Remote Unlock Subscription Status : "); builder.append("\n"); builder.append("Remote Unlock with Geo-fence Subscription"); builder.append(":");


        builder.append(KSAppPreference.isRemoteUnlockWithGeofenceEnabled());
        builder.append(",");
        builder.append(" ");

        builder.append("Remote Unlock without Geo-fence Subscription"); builder.append(":"); builder.append(KSAppPreference.isRemoteUnlockWithoutGeofenceEnabled());

        builder.append(",");
        builder.append(" ");

        builder.append("Remote Unlock with Geo-fence on reader level"); builder.append(":"); builder.append(KSAppPreference.getGeofenceBasedRemoteUnlockOnReaderGroup());

        builder.append(",");
        builder.append(" ");

        builder.append("Remote Unlock without Geo-fence on reader level"); builder.append(":"); builder.append(KSAppPreference.getNonGeofenceBasedRemoteUnlockOnReaderGroup());

        return builder.toString();
    }

    /**
     * Appends the stored attest-health status exactly as returned, after the title line. A null
     * value prints as "null".
     */
    public static String getAttestHealthCurrentStatus()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Attest Health Current Status"); builder.append("\n"); builder.append("Attest Health Status Model"); builder.append(":");

        builder.append(KSAppPreference.getAttestHealthStatusCurrentStatus());

        return builder.toString();
    }

    /**
     * Reports sound, vibration, unlock distance, three mode-of-operation views, the offline
     * preference state and, for non-residential enterprises only, working days and hours.
     */
    public static String getUserPreferenceString() {

        StringBuilder builder = new StringBuilder();
        builder.append("User Preference Status"); builder.append("\n"); builder.append("Sound"); builder.append(":");


        builder.append(KSUserPreferenceUtil.getSoundEnabled() ? "On" : "Off");
        builder.append(",");
        builder.append(" ");

        builder.append("Vibration");
        builder.append(":");
        builder.append(KSUserPreferenceUtil.getVibrateEnabled() ? "On" : "Off");
        builder.append(",");
        builder.append(" ");

        builder.append("Unlock Door Distance");
        builder.append(":");
        builder.append(KSUserPreferenceUtil.getUnlockDoorDistance());
        builder.append(",");
        builder.append(" ");

        // Mode values: 4 = foreground, 2 = low power, 1 = hands free
        int enterpriseModeOfOperation = KSAppPreference.getEnterpriseModeOfOperation();
        builder.append("Enterprise Mode Of Operation");
        builder.append(":");
        // A mode value other than 4, 2 or 1 appends nothing, leaving "Enterprise Mode Of
        // Operation:" with an empty value before the separator.
        if (enterpriseModeOfOperation == 4) {
            builder.append("Foreground");
        } else if (enterpriseModeOfOperation == 2) {
            builder.append("Low Power Mode");
        } else if (enterpriseModeOfOperation == 1) {
            builder.append("Hands Free");
        }
        builder.append(",");
        builder.append(" ");

        int userModeOfOperation = KSAppPreference.getUserModeOfOperation();
        builder.append("User Mode Of Operation");
        builder.append(":");
        // Uses the same numeric mapping as the enterprise mode, and unmatched values also produce
        // an empty value.
        if (userModeOfOperation == 4) {
            builder.append("Foreground");
        } else if (userModeOfOperation == 2) {
            builder.append("Low Power Mode");
        } else if (userModeOfOperation == 1) {
            builder.append("Hands Free");
        }
        builder.append(",");
        builder.append(" ");

        builder.append("SDK Mode Of Operation");
        builder.append(":");
        // The SDK mode comes from KSUserPreferenceUtil's boolean checks, not from a number.
        // Foreground is tested first, so it wins if more than one check is true. If none is true,
        // the value is blank.
        if (KSUserPreferenceUtil.isForegroundAccessMode()) {
            builder.append("Foreground");
        } else if (KSUserPreferenceUtil.isLowPowerAccessMode()) {
            builder.append("Low Power Mode");
        } else if (KSUserPreferenceUtil.isHandsFreeAccessMode()) {
            builder.append("Hands Free");
        }
        builder.append(",");
        builder.append(" ");

        // The offline preference entry shows the dirty-state flag from
        // KSOfflineUserPreferenceManager. There is no trailing separator, because the
        // working-hours block adds its own leading ", " only when it is written.
        builder.append("Dallanex User Preference Offline Mode"); builder.append(":"); builder.append(KSOfflineUserPreferenceManager.isPreferenceDirtyState());


        // Working days and hours are written only for non-residential enterprises. Residential
        // users' sections end at the offline-mode pair.
        if (!KSAppPreference.isEnterpriseTypeResidential()) {

            builder.append(",");
            builder.append(" ");

            builder.append("Working Days");
            builder.append(":");
            builder.append(KSUserPreferenceUtil.getWorkingDaysList(KSUserPreferenceUtil.getWorkingDays()));
            builder.append(",");
            builder.append(" ");


            builder.append("Start Working Hours");
            builder.append(":");
            // Hours and minutes are derived separately from the same stored in-time value and
            // joined with "-". For example, if they return 9 and 30, the pair reads "Start Working
            // Hours:9-30".
            builder.append(KSUserPreferenceUtil.getOfficeStartHours(KSUserPreferenceUtil.getInTimeValues()));
            builder.append("-");
            builder.append(KSUserPreferenceUtil.getOfficeStartMinutes(KSUserPreferenceUtil.getInTimeValues()));
            builder.append(",");
            builder.append(" ");


            builder.append("End Working Hours");
            builder.append(":");
            builder.append(KSUserPreferenceUtil.getOfficeEndHours(KSUserPreferenceUtil.getOutTimeValues()));
            builder.append("-");
            builder.append(KSUserPreferenceUtil.getOfficeEndMinutes(KSUserPreferenceUtil.getOutTimeValues()));

        }

        return builder.toString();

    }

    /**
     * Passes straight through to KSPermissionUtil, so the permission status format is defined
     * there and not by this class.
     */
    public static String getCurrentPermissionStatusInString() {
        return KSPermissionUtil.getCurrentPermissionStatusInString();
    }

}
