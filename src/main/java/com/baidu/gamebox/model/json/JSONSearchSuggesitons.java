/*
 * Suggestion reply: q holds the query and getSearchSuggesitons returns the list s as it is,
 * possibly null.
 */
package com.baidu.gamebox.model.json;

import java.util.ArrayList;

/**
 * 联想词接口的返回，联想词在"s"中（同SuggestionData）
 */
public class JSONSearchSuggesitons extends JSONBase {

    public String q;
    public ArrayList<String> s;

    public ArrayList<String> getSearchSuggesitons() {
        return s;
    }
}
