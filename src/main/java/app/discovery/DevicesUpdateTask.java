package app.discovery;

/** Runnable that passes the flag to the registrar. */
public class DevicesUpdateTask implements Runnable {
  public final RegistrarService owner;
  public final boolean force;

  public DevicesUpdateTask(RegistrarService owner, boolean force) {
    this.owner = owner;
    this.force = force;
  }

  @Override
  public void run() {
    // force reaches announceDiscoveryRecords unchanged, on the thread that runs this task.
    owner.announceDiscoveryRecords(force);
  }
}
