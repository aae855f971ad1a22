/*
 * Background task that asks a remote pack service to sync packs for the PackManager's app id.
 * PackManager.buildPacks turns the params map into packs. The result arrives through a
 * PackSyncCallback that wraps the given callback. A RemoteException is logged and passed to that
 * callback wrapped in a RuntimeException.
 */
package app.sync;

import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import async.TaskCallback;
import work.BaseTask;

public final class PackSyncTask extends BaseTask {
   public final Map params;
   public final PackManager packManager;
   public final TaskCallback callback;

   @Override
   public final void execute() {
      TaskCallback callback = this.callback;
      PackManager packManager = this.packManager;

      try {
         packManager.service.remote.syncPacks(packManager.appId, PackManager.buildPacks(this.params), new PackSyncCallback(packManager, callback));
      } catch (RemoteException e) {
         PackManager.logger.error(e, "syncPacks");
         callback.setException(new RuntimeException(e));
      }
   }

   public PackSyncTask(PackManager packManager, TaskCallback parentCallback, HashMap params, TaskCallback callback) {
      super(parentCallback);
      this.packManager = packManager;
      this.params = params;
      this.callback = callback;
   }
}
