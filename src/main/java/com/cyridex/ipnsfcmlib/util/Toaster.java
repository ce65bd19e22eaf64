/*
 * Declares a class with no members or behaviour.
 */
package com.cyridex.ipnsfcmlib.util;

public class Toaster {
}
