/*
 * Server reply to a login, carrying a single int status. Status 0 counts as success and 1 as an
 * invalid token; any other value, FAILED included, makes both checks false.
 */
package com.baidu.android.push.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class LoginResponse extends Packet {

    public static final int OK = 0;
    public static final int TOKEN_INVALID = 1;
    public static final int FAILED = 2;

    /**
     * Left at 0 by the no-argument constructor until readBody fills it.
     */
    private int status;

    LoginResponse() {
        super(LOGIN_RESPONSE);
    }

    public LoginResponse(int status) {
        super(LOGIN_RESPONSE);
        this.status = status;
    }

    public final boolean isSuccess() {
        return status == OK;
    }

    public final boolean isTokenInvalid() {
        return status == TOKEN_INVALID;
    }

    @Override
    protected final void writeBody(DataOutputStream out) throws IOException {
        out.writeInt(status);
    }

    @Override
    protected final void readBody(DataInputStream in) throws IOException {
        status = in.readInt();
    }
}
