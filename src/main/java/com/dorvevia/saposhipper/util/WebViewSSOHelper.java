/*
 * Parses SSO strings: getSessionCookie finds the SESSION= segment of a semicolon-separated cookie,
 * and convertUrlToData maps the domain and login token values of an ampersand-separated URL.
 */
package com.dorvevia.saposhipper.util;

import java.util.HashMap;

public class WebViewSSOHelper {

    public static String SESSION_KEY = "SESSION=";
    public static String URL_AUTHENED = "saposhipper://";
    public static String DOMAIN_KEY = "domain=";
    public static String LOGIN_TOKEN_KEY = "loginToken=";
    public static String PHONE_NUMBER_KEY = "phoneNumber=";

    /**
     * Returns the whole segment, keeping its prefix and spacing: "a=1; SESSION=xyz" yields "
     * SESSION=xyz"; returns null if no segment matches.
     */
    public static String getSessionCookie(String cookie) {
        String values[] = cookie.split(";");
        if(values.length == 0) {
            return null;
        }
        for(String value : values) {
            if(value.contains(SESSION_KEY)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Keys are the constants themselves, so "x?domain=a.com&loginToken=t1" maps domain= to a.com
     * and loginToken= to t1; a later duplicate overwrites an earlier one.
     */
    public static HashMap<String, String> convertUrlToData(String url) {
        HashMap<String, String> result = new HashMap<>();
        String values[] = url.split("&");
        for(String value : values) {
            // Checked first, so a segment holding both keys is stored under domain= only.
            if(value.contains(DOMAIN_KEY)) {
                int startPos = value.indexOf(DOMAIN_KEY) + DOMAIN_KEY.length();
                String domain = value.substring(startPos);
                result.put(DOMAIN_KEY, domain);
            }
            else if(value.contains(LOGIN_TOKEN_KEY)) {
                int startPos = value.indexOf(LOGIN_TOKEN_KEY) + LOGIN_TOKEN_KEY.length();
                String loginToken = value.substring(startPos);
                result.put(LOGIN_TOKEN_KEY, loginToken);
            }
        }
        return result;
    }

}
