/*
 * Groups REST response codes as String constants, so a code is matched by string equality, not by
 * number.
 */
package com.calretor.plus.cvehicle.utils.httputil;

public class RestResponseCode {

    // rest response code
    public static final String SUCCESS = "200";
    public static final String UNAUTHORIZED = "50000";
    public static final String TOKEN_FAIL = "4002";
    public static final String noeffective = "4004";

}
