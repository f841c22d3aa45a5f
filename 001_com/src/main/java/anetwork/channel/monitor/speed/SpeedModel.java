/*
 * Classifies the network as Fast or Slow from two latency samples, CDN and Mtop, each smoothed
 * with the sample before it, and keeps the tuning values and last verdict in SharedPreferences.
 * The constructor loads stored values. The setters change a field and persist it under a prefixed
 * key, and applyParameterFromConfig feeds string config through those setters. computeNetworkSpeed
 * reads the network status, samples and thresholds, stores a changed verdict and posts a
 * quality-change notification through DelayTaskMgr. Samples must be set before computeNetworkSpeed
 * runs, because each setter moves the old sample into the previous slot.
 */
package anetwork.channel.monitor.speed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import anetwork.channel.http.NetworkStatusHelper;
import anetwork.channel.monitor.Monitor;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import java.util.Map;

class SpeedModel {

	private long mPreCDNNetworkTime;

	private long mPreMtopNetworkTime;

	private long mCDNNetworkTime;

	private long mMtopNetworkTime;

	private long mMtopThreshold = 1200;// ms

	private long mCdnThreshold = 1200;// ms

	private int mMeterDelayTime = (5 * 60 * 1000);// 5 minutes

	/**
	 * Weight of the previous sample in smoothing. With previous 1000, current 1500 and 0.4, the
	 * result is 0.4*1000 + 0.6*1500 = 1300 ms, which is above the 1200 default, so the verdict is
	 * Slow.
	 */
	private float mA = (float) 0.4;

	/**
	 * Restored from the stored NETWORK_STATE code at construction and replaced on every compute
	 * that gets past the no-sample case.
	 */
	private NetworkSpeed currentNetworkSpeed;

	private String speedSwitch;

	private NetworkStatusHelper.NetworkStatus networkStatus = NetworkStatusHelper.NetworkStatus.NONE;

	private String mMtopServerUrl = "http://mtop-check.example/ping";// Mtop core server url
	private String mCDNServerUrl = "http://cdn-check.example/ping";// CDN server url

	private SharedPreferences sharedPreferences;

	private Context mContext;

	public static final String SPEED_SWITCH = "Monitor_Speed";

	public static final String MTOP_THRESHOLD_KEY = "Monitor_Speed_MtopThreshold";

	public static final String CDN_THRESHOLD_KEY = "Monitor_Speed_CdnThreshold";

	public static final String METER_DELAY_TIME_KEY = "Monitor_Speed_MeterDelayTime";

	public static final String A_KEY = "Monitor_Speed_a";

	public static final String NETWORK_STATE = "Monitor_Speed_State";

	public static final String CDN_NETWORK_TIME_KEY = "Monitor_Speed_CDNNetworkTime";

	public static final String MTOP_NETWORK_TIME_KEY = "Monitor_Speed_MtopNetworkTime";

	public static final String MTOP_SERVER_URL = "Monitor_Speed_Mtop_Server_Url";

	public static final String CDN_SERVER_URL = "Monitor_Speed_CDN_Server_Url";

	public SpeedModel(Context context) {
		mContext = context;
		// Every value is stored in this preferences file under keys prefixed with
		// "SPEED_MODEL_STORE.".
		sharedPreferences = mContext.getSharedPreferences("MtopConfigStore", Context.MODE_PRIVATE);
		applyParameterFromSharePreference();
	}

	/**
	 * On 2G the result is Slow at once, with a notification only when the old verdict was Fast.
	 * Otherwise the samples decide: both positive compares smoothed times to their own thresholds,
	 * one positive depends on network status, and none returns Slow.
	 */
	public NetworkSpeed computeNetworkSpeed() {
		NetworkSpeed newSpeed = NetworkSpeed.Fast;

		if (is2G()) {
			if (currentNetworkSpeed == NetworkSpeed.Fast) {
				// If Network change to from Fast to Slow,trigger Network Speed change, call NetworkQualityChanged
				final NetworkSpeed slow = NetworkSpeed.Slow;
				DelayTaskMgr.sendTask(new Task(new Runnable() {
					public void run() {
						Monitor.NotifyNetworkQualityChanged(slow);
					}
				}));
			}

			currentNetworkSpeed = NetworkSpeed.Slow;
			return NetworkSpeed.Slow;
		}

		// Starting from the old verdict means a single sample under the threshold keeps whatever
		// was decided before.
		newSpeed = currentNetworkSpeed;
		if (newSpeed == null) {
			newSpeed = NetworkSpeed.Fast;
		}

		// A value of -1 after reset, or 0 when nothing was loaded, fails these checks, so only
		// real measurements count.
		if (mCDNNetworkTime > 0 && mMtopNetworkTime > 0) {
			long cdnNetworkTime = mCDNNetworkTime;
			// A previous sample exists only after a setter has run twice, or once after a stored
			// value was loaded, so the first sample is used raw.
			if (mPreCDNNetworkTime > 0) {
				cdnNetworkTime = (long) (mA * mPreCDNNetworkTime + (1 - mA) * mCDNNetworkTime);
			}

			long mtopNetworkTime = mMtopNetworkTime;
			if (mPreMtopNetworkTime > 0) {
				mtopNetworkTime = (long) (mA * mPreMtopNetworkTime + (1 - mA) * mMtopNetworkTime);
			}

			if (cdnNetworkTime > mCdnThreshold || mtopNetworkTime > mMtopThreshold) {
				newSpeed = NetworkSpeed.Slow;
			} else {
				newSpeed = NetworkSpeed.Fast;
			}
		} else if (mCDNNetworkTime > 0 || mMtopNetworkTime > 0) {
			if (networkStatus == NetworkStatusHelper.NetworkStatus.NONE || networkStatus == NetworkStatusHelper.NetworkStatus.NO) {
				long networkTime = Math.max(mCDNNetworkTime, mMtopNetworkTime);
				if (networkTime > mMtopThreshold) {
					newSpeed = NetworkSpeed.Slow;
				}
			} else {
				newSpeed = NetworkSpeed.Slow;
			}
		} else {
			// No measurement yet: report Slow without changing the stored state
			return NetworkSpeed.Slow;
		}

		// The stored code is rewritten only when the verdict changes, which avoids a preference
		// write on every call.
		if (newSpeed.getCode() != currentNetworkSpeed.getCode()) {
			saveInt(NETWORK_STATE, newSpeed.getCode());
		}

		// The listener runs later as a DelayTaskMgr task, not on this caller's thread.
		if (currentNetworkSpeed != newSpeed) {
			// If Network speed changed, trigger Network Speed change, call NetworkQualityChanged
			final NetworkSpeed networkSpeed = newSpeed;
			DelayTaskMgr.sendTask(new Task(new Runnable() {
				public void run() {
					Monitor.NotifyNetworkQualityChanged(networkSpeed);
				}
			}));
		}
		currentNetworkSpeed = newSpeed;
		return currentNetworkSpeed;
	}

	public boolean is2G() {
		return networkStatus.is2G();
	}

	public long getCDNNetworkTime() {
		return mCDNNetworkTime;
	}

	public long getMtopNetworkTime() {
		return mMtopNetworkTime;
	}

	public int getMeterDelayTime() {
		// Five minutes is a floor. A smaller stored or configured value is raised in the field but
		// not persisted.
		if (mMeterDelayTime <= 5 * 60 * 1000) {
			mMeterDelayTime = 5 * 60 * 1000;
		}
		return mMeterDelayTime;
	}

	public void setMtopNetworkTime(long mtopNetworkTime) {
		// Moves the old sample into the previous slot so the next compute blends the two.
		this.mPreMtopNetworkTime = mMtopNetworkTime;
		this.mMtopNetworkTime = mtopNetworkTime;
		saveLong(MTOP_NETWORK_TIME_KEY, mtopNetworkTime);
	}

	public void setCDNNetworkTime(long cDNNetworkTime) {
		this.mPreCDNNetworkTime = mCDNNetworkTime;
		this.mCDNNetworkTime = cDNNetworkTime;
		saveLong(CDN_NETWORK_TIME_KEY, cDNNetworkTime);
	}

	public void setMeterDelayTime(int mMeterDelayTime) {
		this.mMeterDelayTime = mMeterDelayTime;
		saveInt(METER_DELAY_TIME_KEY, mMeterDelayTime);
	}

	public long getMtopThreshold() {
		return mMtopThreshold;
	}

	public void setMtopThreshold(long mtopThreshold) {
		this.mMtopThreshold = mtopThreshold;
		saveLong(MTOP_THRESHOLD_KEY, mMtopThreshold);
	}

	public long getCdnThreshold() {
		return mCdnThreshold;
	}

	public void setCdnThreshold(long cdnThreshold) {
		this.mCdnThreshold = cdnThreshold;
		saveLong(CDN_THRESHOLD_KEY, mCdnThreshold);
	}

	public float getA() {
		return mA;
	}

	public void setA(float a) {
		this.mA = a;
		saveFloat(A_KEY, a);
	}

	public String getMtopServerUrl() {
		return mMtopServerUrl;
	}

	public void setMtopServerUrl(String mtopServerUrl) {
		this.mMtopServerUrl = mtopServerUrl;
		saveString(MTOP_SERVER_URL, mtopServerUrl);
	}

	public String getCDNServerUrl() {
		return mCDNServerUrl;
	}

	public void setCDNServerUrl(String cdnServerUrl) {
		this.mCDNServerUrl = cdnServerUrl;
		saveString(CDN_SERVER_URL, cdnServerUrl);
	}

	public boolean isSwitchOff() {
		// Only the exact string "off" disables the feature. Null, empty or any other value counts
		// as on.
		return speedSwitch == null ? false : "off".equals(speedSwitch);
	}

	private void saveEditor(SharedPreferences.Editor editor) {
		// apply writes to disk asynchronously and exists from API 9. Older platforms fall back to
		// the blocking commit.
		if (Build.VERSION.SDK_INT >= 9) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	public void saveInt(String key, int value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("SPEED_MODEL_STORE." + key, value);
		saveEditor(editor);
	}

	public int getInt(String key, int defaultValue) {
		String prefKey = "SPEED_MODEL_STORE." + key;
		return sharedPreferences.getInt(prefKey, defaultValue);
	}

	public void saveLong(String key, long value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("SPEED_MODEL_STORE." + key, value);
		saveEditor(editor);
	}

	public long getLong(String key, long defaultValue) {
		String prefKey = "SPEED_MODEL_STORE." + key;
		return sharedPreferences.getLong(prefKey, defaultValue);
	}

	public void saveFloat(String key, float value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("SPEED_MODEL_STORE." + key, value);
		saveEditor(editor);
	}

	public float getFloat(String key, float defaultValue) {
		String prefKey = "SPEED_MODEL_STORE." + key;
		return sharedPreferences.getFloat(prefKey, defaultValue);
	}

	public void saveString(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("SPEED_MODEL_STORE." + key, value);
		saveEditor(editor);
	}

	public String getString(String key, String defaultValue) {
		String prefKey = "SPEED_MODEL_STORE." + key;
		return sharedPreferences.getString(prefKey, defaultValue);
	}

	/**
	 * Each field is overwritten only when its key exists, so the defaults set at declaration
	 * survive a fresh install. The previous-sample fields are never restored.
	 */
	public void applyParameterFromSharePreference() {
		String prefKey = "SPEED_MODEL_STORE.";
		if (sharedPreferences.contains(prefKey + CDN_NETWORK_TIME_KEY)) {
			mCDNNetworkTime = getLong(CDN_NETWORK_TIME_KEY, 0);
		}
		if (sharedPreferences.contains(prefKey + MTOP_NETWORK_TIME_KEY)) {
			mMtopNetworkTime = getLong(MTOP_NETWORK_TIME_KEY, 0);
		}
		if (sharedPreferences.contains(prefKey + MTOP_THRESHOLD_KEY)) {
			mMtopThreshold = getLong(MTOP_THRESHOLD_KEY, 0);
		}
		if (sharedPreferences.contains(prefKey + CDN_THRESHOLD_KEY)) {
			mCdnThreshold = getLong(CDN_THRESHOLD_KEY, 0);
		}
		if (sharedPreferences.contains(prefKey + METER_DELAY_TIME_KEY)) {
			mMeterDelayTime = getInt(METER_DELAY_TIME_KEY, mMeterDelayTime);
		}
		if (sharedPreferences.contains(prefKey + A_KEY)) {
			mA = getFloat(A_KEY, (float) 0.4);
		}
		if (sharedPreferences.contains(prefKey + CDN_SERVER_URL)) {
			mCDNServerUrl = getString(CDN_SERVER_URL, mCDNServerUrl);
		}
		if (sharedPreferences.contains(prefKey + MTOP_SERVER_URL)) {
			mMtopServerUrl = getString(MTOP_SERVER_URL, mMtopServerUrl);
		}

		if (sharedPreferences.contains(prefKey + SPEED_SWITCH)) {
			speedSwitch = getString(SPEED_SWITCH, "");
		}

		// Read without a contains check, so a missing entry becomes the Fast code.
		int state = getInt(NETWORK_STATE, NetworkSpeed.Fast.getCode());
		currentNetworkSpeed = NetworkSpeed.valueOfCode(state);
	}

	/**
	 * Each present key is parsed and passed to its setter in the order shown. A non-numeric value
	 * makes the parse throw NumberFormatException, and keys applied before it stay set and saved.
	 * A null map is ignored.
	 */
	public void applyParameterFromConfig(Map<String, String> data) {
		if (data != null) {
			if (data.containsKey(MTOP_THRESHOLD_KEY)) {
				setMtopThreshold(Long.parseLong(data.get(MTOP_THRESHOLD_KEY)));
			}

			if (data.containsKey(CDN_THRESHOLD_KEY)) {
				setCdnThreshold(Long.parseLong(data.get(CDN_THRESHOLD_KEY)));
			}

			if (data.containsKey(METER_DELAY_TIME_KEY)) {
				setMeterDelayTime(Integer.parseInt(data.get(METER_DELAY_TIME_KEY)));
			}
			if (data.containsKey(A_KEY)) {
				setA(Float.parseFloat(data.get(A_KEY)));
			}
			if (data.containsKey(CDN_SERVER_URL)) {
				setCDNServerUrl(data.get(CDN_SERVER_URL));
			}
			if (data.containsKey(MTOP_SERVER_URL)) {
				setMtopServerUrl(data.get(MTOP_SERVER_URL));
			}

			if (data.containsKey(SPEED_SWITCH)) {
				// Stored directly, not through a setter, so isSwitchOff sees it at once and it is
				// reloaded after a restart.
				speedSwitch = data.get(SPEED_SWITCH);
				saveString(SPEED_SWITCH, speedSwitch);
			}
		}
	}

	public NetworkStatusHelper.NetworkStatus getNetworkStatus() {
		return networkStatus;
	}

	public void setNetworkStatus(NetworkStatusHelper.NetworkStatus networkStatus) {
		// Not persisted. It drives is2G and the one-sample branch of computeNetworkSpeed and
		// starts as NONE.
		this.networkStatus = networkStatus;
	}

	/**
	 * clears the measured and previous network times
	 */
	public void reset() {
		// Setting -1 makes every positive-sample check fail, so computeNetworkSpeed returns Slow
		// without touching the stored verdict until new samples arrive. The stored times stay and
		// are reloaded only by a new instance.
		mPreCDNNetworkTime = -1;
		mPreMtopNetworkTime = -1;
		mCDNNetworkTime = -1;
		mMtopNetworkTime = -1;
	}
}
