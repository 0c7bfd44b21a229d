/*
 * Stand-in for the Facebook SDK 3 GraphUser (not served by a registry): the signed-in player's
 * names.
 */
package com.facebook.model;

public interface GraphUser
{
	String getName();

	String getFirstName();
}
