/*
 * Creates notifiers by reflection and keeps each one it creates, so they can later be hidden and
 * dropped together.
 */
package jp.quatenex.lineantivirus.android.common;

import android.app.NotificationManager;
import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class NotifierManager {
	public final ArrayList<Notifier> notifierList = new ArrayList<Notifier>();

	/**
	 * Calls clazz's first public constructor with (context, NotificationManager, notiId), so the
	 * subclass must take those three in that order. On a caught reflection failure it prints the
	 * trace, adds nothing and returns null.
	 */
	public Notifier registerNotifier(Context context, Class clazz, int notiId) {
		Notifier notifier = null;
		try {
			Constructor ct = clazz.getConstructors()[0];
			NotificationManager mNotiManger = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			notifier = (Notifier) ct.newInstance(new Object[] { context,mNotiManger,notiId });
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if (notifier != null) {
			this.notifierList.add(notifier);
		}
		return notifier;
	}

	/**
	 * Cancels every notification of the app, tagged ones and id 7777 included, and leaves
	 * notifierList as it is.
	 */
	public void hideAllNotification(Context context) {
		try {
			((NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		} catch (SecurityException e) {
		}
	}
	/**
	 * hide() runs first, so the notifier's notice is gone before it leaves the list.
	 */
	public void remove(Notifier notifier) {
		notifier.hide();
		notifierList.remove(notifier);
	}

	public void removeAll() {
		// iterate over a copy, remove() changes the list
		for (Notifier n : new ArrayList<Notifier>(notifierList)) {
			remove(n);
		}
	}

	/**
	 * Returns the live list, so changes made by callers affect this manager.
	 */
	public ArrayList<Notifier> getNotifiers() {
		return this.notifierList;
	}

}
