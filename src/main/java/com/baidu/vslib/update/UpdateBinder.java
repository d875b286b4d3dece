/*
 * Binder handed to clients of UpdateService; each method forwards straight to that service,
 * passing progress values, writing its running flag, or cancelling its notification.
 */
package com.baidu.vslib.update;

import android.os.Binder;

public final class UpdateBinder extends Binder
{
	final UpdateService service;

	public UpdateBinder(UpdateService service)
	{
		this.service = service;
	}

	public final void updateProgress(int total, int fgid)
	{
		UpdateService.updateProgress(this.service, total, fgid);
	}

	public final void setSilent(boolean silent)
	{
		this.service.running = silent;
	}

	public final void checkNow()
	{
		this.service.cancelNotification();
	}
}
