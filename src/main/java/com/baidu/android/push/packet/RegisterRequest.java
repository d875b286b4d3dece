/*
 * Registration frame with the api key as a UTF-8 string followed by the app id as an int.
 * writeBody and readBody use the same order, and Packet.create uses the no-argument constructor
 * before readBody fills the fields.
 */
package com.baidu.android.push.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RegisterRequest extends Packet {

    private String key;
    private int appId;

    RegisterRequest() {
        super(REGISTER_REQUEST);
    }

    public RegisterRequest(String key, int appId) {
        super(REGISTER_REQUEST);
        this.key = key;
        this.appId = appId;
    }

    public final String getKey() {
        return key;
    }

    public final int getAppId() {
        return appId;
    }

    @Override
    protected final void writeBody(DataOutputStream out) throws IOException {
        writeString(out, key);
        out.writeInt(appId);
    }

    @Override
    protected final void readBody(DataInputStream in) throws IOException {
        key = readString(in);
        appId = in.readInt();
    }
}
