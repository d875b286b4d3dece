/*
 * Holds one app record as public fields and converts it into an App with toApp. Values stored as
 * strings, such as version_code, extra_flag, min_sdk_version and each label's status, are parsed
 * with Integer.parseInt during conversion. Boxed values are passed to the setters as they are.
 */
package com.baidu.gamebox.model.json;

import android.text.TextUtils;

import com.baidu.gamebox.app.App;
import com.baidu.gamebox.app.App.AppFlagLabel;

import java.util.ArrayList;
import java.util.List;

public class JSONAppBase {

    public Integer id;
    public String name;                     // app name
    public String package_name;             // app package name
    public String version_code;             // version code
    public String version_name;
    public String last_update;
    public String category;
    public Integer download_times;
    public Long size;
    public String apk_md5;
    public String down_url;                 // APP download url
    public Integer rating;
    public String description;
    /**
     * JSONAppDetail.getThumbs splits this string on ';'.
     */
    public String thumbnail;                // thumbnail of app ;separated
    public String language;                 // language of app
    public String info;
    public String extra_flag;
    public String min_sdk_version;
    public String logo_url;                 // app icon url
    public Integer apkid;
    public String appname;
    public String source;
    /**
     * Package-private; JSONAppDetail reads it to build the CDN logo URL.
     */
    JSONImage logo;
    public ArrayList<JSONAppFlagLabel> reserved1;

    /**
     * Returns null when id is null, so callers must check the result before using it.
     */
    public App toApp() {
        if (id == null) {
            return null;
        } else {
            App app = new App();
            app.setId(id.toString());
            app.setApkId(apkid.toString());
            app.setPackageName(package_name);
            app.setMd5(apk_md5);
            app.setDownloadUrl(down_url);
            app.setDownloadCount(download_times);
            app.setLogoUrl(logo_url);
            app.setName(name);
            app.setRate(rating);
            app.setSize(size);
            app.setVersionCode(Integer.parseInt(version_code));
            app.setVersionName(version_name);
            app.setCategory(category);
            app.setLanguage(language);
            app.setInfo(info);
            // min_sdk_version and source are set only when non-empty, which leaves App's own
            // values in place otherwise.
            if (!TextUtils.isEmpty(min_sdk_version)) {
                app.setMinSdkVersion(Integer.parseInt(min_sdk_version));
            }
            if (!TextUtils.isEmpty(source)) {
                app.setSource(source);
            }
            app.setExtraFlag(Integer.parseInt(extra_flag));
            // A null reserved1 leaves the App's flag labels untouched, while an empty list sets an
            // empty label list.
            if (reserved1 != null) {
                List<AppFlagLabel> list = new ArrayList<AppFlagLabel>();
                for (JSONAppFlagLabel flagLabel : reserved1) {
                    AppFlagLabel appFlagLabel = new AppFlagLabel();
                    appFlagLabel.info = flagLabel.info;
                    appFlagLabel.status = Integer.parseInt(flagLabel.status);
                    list.add(appFlagLabel);
                }
                app.setFlagLabels(list);
            }
            return app;
        }
    }

}
