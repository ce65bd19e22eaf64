package com.cysanix.smarttouch.sem;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import com.cysanix.smarttouch.sem.tools.common.STIllegarAidPermissionException;
import com.cysanix.smarttouch.sem.tools.common.STIllegarCompPermissionException;
import com.cysanix.smarttouch.sem.tools.dao.SEMAppInfo;
import com.cysanix.smarttouch.sem.tools.smartcard.AbstractSmartcard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.cymetor.utils.LOG;

/**
 * Stand-in for SK's SmartTouch SEM library (com.cysanix.smarttouch.sem, no public artifact): the one binding to the SEIO agent app (com.cysanix.seio/.SEIOService).
 * The agent is asked (transaction AUTH: service id, package) which components and applets this package may use and
 * answers the ICCID; the smartcard it hands out sends APDUs through the agent (OPEN, TRANSMIT, CLOSE).
 */
public class GlobalRepository {

	public static final String SEIO_PACKAGE = "com.cysanix.seio";
	public static final String SEIO_SERVICE = "com.cysanix.seio.SEIOService";
	public static final int AUTH = IBinder.FIRST_CALL_TRANSACTION, OPEN = AUTH + 1, TRANSMIT = AUTH + 2, CLOSE = AUTH + 3;

	private static GlobalRepository instance;
	private final Context context;
	private IBinder agent;
	private final List<AbstractSEM> waiting = new ArrayList<>();
	private List<String> components = new ArrayList<>();
	private List<String> applets = new ArrayList<>();
	private String iccid;

	private GlobalRepository(Context context) {
		this.context = context;
	}

	public static synchronized GlobalRepository getInstance(Context context) {
		if (instance == null) instance = new GlobalRepository(context.getApplicationContext() == null ? context : context.getApplicationContext());
		return instance;
	}

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			agent = service;
			List<AbstractSEM> sems = new ArrayList<>(waiting);
			waiting.clear();
			for (AbstractSEM sem : sems) authorize(sem, sem.m_strStId, sem.m_onSEManagerConnection, true);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			agent = null;
		}
	};

	/** binds the agent with the rights the agent grants this package for stId */
	void requestBind(AbstractSEM sem, String stId, SEManagerConnection conn) {
		bind(sem, stId, conn);
	}

	/** binds the agent for a component that needs no granted rights (its own checks apply) */
	public void requestBindWithoutRight(AbstractSEM sem, String stId, SEManagerConnection conn) {
		bind(sem, stId, conn);
	}

	private void bind(AbstractSEM sem, String stId, SEManagerConnection conn) {
		if (agent != null) {
			authorize(sem, stId, conn, true);
			return;
		}
		waiting.add(sem);
		if (waiting.size() > 1) return;
		Intent intent = new Intent().setClassName(SEIO_PACKAGE, SEIO_SERVICE);
		boolean bound = false;
		try {
			bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			LOG.error(e);
		}
		if (!bound) {
			waiting.clear();
			sem.setState(-30);
			conn.onServiceDisconnected(sem.getCompID(), -30);
		}
	}

	private void authorize(AbstractSEM sem, String stId, SEManagerConnection conn, boolean notify) {
		int state = -10;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeString(stId);
			data.writeString(context.getPackageName());
			agent.transact(AUTH, data, reply, 0);
			if (reply.readInt() == 1) {
				components = Arrays.asList(reply.createStringArray());
				applets = Arrays.asList(reply.createStringArray());
				iccid = reply.readString();
				state = 50;
			} else {
				state = reply.readInt();
			}
		} catch (Exception e) {
			LOG.error(e);
		} finally {
			data.recycle();
			reply.recycle();
		}
		sem.setState(state);
		if (state == 50) conn.onServiceConnected(sem.getCompID());
		else conn.onServiceDisconnected(sem.getCompID(), state);
	}

	public AbstractSmartcard getISmartcard() {
		if (agent == null) return null;
		return new AbstractSmartcard() {
			@Override
			public int connect() {
				Parcel reply = call(OPEN, null);
				try {
					return reply == null ? -1 : reply.readInt();
				} finally {
					if (reply != null) reply.recycle();
				}
			}

			@Override
			public void disconnect() {
				Parcel reply = call(CLOSE, null);
				if (reply != null) reply.recycle();
			}

			@Override
			public byte[] transmit(byte[] apdu) {
				Parcel reply = call(TRANSMIT, apdu);
				try {
					return reply == null ? null : reply.createByteArray();
				} finally {
					if (reply != null) reply.recycle();
				}
			}
		};
	}

	private Parcel call(int code, byte[] apdu) {
		IBinder binder = agent;
		if (binder == null) return null;
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeString(context.getPackageName());
			if (apdu != null) data.writeByteArray(apdu);
			binder.transact(code, data, reply, 0);
			reply.setDataPosition(0);
			return reply;
		} catch (Exception e) {
			LOG.error(e);
			reply.recycle();
			return null;
		} finally {
			data.recycle();
		}
	}

	public void checkPermissionComponents(String compId) throws STIllegarCompPermissionException {
		if (!components.contains(compId)) throw new STIllegarCompPermissionException("***** component not permitted : " + compId);
	}

	public void checkPermissionApplets(String aid) throws STIllegarAidPermissionException {
		for (String a : applets) {
			if (a.equalsIgnoreCase(aid)) return;
		}
		throw new STIllegarAidPermissionException("***** applet not permitted : " + aid);
	}

	public SEMAppInfo getAppInfo(String compId) {
		return new SEMAppInfo(context.getPackageName(), compId);
	}

	public String availableIccid() {
		return iccid;
	}

	void unbind() {
		if (agent != null) {
			agent = null;
			context.unbindService(connection);
		}
	}
}
