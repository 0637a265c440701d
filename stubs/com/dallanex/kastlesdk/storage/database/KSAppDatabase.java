// Stand-in for the Dallanex reader SDK's database (device SDK, not served): its reader table is the readers the
// reader controller stand-in knows (DallanexController: the user's remote readers, assigned, then the others
// in range), and its touchless-elevator tables are in memory for the process (what the cloud sync would
// store; tests fill them). Only what KSLoggingUtil reaches.
package com.dallanex.kastlesdk.storage.database;

import com.dallanex.kastlecontroller.DallanexController;
import com.dallanex.kastlecontroller.DallanexReaderModel;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorBuilding;
import com.dallanex.kastlesdk.services.api.model.response.KSElevatorFloor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class KSAppDatabase {
    /** The installations subscribed to the touchless elevator, by installation id. */
    public static final List<Integer> readerInstSubscriptions = new CopyOnWriteArrayList<>();
    public static final List<KSElevatorBuilding> elevatorBuildings = new CopyOnWriteArrayList<>();
    public static final List<KSElevatorFloor> elevatorFloors = new CopyOnWriteArrayList<>();

    private boolean open = true;
    private final Dao dao = new Dao();

    public Dao daoAccess() {
        if (!open) throw new IllegalStateException("database closed");
        return dao;
    }

    void close() {
        open = false;
    }

    public static class Dao {
        /** Readers mode: the controller opens a reader on a tap (foreground). */
        private static final int FOREGROUND = 4;

        public List<KSReaderNetworkData> getReaders() {
            List<KSReaderNetworkData> readers = new ArrayList<>();
            Set<Integer> assigned = new HashSet<>();
            for (DallanexReaderModel reader : DallanexController.Companion.getRemoteReaders()) {
                assigned.add(reader.getReaderId());
                readers.add(new KSReaderNetworkData(reader.getReaderId(), reader.getName(), null, true, FOREGROUND, null, null));
            }
            for (DallanexReaderModel reader : DallanexController.Companion.getReadersInRange()) {
                if (assigned.add(reader.getReaderId())) {
                    readers.add(new KSReaderNetworkData(reader.getReaderId(), reader.getName(), null, false, FOREGROUND, null, null));
                }
            }
            return readers;
        }

        public List<Integer> getReaderInstSubscriptions() {
            return new ArrayList<>(readerInstSubscriptions);
        }

        public List<KSElevatorBuilding> getElevatorBuildingDetails() {
            return new ArrayList<>(elevatorBuildings);
        }

        public List<KSElevatorFloor> getElevatorFloorDetails() {
            return new ArrayList<>(elevatorFloors);
        }
    }
}
