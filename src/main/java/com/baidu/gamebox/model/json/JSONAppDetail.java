/*
 * Wraps a detail response whose game_item_list holds app records, and reads only the first record
 * through null-tolerant getters. isValid gates every record getter. When the list is absent, null
 * or empty, string getters return "", numeric ones return 0, getVersionCode returns -1, and list
 * getters return null. populateApp chains these getters into a new App, so its defaults follow the
 * same rules. head carries the CDN header that callers pass back into getCdnUrl.
 */
package com.baidu.gamebox.model.json;

import android.text.TextUtils;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.App.AppFlagLabel;
import com.baidu.gamebox.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class JSONAppDetail extends JSONBase {

    /**
     * Its data entries expose the JSONApp fields (recommend, img_list, tips) as well as the base
     * ones.
     */
    JSONAppList game_item_list;
    JSONCdnHeader head;

    public String getName() {
        return isValid() ? game_item_list.data.get(0).name : "";
    }

    public String getLabel() {
        return isValid() ? game_item_list.data.get(0).appname : "";
    }

    public String getPkgName() {
        return isValid() ? game_item_list.data.get(0).package_name : "";
    }

    public String getSource() {
        return isValid() ? game_item_list.data.get(0).source : "";
    }

    /**
     * Requires at least one record; any records after the first are never read.
     */
    public boolean isValid() {
        return game_item_list != null && game_item_list.data != null
                && game_item_list.data.size() > 0;
    }

    public String getIconUrl() {
        return isValid() ? game_item_list.data.get(0).logo_url : "";
    }

    /**
     * header and width go straight to the first record's logo image to build its display URL.
     */
    public String getCdnUrl(JSONCdnHeader header, int width) {
        return isValid() ? game_item_list.data.get(0).logo.getDisplayUrl(header,
                width) : "";
    }

    /**
     * A null id maps to 0 instead of being unboxed.
     */
    public int getId() {
        if (isValid()) {
            return game_item_list.data.get(0).id == null ? 0 : game_item_list.data.get(0).id;
        } else {
            return 0;
        }
    }

    public int getApkId() {
        if (isValid()) {
            return game_item_list.data.get(0).apkid == null ? 0 : game_item_list.data.get(0).apkid;
        } else {
            return 0;
        }
    }

    public int getDownloadCount() {
        if (isValid()) {
            return game_item_list.data.get(0).download_times == null ? 0
                    : game_item_list.data.get(0).download_times;
        } else {
            return 0;
        }
    }

    public int getRate() {
        if (isValid()) {
            return game_item_list.data.get(0).rating == null ? 0
                    : game_item_list.data.get(0).rating;
        } else {
            return 0;
        }
    }

    public String getDownloadUrl() {
        return isValid() ? game_item_list.data.get(0).down_url : "";
    }

    public long getSize() {
        if (isValid()) {
            return game_item_list.data.get(0).size == null ? 0 : game_item_list.data.get(0).size;
        } else {
            return 0;
        }
    }

    public String getVersionName() {
        return isValid() ? game_item_list.data.get(0).version_name : "";
    }

    /**
     * -1 means absent, empty or unparsable; for example "12a" and "" both give -1.
     */
    public int getVersionCode() {
        if (isValid()) {
            try {
                return Integer.parseInt(game_item_list.data.get(0).version_code);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns null when the record has no label list. Parsing stops at the first non-integer
     * status, which is logged, and the labels built so far are returned; statuses "1","x","2" give
     * one label.
     */
    public List<AppFlagLabel> getAppFlagLabel() {
        if (isValid()) {
            ArrayList<JSONAppFlagLabel> jsonAppFlagLabels = game_item_list.data.get(0).reserved1;
            if (jsonAppFlagLabels != null) {
                List<AppFlagLabel> appFlagLabels = new ArrayList<AppFlagLabel>();
                try {
                    for (JSONAppFlagLabel jsonAppFlagLabel : jsonAppFlagLabels) {
                        AppFlagLabel flagLabel = new AppFlagLabel();
                        flagLabel.info = jsonAppFlagLabel.info;
                        flagLabel.status = Integer.parseInt(jsonAppFlagLabel.status);
                        appFlagLabels.add(flagLabel);
                    }
                } catch (NumberFormatException exception) {
                    Logger.debug("JSONAppDetail", exception.getMessage());
                }
                return appFlagLabels;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public String getCategory() {
        return isValid() ? game_item_list.data.get(0).category : "";
    }

    public String getLanguage() {
        return isValid() ? game_item_list.data.get(0).language : "";
    }

    public String getLastUpdateTime() {
        return isValid() ? game_item_list.data.get(0).last_update : "";
    }

    public String getDescription() {
        return isValid() ? game_item_list.data.get(0).description : "";
    }

    /**
     * For example "a.jpg;b.jpg" gives two entries; a blank value or an invalid response gives
     * null.
     */
    public String[] getThumbs() {
        String thumbs = isValid() ? game_item_list.data.get(0).thumbnail : "";
        return TextUtils.isEmpty(thumbs) ? null : thumbs.split(";");
    }

    public List<JSONAppBase> getRecomend() {
        return isValid() ? game_item_list.data.get(0).recommend : null;
    }

    public JSONCdnHeader getCdnHeader() {
        return head;
    }

    public ArrayList<JSONImage> getImageList() {
        return isValid() ? game_item_list.data.get(0).img_list : null;
    }

    public ArrayList<JSONApp.Tip> getTipList() {
        return isValid() ? game_item_list.data.get(0).tips : null;
    }

    /**
     * Gives 0 when the response is invalid or the value is blank.
     */
    public int getLowestAPI() {
        return isValid() && !TextUtils.isEmpty(game_item_list.data.get(0).min_sdk_version)
                ? Integer.parseInt(game_item_list.data.get(0).min_sdk_version) : 0;
    }

    public App populateApp() {
        if (isValid()) {
            App app = new App();
            // The ids are built from the int getters, so a missing id becomes "0" rather than
            // null.
            app.setId("" + getId());
            app.setApkId("" + getApkId());
            app.setPackageName(getPkgName());
            app.setDownloadUrl(getDownloadUrl());
            app.setSize(getSize());
            app.setLogoUrl(getIconUrl());
            app.setName(getName());
            app.setLabel(getLabel());
            app.setVersionCode(getVersionCode());
            app.setVersionName(getVersionName());
            app.setCategory(getCategory());
            app.setDescription(getDescription());
            app.setDownloadCount(getDownloadCount());
            app.setRate(getRate());
            // May pass null when the record has no labels.
            app.setFlagLabels(getAppFlagLabel());
            app.setSource(getSource());
            app.setMinSdkVersion(getLowestAPI());
            return app;
        } else {
            return null;
        }
    }
}
