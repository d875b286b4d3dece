/* Stand-in for the account SDK's SocialType: the third-party accounts one can sign in with. */
package com.baidu.sapi2.social.config;

public enum SocialType {
    UNKNOWN(0, "第三方账号"), RENREN(1, "人人网"), SINA_WEIBO(2, "新浪微博"), QQ(3, "QQ");

    private final int type;
    private final String displayName;

    SocialType(int type, String displayName) {
        this.type = type;
        this.displayName = displayName;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static SocialType getSocialType(int type) {
        for (SocialType socialType : values()) {
            if (socialType.type == type) {
                return socialType;
            }
        }
        return UNKNOWN;
    }
}
