/*
 * Shares one c instance created at class load; post hands sticky events to its m and others to its
 * j.
 */
package de.dw.mobile.data;

import org.greenrobot.eventbus.c;

public final class BusProvider {
	private static c sBus;

	static {
		sBus = new c();
	}

	private BusProvider() {
	}

	public static c getBus() {
		return sBus;
	}

	public static void post(Object event, boolean sticky) {
		if (sticky) {
			sBus.m(event);
		} else {
			sBus.j(event);
		}
	}
}
