/*
 * Maps a device id, service id, channel and profile to an int.
 */
package app.transport;

public interface ProfileMatcher {
   int match(String deviceId, String serviceId, String channel, String profile);
}
