/*
 * Runs on the DeviceStore schedule to keep its two stores bounded in size. It first prunes devices
 * from the registry, then counts the rows in the hash services table.
 */
package app.discovery;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.Map;

import app.android.AndroidHashServicesProvider;
import app.platform.PlatformCoreManager;
import app.platform.ServiceProvider;
import app.platform2.HashServicesProvider;
import app.platform2.PlatformManager;
import app.cymeren.WhisperLog;

public class PurgeTask implements Runnable {

  public final DeviceStore store;
  
  public PurgeTask(DeviceStore deviceStore) {
    store = deviceStore;
  }
  
  @Override
  public void run() {
    // drop devices without enabled services once the store has grown large
    synchronized (store) {
      // Example: 301 entries, 50 of them with no enabled service, leave 251; with 300 entries or
      // fewer, nothing is removed. The loop holds the store's monitor, the same one its
      // synchronized methods use.
      if (store.entries.size() > 300) {
        Iterator<Map.Entry<String, DiscoveryManager2>> iterator = store.entries.entrySet().iterator();
        while (iterator.hasNext()) {
          DiscoveryManager2 value = iterator.next().getValue();
          if (value != null && !value.hasEnabled()) {
            iterator.remove();
          }
        }
      }
    }

    PlatformManager mgr = PlatformCoreManager.getInstance();
    if (mgr != null) {
      HashServicesProvider tmp = mgr.getService(ServiceProvider.class).getService();
      if (tmp != null) {
        AndroidHashServicesProvider provider = (AndroidHashServicesProvider) tmp;
        SQLiteDatabase database = provider.database;
        if (database == null) {
          WhisperLog.logSevere("AndroidHashServicesProvider", "Need to start the hash services provider first", null);
        } else {
          // The change is committed only if setTransactionSuccessful is reached; endTransaction in
          // the finally block always closes the transaction, so an exception rolls it back.
          database.beginTransaction();
          Cursor cursor = null;
          try {
            // Only the hash column is read, because just the row count is needed.
            cursor = provider.database.query("hashservices", new String[]{"hash"}, null, null,
                null, null, null);
            WhisperLog.logFine("AndroidHashServicesProvider", "count of database=" + cursor.getCount(), null);
            // Above 2000 rows the table is reset through onUpgrade(database, 1, 1), the same call
            // saveServices makes when the database is full.
            if (cursor.getCount() > 2000) {
              provider.onUpgrade(provider.database, 1, 1);
            }
            provider.database.setTransactionSuccessful();
          } catch (Exception e) {
            WhisperLog.logSevere("AndroidHashServicesProvider",
                "Fail to commit transaction to count and purge database", e);
          } finally {
            provider.database.endTransaction();
            if (cursor != null) {
              cursor.close();
            }
          }
        }
      }
    }
  }

}
