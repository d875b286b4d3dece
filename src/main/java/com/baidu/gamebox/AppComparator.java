package com.baidu.gamebox;

import android.text.TextUtils;

import com.baidu.gamebox.app.LocalApp;

import java.util.Comparator;

/**
 * Comparator that ties a particular sort ordering to LocalApp objects.
 */
final class AppComparator implements Comparator {
	/**
	 * Checks run in order: having a latest app sorts first, equal display names tie, then an
	 * updatable app sorts after a non-updatable one, then collator order.
	 */
	@Override
	public final int compare(Object app1, Object app2) {
		LocalApp la1 = (LocalApp) app1;
		LocalApp la2 = (LocalApp) app2;
		// Every branch overwrites this initial value.
		int ret = -1;
		if (la1.getLatestApp() != null && la2.getLatestApp() == null) {
			// only the first has a latest app
			ret = -1;
		} else if (la2.getLatestApp() != null && la1.getLatestApp() == null) {
			// only the second has a latest app
			ret = 1;
		} else if (TextUtils.equals(la1.getDisplayNameText(),
				la2.getDisplayNameText())) {
			// same display name
			ret = 0;
		} else if (la1.isUpdateAvailable() && !la2.isUpdateAvailable()) {
			// only one is upgradable
			ret = 1;
		} else if (!la1.isUpdateAvailable() && la2.isUpdateAvailable()) {
			// only one is upgradable
			ret = -1;
		} else {
			// default alphabet order
			ret = AppManager.collator.compare(la1.getDisplayNameText(),
					la2.getDisplayNameText());
		}
		return ret;
	}

}
