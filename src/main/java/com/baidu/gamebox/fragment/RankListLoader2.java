/*
 * Builds paged GET requests for a keyword search and turns the reply into an app list.
 * buildRequest asks for 20 items, starting at the count already loaded. handleHttpResult strips
 * the reply's parentheses before handing it to the base ListLoader. parseList wraps the parsed
 * apps in a rank-list model whose status is set to 0.
 */
package com.baidu.gamebox.fragment;

import android.content.Context;

import com.baidu.asynchttp.HttpRequestTask;
import com.baidu.asynchttp.HttpUtils;
import com.baidu.asynchttp.ResponseListener;
import com.baidu.gamebox.ServerUrls;
import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.AppListParser;
import com.baidu.gamebox.model.json.JSONCollectionModel;
import com.baidu.gamebox.model.json.JSONRankListModel;
import com.baidu.gamebox.util.Logger;
import com.baidu.gamebox.util.ParenthesisUtils;
import com.baidu.gamebox.util.UrlEncoder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public final class RankListLoader2 extends com.baidu.gamebox.loader.ListLoader<App> {

	private String keyword;

	public RankListLoader2(Context paramContext,
			com.baidu.gamebox.util.MessageHost paramMessageHost, String type) {
		super(paramContext, paramMessageHost);
		keyword = type;
	}

	@Override
	protected final HttpRequestTask buildRequest(ResponseListener listener) {
		List<NameValuePair> localArrayList = new ArrayList();
		localArrayList.add(new BasicNameValuePair("word", UrlEncoder
				.encode(keyword)));
		localArrayList.add(new BasicNameValuePair("type", "jsonp"));
		localArrayList.add(new BasicNameValuePair("ie", "utf-8"));
		// pn is the offset and rn is the page size. For example, after two full pages
		// getLoadedCount is 40, so the next request asks for items 40 to 59.
		localArrayList.add(new BasicNameValuePair("pn", "" + getLoadedCount()));
		localArrayList.add(new BasicNameValuePair("rn", "20"));
		localArrayList.add(new BasicNameValuePair("game_type", "2"));
		String url = ServerUrls.getHost() + "/g?"
				+ HttpUtils.buildQueryString(localArrayList);

		Logger.debug(TAG, "getHttpUriRequest:" + url);
		return new HttpRequestTask(new HttpGet(url), listener);
	}

	@Override
	protected final void handleHttpResult(String result) {
		// The request asks for jsonp, so the body goes through stripParentheses before the base
		// class handles it.
		result = ParenthesisUtils.stripParentheses(result);
		super.handleHttpResult(result);
	}

	@Override
	protected final JSONCollectionModel<App> parseList(String json) {
		JSONRankListModel localJSONRankListModel = new JSONRankListModel();
		// The status is always set to 0 here, whatever the reply contains; the list itself comes
		// from parseAldApps.
		localJSONRankListModel.setStatus(0);
		localJSONRankListModel.setData(AppListParser.parseAldApps(json));
		return localJSONRankListModel;
	}
}
