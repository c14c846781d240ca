/*
 * Timer task that calls the fragment's tracking request on each run, passing a new callback that
 * shares this task's reply counter.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.tracking;

import log.AppLog;

import java.util.TimerTask;

class OrderPollTask extends TimerTask {
	final BaseTrackingFragment fragment;
	int pollCount = 0;

	OrderPollTask(BaseTrackingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		AppLog.debug("polling req #" + pollCount);
		fragment.switchTracking(fragment.getOrderStatus(), new OrderPollCallback(this));
	}
}
