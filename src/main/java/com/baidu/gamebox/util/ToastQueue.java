package com.baidu.gamebox.util;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.gamebox.GameBoxApplication;

import java.util.ArrayList;

/**
 * Toast队列类，先进先出顺序显示Toast
 */
public final class ToastQueue {
	
	/**
	 * The message now on screen. It is always the queue head, and both fields are guarded by the
	 * pendingMessages lock.
	 */
	static String currentMessage = null;
	static ArrayList<String> pendingMessages = new ArrayList<String>();
	
	/**
	 * 字符串资源显示到Toast中
	 * @param resourceId 字符串资源id
	 */
	public static void showStringResource(int resourceId) {
		final GameBoxApplication app = GameBoxApplication.getInstance2();
		if(app != null){
			String message = app.getString(resourceId);
			ToastQueue.enqueueToast(message);
		}
	}
	
    /**
     * Does not lock by itself; callers must hold the pendingMessages lock.
     */
    public static void removeCurrent() {
        if (!TextUtils.isEmpty(currentMessage)) {
            if (!pendingMessages.isEmpty() && currentMessage.equals(pendingMessages.get(0))) {
                pendingMessages.remove(0);
            }
            
            currentMessage = null;
        }
    }
    
    /**
     * 显示message到Toast的任务队列中
     * @param message 待显示的message
     */
    public static void enqueueToast(String message) {
        // Null or empty messages are ignored, and a message already pending is not added again.
        if (!TextUtils.isEmpty(message)) {
           final GameBoxApplication app = GameBoxApplication.getInstance2();
           synchronized (pendingMessages) {
               if (null != app) {
                   boolean exist = false;
                   if (!pendingMessages.isEmpty()) {
                       int NUM = pendingMessages.size();
                       for(int i = 0; i<NUM; i++) { 
                    	   if(TextUtils.equals(message, pendingMessages.get(i))) { 
                    		   exist = true;
                    		   break;
                    	   }
                       }
                   }
                   if(!exist) {
                       pendingMessages.add(message);
                       // A runnable is started only when the queue goes from empty to one. It
                       // re-posts itself until the queue drains, so starting another would show
                       // messages twice.
                       if (pendingMessages.size() == 1) {
                           try {
                               // This needs a Looper on the calling thread. If there is none, the
                               // exception is swallowed, the message stays queued and no runnable
                               // starts.
                               final Handler handler = new Handler();
                               handler.post(new ToastRunnable(app, handler));
                           } catch (RuntimeException e) {

                           }                           
                       }
                   }
               } else {
                   // Without an application nothing can be shown, so all pending messages are
                   // dropped.
                   pendingMessages.clear();
               }
           }
        }
    }
}
