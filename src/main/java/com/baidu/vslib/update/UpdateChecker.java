/*
 * Coordinates update checks for an activity. checkForUpdate queues a repeat message on the handler
 * and starts a fresh UpdateCheckTask, cancelling one that is still running. checkVersion, called
 * by that task in the background, fetches the version JSON and classifies it into an UpdateResult.
 * showUpdateDialog then builds the prompt and its listeners. The package-private fields
 * updateInfo, appUrl and silent, plus the static dialog, are written by the task and read by the
 * listeners.
 */
package com.baidu.vslib.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.vslib.StringIds;
import com.baidu.vslib.WidgetIds;
import com.baidu.vslib.dialog.DialogBuilder;
import com.baidu.vslib.dialog.UpdateDialog;
import com.baidu.vslib.remote.JsonUtils;
import com.baidu.vslib.remote.RemoteApi;
import com.baidu.vslib.util.Constants;
import com.baidu.vslib.util.VslibPreferences;
import com.baidu.vslib.util.VslibUtils;

import java.util.Date;

import org.json.JSONObject;

public class UpdateChecker {

	public static final String				TAG			= VslibUtils.getSimpleName( UpdateChecker.class );

	private final int						periodHours = 48;

	/**
	 * Static, so only one update dialog is tracked per process; UpdateDialogClickListener reads
	 * its checkbox through this field.
	 */
	static UpdateDialog						dialog;

	/**
	 * Recommended-app JSON set by UpdateCheckTask; it stays null if that fetch never succeeded.
	 */
	JSONObject								updateInfo;

	boolean									silent		= false;

	String									appUrl		= "";

	final Context context;
	final UpdateCallback text;

	public UpdateChecker(Activity context, UpdateSource config, UpdateCallback t){
		this( context, config, t, false );
	}

	public UpdateChecker(Activity act, UpdateSource config, UpdateCallback t, boolean silent){

		this.context = act;
		this.config = config;
		this.text = t;
		this.silent = silent;
	}

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, the delay before the next queued check.
	 */
	private final long		checkIntervalMillis	= 24 * 60 * 60 * 1000;
	private final int		initialDelay		= 0;

	/**
	 * scheduleCheck and cancelCheck post and remove what-0 messages on this handler.
	 */
	private final Handler	handler				= new UpdateHandler( this );

	public final void checkForUpdate() {
		// Without a text callback nothing is scheduled or started.
		if (text != null) {
			scheduleCheck( checkIntervalMillis );

			if ( text != null ) {
				if ( updateTask != null && updateTask.getStatus() != AsyncTask.Status.FINISHED ) {
					updateTask.cancel( true );
				}
				updateTask = new UpdateCheckTask( this );
				updateTask.execute();
			}
		}
	}

	/**
	 * Removes the pending scheduled message and cancels an unfinished task; a finished task
	 * reference is kept.
	 */
	public final void cancelCheck() {
		if ( handler != null ) {
			handler.removeMessages( 0 );
		}
		if ( updateTask != null && updateTask.getStatus() != AsyncTask.Status.FINISHED ) {
			updateTask.cancel( true );
			updateTask = null;
		}
	}

	final void scheduleCheck(final long timeMillis) {
		// Removing first keeps at most one pending check message.
		handler.removeMessages( 0 );
		handler.sendEmptyMessageDelayed( 0, timeMillis );
	}

	private UpdateCheckTask	updateTask;

	void showUpdateDialog(int buildId, String message, String url, boolean isForce) {
		// Any earlier dialog is closed first; failures while dismissing are ignored.
		if ( dialog != null && dialog.isShowing() ) {
			try {
				dialog.dismiss();
			} catch ( Exception ignored ) {
			}
		}
		DialogBuilder builder = new DialogBuilder( new UpdateDialog( context ), context, text );
		builder.setMessage( message );
		builder.setTitle( text.getDialogTitle() );
		builder.setPositiveButton( text.getUpdateButtonText(), new UpdateDialogClickListener( this, url ) );
		// A non-forced dialog's negative button just dismisses it, while a forced one uses
		// ExitClickListener.
		if ( !isForce ) {
			builder.setNegativeButton( text.getCancelButtonText(), new DismissClickListener( this ) );
		} else {
			builder.setNegativeButton( text.getCancelButtonText(), new ExitClickListener( this ) );
		}
		dialog = builder.create();
		// Forced dialogs cannot be closed by back or outside touch. Only non-forced ones record an
		// ignored build, and their listener fires on any dismissal, including after the update
		// button.
		if (isForce) {
			dialog.setCancelable( false );
			dialog.setCanceledOnTouchOutside( false );
		} else {
			dialog.setOnDismissListener( new UpdateDismissListener( this, buildId ) );
		}

		// Offer the extra download unless it is incomplete, filtered for this channel or already installed
		if(updateInfo!=null) {
			try {
				// A missing attach_download key throws, and the catch leaves the checkbox hidden.
				boolean enable = updateInfo.getBoolean( "attach_download" );
				String appPackage = JsonUtils.getString(updateInfo, "ad_package_name");
				String title = JsonUtils.getString(updateInfo, "ad_app_name");
				JsonUtils.getString(updateInfo, "ad_package_des");
				String url2 = JsonUtils.getString(updateInfo, "ad_package_url");
				String channels = JsonUtils.getString(updateInfo, "ad_filter_channel");

				enable = enable == true;

				if ( enable == true && true == TextUtils.isEmpty( title ) ) {
					enable = false;
				}

				if ( enable == true && true == TextUtils.isEmpty( url2 ) ) {
					enable = false;
				}

				// The filter is a substring match of this build's channel against the channel
				// list.
				if ( enable == true && !TextUtils.isEmpty(channels) && channels.contains(Constants.CHANNEL ) ) {
					enable = false;
				}

				if(enable==true && !TextUtils.isEmpty(appPackage)) {
					boolean bExists = false;
					try{
						// getPackageInfo throws NameNotFoundException when the package is not
						// installed, leaving bExists false.
						context.getPackageManager().getPackageInfo( appPackage, 0 );
						bExists = true;
					} catch ( PackageManager.NameNotFoundException e ) {
					}
					if(bExists == true ) {
						enable = false;
					}
				}

				if(enable == true) {
					// When every check passes, the extra download is offered and pre-checked.
					CheckBox checkBox = (CheckBox) dialog.findViewById( WidgetIds.attachDownloadCheckBox );
					checkBox.setText( context.getString( StringIds.attachDownload, title ) );
					checkBox.setVisibility( View.VISIBLE );
					checkBox.setChecked( true );
				}
			}catch(Exception e) {

			}
		}

		dialog.show();
	}

	final UpdateSource config;

	public final UpdateResult checkVersion(Context ctx, String appKey, ResponseCallback cb) {
		UpdateResult result = UpdateResult.ERROR_CHECK_VERSION;
		try {
			JSONObject externalJson = RemoteApi.getVersion( config.getUpdateUrl(), appKey );
			// The last-checked time is saved only for a non-null response. A null response throws
			// on the next line and ends as ERROR_CHECK_VERSION.
			if ( externalJson != null ) {
				VslibPreferences.getInstance( ctx ).setLastCheckedUpdateTime( new Date() );
			}

			int buildid = Integer.parseInt( externalJson.getString( "buildid" ) );
			int isforce = Integer.parseInt( externalJson.getString( "isforce" ) );

			// For example, with CURRENT_BUILD_ID 100, buildid 101 and isforce "1" give FORCE,
			// isforce "0" gives MAJOR, and buildid 100 is up to date.
			if ( buildid > Constants.CURRENT_BUILD_ID ) {
				if ( cb != null ) {
					// The callback runs before the appurl test, so its exceptions also produce
					// ERROR_CHECK_VERSION.
					cb.onResponse( externalJson );
				}

				// A newer build without a download URL is reported as up to date.
				if ( TextUtils.isEmpty( externalJson.getString( "appurl" ) ) ) {
					result = UpdateResult.ALREADY_UP_TO_DATE;
				} else {
					result = ( 1 == isforce )
							? UpdateResult.NEWER_VERSION_FOUND_FORCE
							: UpdateResult.NEWER_VERSION_FOUND_MAJOR;
				}
			} else {
				result = UpdateResult.ALREADY_UP_TO_DATE;
			}

		} catch ( Exception e ) {
			result = UpdateResult.ERROR_CHECK_VERSION;
		}
		return result;
	}
}
