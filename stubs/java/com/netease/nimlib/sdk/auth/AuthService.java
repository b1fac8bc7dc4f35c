// Plain stand-in for the NIM SDK's AuthService: logging out of the IM cloud, which is not rebuilt.
package com.netease.nimlib.sdk.auth;

public class AuthService {

    /** There is no connection to close: does nothing. */
    public void logout() {
    }
}
