// Stand-in for the Facebook SDK's sign-in token: the stand-in LoginManager makes one at sign-in.
package com.facebook;

import java.util.Collection;

public final class AccessToken {
    private static AccessToken currentAccessToken;

    private final Collection<String> permissions;
    private final long expiresAtMillis;

    public AccessToken(Collection<String> permissions, long expiresAtMillis) {
        this.permissions = permissions;
        this.expiresAtMillis = expiresAtMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Only sets a static field; the real SDK also caches and broadcasts the token.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }
}
