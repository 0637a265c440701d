package co.rallaro.sdk.services;

import java.util.UUID;

/**
 * The GATT numbers of the SDK's readers and of the phone-side service. Each is a 16-bit number
 * on the SDK's base UUID (the CCCD on Bluetooth's own base).
 */
public final class AssignedNumbers {
    private static final String BASE = "-5052-4f58-9100-0000c0de0001";

    private static UUID of(int number) {
        return UUID.fromString(String.format("%08x", number) + BASE);
    }

    private AssignedNumbers() {
    }

    public enum Service {
        ACCESS(0x0100),
        DEVICE_INFO(0x0200),
        DEVICE_ADMIN(0x0300),
        PHONE(0x0400);

        public final UUID uuid;

        Service(int number) {
            this.uuid = of(number);
        }
    }

    public enum Characteristic {
        INFO(0x0101),
        NONCE(0x0102),
        COMMAND(0x0103),
        MODEL(0x0201),
        HW_VER(0x0202),
        FW_VER(0x0203),
        SW_VER(0x0204),
        HEALTH(0x0205),
        ADMIN_OTA_DATA(0x0301),
        DIAGNOSTIC(0x0302),
        ROAMING(0x0401),
        CHALLENGE(0x0402),
        HEALTH_KIOSK(0x0403);

        public final UUID uuid;

        Characteristic(int number) {
            this.uuid = of(number);
        }

        /** The characteristic with this UUID, or null. */
        public static Characteristic fromUuid(UUID uuid) {
            for (Characteristic characteristic : values()) {
                if (characteristic.uuid.equals(uuid)) {
                    return characteristic;
                }
            }
            return null;
        }
    }

    public enum Descriptor {
        CCCD_ID(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

        public final UUID uuid;

        Descriptor(UUID uuid) {
            this.uuid = uuid;
        }
    }
}
