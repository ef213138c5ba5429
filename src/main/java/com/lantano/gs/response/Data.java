/*
 * Declares no members; response classes implement it as a common marker type.
 */
package com.lantano.gs.response;

public interface Data {
}
