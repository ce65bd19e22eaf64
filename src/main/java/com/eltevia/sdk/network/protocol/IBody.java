/*
 * Marker type with no members, used to type message bodies.
 */
package com.eltevia.sdk.network.protocol;

public interface IBody
{
}
