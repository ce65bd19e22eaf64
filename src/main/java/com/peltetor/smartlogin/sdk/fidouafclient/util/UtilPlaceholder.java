/*
 * Declares an empty final class with no members.
 */
package com.peltetor.smartlogin.sdk.fidouafclient.util;

public final class UtilPlaceholder {
}
