/*
 * Identifies one device/channel pair, used as a key in the throttle map, the found queue and
 * result sets. The constructor rejects a null or empty uuid or channel.
 */
package app.devicetask;

public class ValidatedDeviceKey {
    public String uuid;
    public String channel;

    public ValidatedDeviceKey(String uuid, String channel) {
        if (uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("Input uuid is null");
        } else if (channel == null || channel.isEmpty()) {
            throw new IllegalArgumentException("Input channel is null");
        } else {
            this.uuid = uuid;
            this.channel = channel;
        }
    }

    public boolean equals(Object other) {
        if (other instanceof ValidatedDeviceKey) {
            ValidatedDeviceKey key = ((ValidatedDeviceKey) other);
            if (uuid.equals(key.uuid) && channel.equals(key.channel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines both fields as uuid hash × 97 + channel hash, matching equals. The fields are
     * public and mutable, so they must not change while the key sits in a map or set.
     */
    public int hashCode() {
        int prime = 97;
        return (uuid.hashCode() * prime) + channel.hashCode();
    }
}
