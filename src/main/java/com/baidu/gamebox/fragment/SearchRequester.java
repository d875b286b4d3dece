/*
 * Sends hot-search and suggestion requests through one ImageLoader from ImageLoaderFactory, each
 * paired with a listener that posts events to the inherited handler. The hot-search request is
 * built once and reused; a suggestion request is rebuilt for every query after any earlier one is
 * cancelled.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;
import android.os.Handler;

import com.baidu.gamebox.model.GameList;
import com.baidu.gamebox.model.SuggestionData;
import com.baidu.gamebox.f.request.ListRequest;
import com.baidu.gamebox.f.request.RequestListener;
import com.baidu.gamebox.f.request.SearchRequest;
import com.baidu.gamebox.util.Logger;
import com.baidu.keepalive.ImageLoader;
import com.baidu.keepalive.ImageLoaderFactory;

public class SearchRequester extends ContextHandlerHolder {
	private static final String TAG = SearchRequester.class.getSimpleName();
	private ImageLoader taskManager;
	private ListRequest hotSearchRequest;
	private SearchRequest suggestRequest;
	private RequestListener hotSearchCallback = new HotSearchCallback(this);
	private RequestListener suggestCallback = new SuggestionCallback(this);
	private RequestListener searchCallback = new SearchCallback(this);

	public SearchRequester(Context context, Handler handler) {
		super(context, handler);
		this.taskManager = ImageLoaderFactory.getInstance(this.context);
	}

	public final void requestHotSearch(GameList gameList) {
		Logger.info(this.getClass().getName(), "startRequestHotSearchs");
		// Built on the first call only, so later gameList arguments are ignored and the same
		// request runs again.
		if (hotSearchRequest == null) {
			hotSearchRequest = new ListRequest(hotSearchCallback, gameList);
		}
		this.taskManager.execute(hotSearchRequest);
	}

	public final void requestSuggestion(String text, SuggestionData context) {
		Logger.debug(TAG, "startRequestSuggestion..keywords=" + text);
		// Cancel before the reference is overwritten, since afterwards the old request is
		// unreachable.
		if (suggestRequest != null) {
			this.taskManager.cancel(suggestRequest);
		}

		// The keywords go into the caller's SuggestionData, which the new request is built from.
		context.setQuery(text);
		suggestRequest = new SearchRequest(suggestCallback, context);
		this.taskManager.execute(suggestRequest);
	}
}
