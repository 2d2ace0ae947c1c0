/*
 * Every ten seconds, samples the received and sent byte counts for one uid. It logs them, their
 * total, and the change since the previous sample, then stores the sample in static fields of
 * AiContactApplication. The loop has no exit.
 */
package com.fenrelix.aicontact;

import android.util.Log;

import com.fenrelix.aicontact.util.NetUtil;

public class TrafficMonitor extends Thread {
	final AiContactApplication app;
	int uid = 0;
	
	public TrafficMonitor(AiContactApplication context, int uid) {
		app = context;
		this.uid = uid;
	}
	
	@Override
	public void run() {
		while (true) {
			long fun_rcv = NetUtil.getRxBytes(uid);
			long fun_snd = NetUtil.getTxBytes(uid);
			long file_count = fun_rcv + fun_snd;
			
			// The static fields hold the previous sample's rx, tx and total counts; the first pass
			// diffs against their initial values.
			long fun_rcv_differ = fun_rcv - AiContactApplication.lastRxBytes;
			long fun_snd_differ = fun_snd - AiContactApplication.lastTxBytes;
			long fun_count_differ = file_count - AiContactApplication.lastTotalBytes;
			
			Log.e(AiContactApplication.TAG, "fun_rcv=" + fun_rcv + " fun_snd=" + fun_snd + " file_count=" + file_count);
			Log.e(AiContactApplication.TAG, "fun_rcv_differ=" + fun_rcv_differ + " fun_snd_differ=" + fun_snd_differ 
					+ " fun_count_differ=" + fun_count_differ);
			
			// This sample is saved so the next pass takes its difference from it.
			AiContactApplication.lastRxBytes = fun_rcv;
			AiContactApplication.lastTxBytes = fun_snd;
			AiContactApplication.lastTotalBytes = file_count;
			
			try {
				// An interrupt during the sleep is only printed, and sampling continues.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	
}
