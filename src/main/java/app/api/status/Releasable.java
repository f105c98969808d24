/*
 * Contract for objects that give up held resources on release.
 */
package app.api.status;

public interface Releasable {
    void release();
}
