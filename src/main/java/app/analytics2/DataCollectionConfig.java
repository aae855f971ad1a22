/*
 * Decides once, in the constructor, whether data collection is enabled, and keeps that choice next
 * to the given SettingsStore. A boolean stored in the shared-preferences file named with
 * persistenceKey wins. Without one, the application's manifest meta-data is read. If neither holds
 * the key, the result is true.
 */
package app.analytics2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import compat.ContextHelper;
import settings.SettingsStore;

public final class DataCollectionConfig {
      public final SettingsStore settings;
      public final boolean dataCollectionEnabled;

      public DataCollectionConfig(Context context, String persistenceKey, SettingsStore settings) {
        Object lock = ContextHelper.lock;
        Context storageContext = ContextHelper.contextProvider.get(context);
        // Preferences are read through the context that ContextHelper.contextProvider returns for
        // the one passed in. The file name ends with persistenceKey, so each key keeps its own
        // stored choice.
        SharedPreferences prefs = storageContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);
        this.settings = settings;
        boolean enabled = true;
        if (prefs.contains("firebase_data_collection_default_enabled")) {
           enabled = prefs.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
           // No stored choice: fall back to the manifest meta-data, if any.
           try {
              PackageManager packageManager = storageContext.getPackageManager();
              if (packageManager != null) {
                 ApplicationInfo appInfo = packageManager.getApplicationInfo(storageContext.getPackageName(), 128);
                 if (appInfo != null) {
                    BaseBundle metaData = appInfo.metaData;
                    // Both checks are needed: when there is no meta-data bundle or no entry in it,
                    // the starting value of true stands.
                    if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                       enabled = appInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                    }
                 }
              }
           } catch (PackageManager.NameNotFoundException e) {
           }
        }

        // If the package lookup throws NameNotFoundException, enabled keeps its initial true.
        this.dataCollectionEnabled = enabled;
      }
   }
