// Replacement for the chat SDK's XMPP string utility (see KFAPIs): the user part of an address.
package com.appkefu.smack.util;

public class StringUtils {
    /** "name@host/resource" gives "name"; an address without "@" gives "". */
    public static String parseName(String address) {
        if (address == null) {
            return null;
        }
        int at = address.lastIndexOf('@');
        return at <= 0 ? "" : address.substring(0, at);
    }
}
