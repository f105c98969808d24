/*
 * Remote media player operations; MediaPlayerClient implements each as one request followed by
 * reading one reply, throwing PlayerException when the reply carries one and zc.e_2 for other
 * failures.
 */
package app.player.model;

import app.discovery.rpc.DeviceCallback;

public interface MediaPlayer {
    /**
     * The two callback methods declare no PlayerException; the client ignores every field of their
     * replies.
     */
    void removeStatusCallback(DeviceCallback deviceCallback) throws zc.e_2;

    void setMediaSource(String source, String metadataJson, boolean autoPlay, boolean playInBg, String info) throws PlayerException, zc.e_2;

    PlayerStatus getStatus() throws PlayerException, zc.e_2;

    MediaInfo getMediaInfo() throws PlayerException, zc.e_2;

    long getPosition() throws PlayerException, zc.e_2;

    void seek(PlayerFlag seekMode, long positionMs) throws PlayerException, zc.e_2;

    void addStatusCallback(DeviceCallback deviceCallback) throws zc.e_2;

    long getDuration() throws PlayerException, zc.e_2;

    void play() throws PlayerException, zc.e_2;

    void pause() throws PlayerException, zc.e_2;

    void stop() throws PlayerException, zc.e_2;
}
