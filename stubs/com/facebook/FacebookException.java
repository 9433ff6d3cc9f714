// Stand-in for the Facebook SDK's error: the stand-in sign-in and share never fail.
package com.facebook;

public class FacebookException extends RuntimeException {
}
