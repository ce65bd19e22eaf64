package com.eltevia.sdk.ui.utils;

/**
 * Empty Util
 */
public final class EmptyUtilOne {

}
