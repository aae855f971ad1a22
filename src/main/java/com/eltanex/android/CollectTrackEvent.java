/*
 * Collects client-side analytics events and activity lifecycle signals, then either sends them to
 * the server at once or queues them in a local database. The constructor stores its collaborators,
 * creates the shared SyncPriority combiner and binds a Handler. Every track overload funnels into
 * one method that checks the name, builds an EventDataModel through CombineEventData and passes it
 * to mergeAllEventData, which obeys the static isCapsEnabled flag. start and stop share an
 * activity counter that sets the foreground state in DataHolder and reschedules the alarm service.
 * Exceptions are logged and raised as an ERROR topic through ChooseIntentType.
 */
package com.eltanex.android;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.eltanex.android.database.ConstantsValues;
import com.eltanex.android.database.DBupdter;
import com.eltanex.android.database.DataHolder;
import com.eltanex.android.database.SyncDBToServer;
import com.eltanex.android.database.SyncPriority;
import com.eltanex.android.utils.Converter;
import com.eltanex.android.utils.DataType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Default service model which is supposed to be used for client side tracking
 * events.
 */
class CollectTrackEvent extends AnalyticsCaps {

	/**
	 * Static, so the flag is shared by every instance; isEltaNexEnable writes it and
	 * mergeAllEventData reads it, and while it is false events are built but neither sent nor
	 * stored.
	 */
	public static boolean isCapsEnabled = true;
	/**
	 * Created with no Looper argument, so it posts to the Looper of the constructing thread; the
	 * constructor must run on a thread that has one, or Handler() throws.
	 */
	Handler handler;

	CollectTrackEvent(Context context, SaveIds save, CreateIDs create,
			AlarmManagerService alarmSvs) {

		this.context = context.getApplicationContext();
		this.save = save;
		this.alarmService = alarmSvs;
		this.create = create;
		// Starts at zero; start increments it and stop decrements it, so it counts activities
		// between those two calls.
		activityCount = new AtomicInteger(0);
		initCombineEvent(this.context);
		handler = new Handler();

	}

	private void initCombineEvent(Context context) {

		this.context = null;
		this.context = context.getApplicationContext();
		// Keeps an existing SyncPriority, so repeated calls never replace the combiner.
		if (combineAllEvent == null) {
			ConstantsValues constantsValues = new ConstantsValues();
			combineAllEvent = new SyncPriority(constantsValues, this.context);
		}
	}

	Context context = null;
	SaveIds save = null;
	WeakReference<Activity> wActivity = null;
	CreateIDs create = null;
	AlarmManagerService alarmService = null;
	/** To keep track of activities. */
	AtomicInteger activityCount = null;
	public SyncPriority combineAllEvent = null;

	@Override
	public void isEltaNexEnable(boolean isCapLogEnable) {
		isCapsEnabled = isCapLogEnable;

	}

	@Override
	public void track(String eventName) {
		track(eventName, null, null);
	}

	@Override
	public void track(String eventName, Options options) {
		track(eventName, null, options);
	}

	@Override
	public void track(String eventName, Map<String, ?> data) {
		track(eventName, data, null);
	}

	@Override
	public void track(String eventName, Map<String, ?> data, Options options) {

		if (isValidEventName(eventName)) {

			// Options are turned into a map only when given; otherwise null is passed along with
			// the raw-cast data.
			EventDataModel eventDataModel = CombineEventData.setWithEventData(eventName, null, (Map) data, (options != null ? options.toMap() : null), context);

			mergeAllEventData(eventDataModel);
		}
	}

	/**
	 * Rejects null or empty names and names with the reserved prefix; the check is case-sensitive,
	 * so "cl_open" is refused but "CL_open" passes.
	 */
	private boolean isValidEventName(String eventName) {
		if (Converter.isEmpty(eventName)) {
			Logger.e("EltaNex", "Event Name is Invalid");
			return false;
		} else if (eventName.startsWith("cl_")) {
			Logger.e("EltaNex", "Found prefix \"cl_\" in event name : " + eventName);
			return false;
		}

		return true;
	}

	@Override
	public void start(Activity activity) {

		try {
			alarmService.setAlarmServiceWithoutTime();

			// The value after incrementing, so the first started activity yields 1.
			int count = activityCount.incrementAndGet();

			DataHolder.get().setAppForeground(true);
			wActivity = new WeakReference<Activity>(activity);

			if (activity != null) {
				Logger.d("EltaNex", " Activity start: " + activity.getClass().getName());

				Map<String, Object> privateData = new HashMap<String, Object>();

				if (activity.getClass() != null) {
					privateData.put("screen_path", activity.getClass().getName());
				}
				if (activity.getTitle() != null) {
					privateData.put("screen_title", activity.getTitle().toString());
				}

				Map mActivityCount = new HashMap<String, Object>();
				mActivityCount.put("activity_count", count);

				// When the config treats every activity as a screen, the activity class name is
				// reported as the screen name.
				if (EltaNexEngage.get().getEltaNexConfig().getEveryActivityIsScreen()) {
					screenNavigated(activity.getClass().getName());
				}

			}

		} catch (Exception e) {

			// Failures are reported rather than rethrown, so a tracking error never breaks the
			// caller's lifecycle callback.
			handleError(e);

		}
	}

	@Override
	public void stop(Activity activity) {

		try {
			if (activity != null) {

				Logger.d("EltaNex", " Activity stop: " + activity.getClass().getName());

				try {
					FragmentManager fm = activity.getFragmentManager();
					Fragment cf = fm.findFragmentByTag("EltaNex");
					if (cf != null) {
						// commitAllowingStateLoss is used because the stopping activity may
						// already have saved its state, where a plain commit would throw
						// IllegalStateException.
						fm.beginTransaction().remove(cf).commitAllowingStateLoss();
					}
				} catch (Exception e) {
					Logger.e("EltaNex", "Unable to remove attached in-app fragment from stopped activity.");
				}
			}

			// Decrements even for a null activity, keeping it balanced against start, which
			// increments for null too.
			int count = activityCount.decrementAndGet();
			Map mActivityCount = new HashMap<String, Object>();
			mActivityCount.put("activity_count", count);
			// Zero means the last started activity stopped, e.g. start, start, stop, stop gives 0;
			// the app is then marked background and the alarm is set 15000 ms ahead.
			if (count == 0) {
				DataHolder.get().setAppForeground(false);
				alarmService.setAlarmServiceWithTime((System.currentTimeMillis() + 15000L));

			}

		} catch (Exception e) {
			handleError(e);
		}
	}

	@Override
	public void screenNavigated(String name) {
		screenNavigated(name, null);
	}

	@Override
	public void screenNavigated(String name, Map<String, ?> data) {
		try {
			Logger.d("EltaNex", "Screen navigated: " + name + " with data: " + data);

			Map<String, Object> newData = new HashMap<String, Object>();
			newData.put("screen_name", name);

		} catch (Exception e) {
			handleError(e);
		}
	}

	@Override
	public void setScreenData(Map<String, ?> data) {
		try {
			Logger.d("EltaNex", "Set screen data: " + data);
			List<String> path = new ArrayList<String>();
			path.add("custom");

			Map<String, Object> newData = new HashMap<String, Object>();
			Map<String, Object> clonedData = null;
			try {
				clonedData = (Map<String, Object>) DataType.cloneExternal(data);
			} catch (Exception e) {
			}

			newData.put("data", clonedData);
			newData.put("path", path);

		} catch (Exception e) {
			handleError(e);
		}
	}

	@Override
	public WeakReference<Activity> getActivity() {
		// Holds the activity from the latest start; it is null before any start, and get() can
		// return null once that activity is collected.
		return wActivity;
	}

	@Override
	public void installed(Intent intent) {

		// Only the null case is handled; the method returns after logging it.
		if (intent == null) {
			try {
				Logger.e("EltaNex", "Intent is Null");
				return;
			} catch (Exception e) {
				handleError(e);
				return;
			}
		}

	}

	@Override
	protected void mergeAllEventData(Object eventDataModelObj) {
		if (isCapsEnabled) {
			EventDataModel eventDataModelNew = (EventDataModel) eventDataModelObj;

			// Names are matched case-insensitively, so "Login" goes straight to the server as
			// "login", and "customer_attr" is sent with the type "leadInfo".
			if (eventDataModelNew.getEventName().equalsIgnoreCase("login")) {
				Logger.d("CheckLoginEvent", eventDataModelNew.toString());
				new SyncDBToServer(context).directSendToServer(eventDataModelNew, "login");
			} else if (eventDataModelNew.getEventName().equalsIgnoreCase("logout")) {

				new SyncDBToServer(context).directSendToServer(eventDataModelNew, "logout");
			} else if (eventDataModelNew.getEventName().equalsIgnoreCase("customer_attr")) {
				new SyncDBToServer(context).directSendToServer(eventDataModelNew, "leadInfo");

			} else {
				// Every other event is stored in the database, and each one posts its own
				// IntervalCall to run 20000 ms later on the handler.
				new DBupdter(context).setEventDataModel(eventDataModelNew);
				IntervalCall call = new IntervalCall(context, 20000);
				handler.postDelayed(call, 20000L);
			}

		}
	}

	@Override
	protected void handleError(Object exception) {
		if (exception != null) {
			Logger.e("EltaNex", "Some error occurred : " + exception.toString());
		}

		// The ERROR intent is created even when the exception is null; only the log line depends
		// on it.
		ChooseIntentType.createIntentForTopic(EventTopic.ERROR, exception, context);
	}

	@Override
	protected CreateIDs getCreateIdInst() {
		return create;
	}

	@Override
	protected AlarmManagerService alarmManagerSvs() {
		return alarmService;
	}

	@Override
	protected ConfigSharedPref getCofigSharedPref() {
		return null;
	}

}
