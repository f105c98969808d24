/*
 * Abstract base typed to Status that only passes its client argument to the superclass
 * constructor.
 */
package castmedia;

import com.google.android.gms.common.api.Status;

public abstract class StatusResultCallback extends com.google.android.gms.cast.internal.a_2<Status> {
  public StatusResultCallback(com.google.android.gms.common.api.c_2 client) {
    super(client);
  }
}
