/*
 * Declares an empty interface with no members.
 */
package com.norvevik.mobileaccesscore;

public interface Marker2
{
}
