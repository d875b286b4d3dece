/*
 * Login frame body: key, app id, user id, a map of extras and the token. writeBody and readBody
 * use exactly this order, so the two must change together. The extras map is sent with keys and
 * values turned into text, so after reading it holds only strings.
 */
package com.baidu.android.push.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

public final class LoginRequest extends Packet {

    private String key;
    private int appId;
    private String userId;
    private Map extras;
    private String token;

    LoginRequest() {
        super(LOGIN_REQUEST);
    }

    public LoginRequest(String key, int appId, String userId, Map extras, String token) {
        super(LOGIN_REQUEST);
        this.key = key;
        this.appId = appId;
        this.userId = userId;
        this.extras = extras;
        this.token = token;
    }

    public final String getKey() {
        return key;
    }

    public final int getAppId() {
        return appId;
    }

    public final String getUserId() {
        return userId;
    }

    public final Map getExtras() {
        return extras;
    }

    public final String getToken() {
        return token;
    }

    @Override
    protected final void writeBody(DataOutputStream out) throws IOException {
        writeString(out, key);
        out.writeInt(appId);
        writeString(out, userId);
        // A null extras map is written as size 0 and reads back as an empty map, not null.
        writeMap(out, extras);
        writeString(out, token);
    }

    @Override
    protected final void readBody(DataInputStream in) throws IOException {
        key = readString(in);
        appId = in.readInt();
        userId = readString(in);
        extras = readMap(in);
        token = readString(in);
    }
}
