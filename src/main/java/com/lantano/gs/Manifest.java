/*
 * Exposes one permission name string as a constant inside the nested permission class.
 */
package com.lantano.gs;

public final class Manifest {
    public static final class permission {
        public static final String gs="getui.permission.GetuiService.com.yizu.gs";
    }
}
