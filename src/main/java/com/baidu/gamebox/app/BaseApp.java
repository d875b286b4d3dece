/*
 * Defines the identity fields each app type supplies, plus static helpers that compare two apps.
 * isSameApp is the base test. isSameVersion adds equal version codes, isSameAppKey prefers keys,
 * and the signed variants also accept a missing signature on either side.
 */
package com.baidu.gamebox.app;

import android.content.Context;
import android.text.TextUtils;

/**
 * 基类
 */
public abstract class BaseApp {

    public abstract String getAlias();

    public abstract String getPackageName();

    public abstract String getDisplayName();

    public abstract String getDisplayLabel();

    public abstract String getIntro();

    public abstract String getKey();

    public abstract String getSignature();

    public abstract int getVersionCode();

    /**
     * 检查升级
     *
     * @param context
     *            context
     * @return true 需要升级 false 不需要升级
     */
    public abstract boolean hasUpdate(Context context);

    /**
     * 同一个应用 即包名相同，且显示名或显示标签有一个一致。
     */
    public static boolean isSameApp(BaseApp baseApp1, BaseApp baseApp2) {
    	// True when the package names are equal and non-empty, with the alias standing in where a
    	// package name is empty. At least one non-empty display name or label of baseApp1 must
    	// also equal baseApp2's name or label. E.g. both "com.a", names "A" and "B", and baseApp2
    	// label "A" give true. Empty or null values never match, and null on either side gives
    	// false.
    	boolean result = false;
        if (baseApp1 != null && baseApp2 != null) {
          String pkgName_1 = baseApp1.getPackageName();
          String pkgName_2 = baseApp2.getPackageName();
          // 没有包名时使用alias
          if (TextUtils.isEmpty(pkgName_1)) {
            pkgName_1 = baseApp1.getAlias();
          }
		  if (TextUtils.isEmpty(pkgName_2)) {
			pkgName_2 = baseApp2.getAlias();
		  }
		  if (!TextUtils.isEmpty(pkgName_1)
		          && !TextUtils.isEmpty(pkgName_2)
		          && pkgName_1.equals(pkgName_2)) {
			  // 包名相同
			  if (baseApp1 != null && baseApp2 != null) {
				  String disName_1 = baseApp1.getDisplayName();
				  String disName_2 = baseApp2.getDisplayName();
				  String disLabel_1 = baseApp1.getDisplayLabel();
				  String disLabel_2 = baseApp2.getDisplayLabel();
                  boolean tmp_hit = false;
                  if (!TextUtils.isEmpty(disName_1)) {
					  tmp_hit = TextUtils.equals(disName_1, disName_2);
					  tmp_hit |= TextUtils.equals(disName_1, disLabel_2);
				  }
					
				  if (!TextUtils.isEmpty(disLabel_1)) {
					  tmp_hit |= TextUtils.equals(disLabel_1, disName_2);
					  tmp_hit |= TextUtils.equals(disLabel_1, disLabel_2);
				  }
				  result = tmp_hit;
			  }
		  }
        }
        return result;
    }

    /**
     * 两者都有key时比较key，否则比较是否相同版本的同一app
     */
	public static boolean isSameAppKey(BaseApp  app1,BaseApp  app2) {
        // Any empty key, including a LocalApp's null key returned as "", falls back to
        // isSameVersion.
        boolean res = false;
        if(app1 == null || app2  == null) {
			return false;
		}
		if(TextUtils.isEmpty(app1.getKey()) || TextUtils.isEmpty(app2.getKey())) {
			res = isSameVersion(app1,app2);
		} else {
			res = app1.getKey().equals(app2.getKey());
		}
		return res;
	}

    /**
     * app1 app2 是否是相同版本的同一app
     */
	public static boolean isSameVersion(BaseApp app1, BaseApp app2) {
			return (app1 != null && app2 != null && app1
					.getVersionCode() == app2.getVersionCode() && isSameApp(
					app1, app2));
	}

    /**
     * app1 app2 是否是签名相同（或任一签名为空）的同一app
     */
	public static boolean isSameSigned(BaseApp app1, BaseApp app2) {
		return app1 != null
				&& app2 != null
						&& (TextUtils.isEmpty(app1.getSignature())
								|| TextUtils.isEmpty(app2.getSignature()) || TextUtils
									.equals(app1.getSignature(),
										app2.getSignature())) && isSameApp(app1,
										app2);
	}

    /**
     * 返回BaseApp derived classes的唯一键
     *
     * @param app
     *            derived classes
     * @return 唯一键
     */
	public static String getUniqueKey(BaseApp app) {
		if (app == null) {
			return null;
		}
		// Plain concatenation with no separator, e.g. "com.a", 12 and "ab" give "com.a12ab"; a
		// null package name or signature appears as the text "null".
		return app.getPackageName() + app.getVersionCode() + app.getSignature();
	}

    /**
     * 检查版本号 + 签名 是否是同一个app
     *
     * @param app1
     *            应用
     * @param app2
     *            应用
     * @return true 是 false不是
     */
	public static boolean isSameSignedVersion(BaseApp app1, BaseApp app2) {
		// Same signature rule as isSameSigned, but also requires equal version codes through
		// isSameVersion.
		return app1 != null
				&& app2 != null
						&& (TextUtils.isEmpty(app1.getSignature())
								|| TextUtils.isEmpty(app2.getSignature()) || TextUtils
									.equals(app1.getSignature(),
										app2.getSignature()))
										&& isSameVersion(app1, app2);
	}
}
