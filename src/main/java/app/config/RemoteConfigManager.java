/*
 * Holds the app's remote-config client and the ad and device settings read from it. The
 * constructor makes sure a CoreApp exists, registers string defaults, starts an asynchronous
 * ConfigTask with fetch settings, and then calls loadConfig. loadConfig decodes two ad ids with a
 * key derived from FlagHolder.seed and falls back to built-in ids when decoding fails.
 * ContentCallback calls loadConfig again after a task succeeds with a true result, so the public
 * fields can change after construction.
 */
package app.config;

import android.content.Context;
import android.util.Log;

import appcore.CoreApp;

import callbacks.ContinuationDispatcher;

import codec.StringCodec;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import configapi.ConfigClient;
import configapi.ConfigComponent;
import configapi.ConfigTask;

import configdata.ConfigCodes;
import configdata.ConfigContainer;

import debug.DebugFlags;

import common.FlagHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tasks.ContinuationListener;
import tasks.ExecutorHolder;
import tasks.TaskImpl;

public final class RemoteConfigManager {
   public final ConfigClient remoteConfig;
   /**
    * Null only until the constructor's loadConfig call; after that it is always either a decoded
    * id or the built-in id.
    */
   public String adUnitId = null;
   public String yanBid = "";
   public String[] blockedDevices = new String[0];
   public static RemoteConfigManager instance;

   public RemoteConfigManager(Context context) {
      // getInstance throws IllegalStateException while no CoreApp exists, so the catch creates one
      // from this context before the second getInstance call.
      try {
         CoreApp.getInstance();
      } catch (IllegalStateException e) {
         CoreApp.initialize(context);
      }

      CoreApp app = CoreApp.getInstance();
      app.ensureActive();
      this.remoteConfig = ((ConfigComponent) app.components.get(ConfigComponent.class)).getClient();
      // Every value becomes a String before going into the JSON defaults, and a byte[] is decoded
      // with the platform charset.
      Map<String, Object> defs = new TreeMap<String, Object>();
      defs.put("admob_interstitial", "ca-app-pub-0000000000000000/0000000000");
      defs.put("yan_unit", "R-M-0000000-0");
      defs.put("yan_bid", "R-M-0000000-0");
      defs.put("yan_block_devs", "huawei|honor|lenovo|digma|lg|inoi");
      HashMap hashMap = new HashMap();

      for(Map.Entry<String, Object> entry : defs.entrySet()) {
         Object value = entry.getValue();
         if (value instanceof byte[]) {
            hashMap.put(entry.getKey(), new String((byte[])value));
         } else {
            hashMap.put(entry.getKey(), value.toString());
         }
      }

      try {
         ConfigContainer configContainer = new ConfigContainer(new JSONObject(hashMap), ConfigContainer.DEFAULT_DATE, new JSONArray(), new JSONObject());
         TaskImpl settingsApplied = this.remoteConfig.defaults.put(configContainer);
         ContinuationDispatcher callback = new ContinuationDispatcher(7);
         TaskImpl continuationTask = new TaskImpl();
         settingsApplied.listeners.add(new ContinuationListener(ExecutorHolder.defaultExecutor, callback, continuationTask));
         settingsApplied.dispatchIfComplete();
      } catch (JSONException e) {
         // A defaults map that cannot be turned into JSON is logged and reported through
         // DebugFlags.completedTask, and construction carries on.
         Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
         DebugFlags.completedTask(null);
      }

      ConfigClient config = this.remoteConfig;
      int[] codes = ConfigCodes.VALUES;
      // Fetches time out after 60 seconds and are spaced at least 21600 seconds (six hours) apart;
      // the ConfigTask applies these settings on the client's executor rather than on this thread.
      FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings();
      settings.fetchTimeoutInSeconds = 60L;
      settings.minimumFetchIntervalInSeconds = 21600L;
      DebugFlags.runAsync(new ConfigTask(config, 0, settings), config.executor);
      this.loadConfig();
   }

   /**
    * The context matters only on the first call; later calls return the stored instance and ignore
    * their argument.
    */
   public static RemoteConfigManager getInstance(Context context) {
      if (instance == null) {
         instance = new RemoteConfigManager(context);
      }

      return instance;
   }

   /**
    * key is always 0 to 15. The + binds tighter than >>, so the shift by 32 follows the addition,
    * and the shifted value fits in an int, so Math.abs is non-negative before % 16.
    */
   public void loadConfig() {
      // decoding key derived from the seed by one linear congruential step
      int key = (int)(Math.abs(FlagHolder.seed * 6364136223846793005L + 1L >> 32) % 16L);
      ConfigClient remoteConfig = this.remoteConfig;
      String adUnitId = remoteConfig.getString("admob_interstitial");
      String defaultAdUnitId = "ca-app-pub-0000000000000000/0000000000";
      // An empty remote value is replaced by the built-in id, which then goes through the same
      // decode step.
      if (adUnitId.isEmpty()) {
         adUnitId = defaultAdUnitId;
      }

      String decoded;
      try {
         decoded = StringCodec.decode(key, adUnitId);
      } catch (Exception e) {
         decoded = null;
      }

      // A thrown exception and a null result are handled alike: both leave the built-in id,
      // undecoded.
      if (decoded != null) {
         adUnitId = decoded;
      } else {
         adUnitId = defaultAdUnitId;
      }

      this.adUnitId = adUnitId;
      remoteConfig.getString("yan_unit");
      String yanBid = remoteConfig.getString("yan_bid");

      try {
         decoded = StringCodec.decode(key, yanBid);
      } catch (Exception e) {
         decoded = null;
      }

      // A decode failure keeps the built-in id, as for adUnitId.
      this.yanBid = decoded != null ? decoded : "R-M-0000000-0";
      yanBid = remoteConfig.getString("yan_block_devs");
      String blockList = yanBid;
      if (yanBid.isEmpty()) {
         blockList = "huawei|honor|lenovo|digma|lg|inoi";
      }

      // split takes a regex, so the bar is escaped to match literally; trim touches only the ends,
      // so "a| b" gives "a" and " b".
      this.blockedDevices = blockList.trim().split("\\|");
   }
}
