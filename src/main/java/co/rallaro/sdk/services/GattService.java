/*
 * Builds a primary GATT service for a local server with a fixed set of three characteristics. The
 * constructor declares the characteristics and gives a client characteristic configuration
 * descriptor to each one that can notify or indicate. It then attaches every characteristic to the
 * service and logs whether each descriptor and characteristic was accepted. Of the three, only
 * CHALLENGE has the notify property, so it alone gets the descriptor.
 */
package co.rallaro.sdk.services;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Parcelable;

import java.util.Locale;
import java.util.UUID;

import timber.log.Timber;

class GattService extends BluetoothGattService {
  /**
   * Hides the inherited Parcelable creator with null, so GattService.CREATOR provides none.
   */
  public static final Parcelable.Creator<GattService> CREATOR = null;

  public GattService(UUID uuid) {
    super(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);

    // Properties state what a client may do and permissions gate the matching access; ROAMING and
    // HEALTH_KIOSK are read-only, while CHALLENGE accepts writes and can notify.
    BluetoothGattCharacteristic[] characteristics = {
            new BluetoothGattCharacteristic(
                    AssignedNumbers.Characteristic.ROAMING.uuid,
                    BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_READ),

            new BluetoothGattCharacteristic(
                    AssignedNumbers.Characteristic.CHALLENGE.uuid,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE),

            new BluetoothGattCharacteristic(
                    AssignedNumbers.Characteristic.HEALTH_KIOSK.uuid,
                    BluetoothGattCharacteristic.PROPERTY_BROADCAST | BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_READ)
    };

    for (BluetoothGattCharacteristic characteristic : characteristics) {
      // A client writes this descriptor to subscribe to notifications or indications, so it must
      // be on the characteristic before addCharacteristic attaches it below.
      if (((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) ||
              ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)) {

        // The descriptor is readable and writable so a client can both check and change its
        // subscription state.
        boolean success = characteristic.addDescriptor(new BluetoothGattDescriptor(
            AssignedNumbers.Descriptor.CCCD_ID.uuid,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));

        if (success) {
          Timber.i("CCCD descriptor added to characteristic %s, uuid=%s, properties=%s, permissions=%s",
                  AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()),
                  characteristic.getUuid(), characteristic.getProperties(), characteristic.getPermissions());
        } else {
          // Failure is only logged; the characteristic is still added below, without the
          // descriptor.
          Timber.e(String.format(Locale.US, "CCCD descriptor not added to characteristic %s, uuid=%s, properties=%s, permissions=%s",
                  AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()),
                  characteristic.getUuid(), characteristic.getProperties(), characteristic.getPermissions()));
        }
      }

      // addCharacteristic returns false when the service rejects it; the loop carries on with the
      // remaining characteristics either way.
      if (addCharacteristic(characteristic)) {
        Timber.i("Characteristic %s added, uuid=%s, properties=%s, permissions=%s",
                AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()),
                characteristic.getUuid(), characteristic.getProperties(), characteristic.getPermissions());
      } else {
        Timber.e(String.format(
                Locale.US,
                "Characteristic %s not added, uuid=%s, properties=%s, permissions=%s",
                AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()),
                characteristic.getUuid(), characteristic.getProperties(), characteristic.getPermissions()));
      }
    }
  }
}
