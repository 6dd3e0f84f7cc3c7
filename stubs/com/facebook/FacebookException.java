// Stand-in for Facebook's FacebookException (not rebuilt here).
package com.facebook;

public class FacebookException extends RuntimeException {
}
