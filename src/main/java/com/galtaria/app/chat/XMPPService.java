/*
 * An Android service that keeps a SmackableImp connection online while one is wanted, retrying
 * through an alarm with doubling delays. onStartCommand handles disconnect, reconnect and ping
 * actions. Any other start marks the connection as wanted and calls doConnect, which creates the
 * adapter on first use and requests ONLINE. The adapter's callback reports state changes:
 * DISCONNECTED goes to connectionFailed, which either waits for the network or schedules
 * RECONNECT_ALARM, and the alarm receiver calls doConnect again. mConnectionDemanded, cleared by
 * manualDisconnect, gates every automatic reconnect.
 */
package com.galtaria.app.chat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class XMPPService extends Service {

	private static final String RECONNECT_ALARM = "com.galtaria.app.chat.RECONNECT_ALARM";
	/**
	 * The backoff ceiling, in seconds (ten minutes).
	 */
	private static final int RECONNECT_MAXIMUM = 10*60;
	/**
	 * The first retry delay, in seconds; restored on ONLINE and on a reconnect action.
	 */
	private static final int RECONNECT_AFTER = 5;
	/**
	 * Set by an ordinary start, cleared by manualDisconnect. While false, neither connectionFailed
	 * nor the alarm schedules another attempt.
	 */
	private AtomicBoolean mConnectionDemanded = new AtomicBoolean(false);
	private int mReconnectTimeout = RECONNECT_AFTER;
	private Intent mAlarmIntent = new Intent(RECONNECT_ALARM);
	private PendingIntent mPAlarmIntent;
	private BroadcastReceiver mAlarmReceiver = new ReconnectAlarmReceiver();
	
	private SmackableImp mSmackable;
	/**
	 * Taken from each start intent and passed along with every ONLINE request.
	 */
	private boolean create_account = false;
	private Handler mMainHandler = new Handler();
	/**
	 * 定义Binder实例，当bindService时向外提供，简化通信逻辑
	 */
	private Binder mBinder = new LocalBinder();
	public class LocalBinder extends Binder {
		public XMPPService getService() {
			return XMPPService.this;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind for later binds.
		return true;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// A single PendingIntent with request code 0, so each alarm set in connectionFailed
		// replaces the previous one, and onDestroy can cancel it.
		mPAlarmIntent = PendingIntent.getBroadcast(this, 0, mAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Registered at runtime, so alarms are heard only while the service lives; onDestroy
		// unregisters it.
		registerReceiver(mAlarmReceiver, new IntentFilter(RECONNECT_ALARM));

		ChatBroadcastReceiver.initNetworkStatus(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//取消定时重连
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(mPAlarmIntent);
		//取消回调并断开连接
		if(null != mSmackable) {
			// Clears the wanted flag before going offline, so the state change it causes schedules
			// no reconnect.
			manualDisconnect();
			mSmackable.unRegisterCallback();
		}
		//取消广播
		unregisterReceiver(mAlarmReceiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Timber.d("onStartCommand(), mConnectionDemanded="+mConnectionDemanded.get());
		if(null != intent) {
			// Read before the action check, so it also applies to a reconnect.
			create_account = intent.getBooleanExtra("create_account", false);
			//通知断开
			if ("disconnect".equals(intent.getAction())) {
				// The wanted flag stays set, so the resulting DISCONNECTED state still goes
				// through connectionFailed.
				failConnection("conn_no_network");
				return START_STICKY;
			//强制重连
			} else if ("reconnect".equals(intent.getAction())) {
				// Drops the current session, resets the backoff and connects at once instead of
				// waiting for the alarm.
				failConnection("conn_no_network");
				mReconnectTimeout = RECONNECT_AFTER;
				doConnect();
				return START_STICKY;
			//应用保活
			} else if ("ping".equals(intent.getAction()) && null != mSmackable) {
				mSmackable.sendServerPing();
				return START_STICKY;
			}
		}

		// Reached for a null intent, as on a sticky restart, and for any other action.
		mConnectionDemanded.set(true);
		doConnect();
		return START_STICKY;
	}
	
	public void sendMessage(int userId, String message) {
		if (mSmackable != null) {
			mSmackable.sendMessage(userId, message);
		} else {
			// Without an adapter the message goes through SmackableImp's static offline path.
			SmackableImp.sendOfflineMessage(this, userId, message);
		}
	}

	public boolean isAuthenticated() throws RemoteException {
		return mSmackable != null ? mSmackable.isAuthenticated() : false;
	}

	private void doConnect() {
		if (null == mSmackable)
			createAdapter();
		// Requests ONLINE even when already online; the adapter decides what that means.
		mSmackable.requestConnectionState(ConnectionState.ONLINE, create_account);
	}

	private NetworkInfo getNetworkInfo() {
	    final ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
	    return connMgr.getActiveNetworkInfo();
	}
	
	private boolean networkConnected() {
		NetworkInfo info = getNetworkInfo();
		return (info != null && info.isConnected());
	}
	
	private boolean networkConnectedOrConnecting() {
		NetworkInfo info = getNetworkInfo();
		return (info != null && info.isConnectedOrConnecting());
	}

	private void failConnection(String reason) {
		logInfo("failConnection: " + reason);
		if (null != mSmackable)
			mSmackable.requestConnectionState(ConnectionState.DISCONNECTED);
	}

	void logInfo(String log) {
		Timber.d(log);
	}

	/** 连接XMPP服务器失败处理函数 */
	private void connectionFailed(String reason) {
		logInfo("connectionFailed: " + reason);

		// 移除状态，重连
		if (!networkConnected()) {
			mSmackable.requestConnectionState(ConnectionState.RECONNECT_NETWORK);
		} else if (mConnectionDemanded.get()) {
			mSmackable.requestConnectionState(ConnectionState.RECONNECT_DELAYED);

			logInfo("connectionFailed(): registering reconnect in " + mReconnectTimeout + "s");
			AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			// RTC_WAKEUP fires even with the device asleep; the delay is converted from seconds to
			// milliseconds.
			alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mReconnectTimeout * 1000, mPAlarmIntent);

			// Delays run 5, 10, 20, 40, 80, 160, 320 and then 600, because 640 exceeds the
			// ceiling.
			mReconnectTimeout = mReconnectTimeout * 2;
			if (mReconnectTimeout > RECONNECT_MAXIMUM)
				mReconnectTimeout = RECONNECT_MAXIMUM;
		} else {
			connectionClosed();
		}
	}

	/** 连接状态为未连接状态处理函数 */
	private void connectionClosed() {
		logInfo("connectionClosed.");
	}
	
	private class ReconnectAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent i) {
			logInfo("Alarm received.");
			// An alarm left over after manualDisconnect is ignored.
			if (!mConnectionDemanded.get()) {
				return;
			}
			// Skips the attempt if some other path already brought the connection back.
			if (mSmackable != null
					&& mSmackable.getConnectionState() == ConnectionState.ONLINE) {
				Timber.e("Reconnect attempt aborted: we are connected again!");
				return;
			}
			doConnect();
		}
	}

	public void manualDisconnect() {
		mConnectionDemanded.set(false);
		performDisconnect();
	}

	public void performDisconnect() {
		if (null != mSmackable)
			mSmackable.requestConnectionState(ConnectionState.OFFLINE);
	}

	private void createAdapter() {
		// Turns on Smack's debug output for connections created after this point.
		System.setProperty("smack.debugEnabled", "true");
		try {
			mSmackable = new SmackableImp(XMPPService.this);
		} catch (NullPointerException e1) {
			e1.printStackTrace();
		}
		// State changes drive the reconnect cycle; the message and roster callbacks only log.
		mSmackable.registerCallback(new XMPPServiceCallback() {
			@Override
			public void newMessage(String from, String message,
					boolean silent_notification) {
				logInfo("notification: " + from);
			}

			@Override
			public void messageError(String from, String error,
					boolean silent_notification) {
				logInfo("error notification: " + from);
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void rosterChanged() {
			}

			@Override
			public void connectionStateChanged() {
				switch (mSmackable.getConnectionState()) {
				case DISCONNECTED:
					connectionFailed("连接断开");
					break;
				case ONLINE:
					// A successful connection resets the delay, so the next failure starts again
					// at 5 seconds.
					mReconnectTimeout = RECONNECT_AFTER;
					break;
				default:
					break;
				}
			}
		});
	}
}
