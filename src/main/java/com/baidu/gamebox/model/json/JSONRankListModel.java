/*
 * Rank list response: a JSON collection model whose items are App objects.
 */
package com.baidu.gamebox.model.json;

import com.baidu.gamebox.app.App;

public class JSONRankListModel extends JSONCollectionModel<App> {

}
