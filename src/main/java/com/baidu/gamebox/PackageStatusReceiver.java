/*
 * Keeps the local app records in step with package broadcasts. A fresh install goes to refreshApp
 * and onAppInstalled. An update, or an added package that replaces an existing one, goes to
 * updateApp and onAppUpdated. A real removal of another package goes to onAppRemoved and then
 * removeApp. Each package named when external apps become available is handled as an update.
 */
package com.baidu.gamebox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.gamebox.util.LocalAppManager;
import com.baidu.gamebox.util.Logger;

public class PackageStatusReceiver extends BroadcastReceiver
{
	private static final String TAG = PackageStatusReceiver.class.getSimpleName();
	
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		Logger.debug(TAG, "onReceive >> action: " + action);

		if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action))
		{
			String dataString = intent.getDataString();
			if (dataString != null) {
				// The data string is a URI such as package:com.example.game; the text after the
				// first colon is the package name. With no colon, indexOf gives -1 and the whole
				// string is kept.
				String packageName = dataString.substring(dataString.indexOf(':') + 1);
				if (packageName != null && !"".equals(packageName)) {
					if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
						Logger.debug(TAG, "install one app > onReceive >> action: " + action + ", packageName: " + packageName);
						LocalAppManager.refreshApp(context, packageName);
						AppManager.onAppInstalled(context, packageName);
					} else {
						LocalAppManager.updateApp(context, packageName);
						AppManager.onAppUpdated(context, packageName);
					}
				}
			}
		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			String dataString = intent.getDataString();
			if (dataString != null) {
				String packageName = dataString.substring(dataString.indexOf(':') + 1);
				if (packageName != null && !"".equals(packageName)) {
					// Removals of this app itself are skipped. So are removals that are part of a
					// replace, which the added and replaced broadcasts then handle as an update.
					if (!packageName.equals(context.getPackageName()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
						Logger.debug(TAG, "uninstall one app > onReceive >> action: " + action + ", packageName: " + packageName);
						// AppManager drops the local_game row, and tells the tabs, before removeApp drops
						// the usage record held in that same row.
						AppManager.onAppRemoved(context, packageName);
						LocalAppManager.removeApp(context, packageName);
					}
				}
			}
		} else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
			String[] packageNames = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
			if (packageNames != null && packageNames.length != 0) {
				// Every package of the changed list is updated.
				for (String packageName : packageNames) {
				if (packageName != null && !"".equals(packageName)) {
					Logger.debug(TAG, "replace one app > onReceive >> action: " + action + ", packageName: " + packageName);
					LocalAppManager.updateApp(context, packageName);
					AppManager.onAppUpdated(context, packageName);
				}
				}
			}
		}
	}
}
