/*
 * Stand-in for the Facebook SDK 3 class of this name (not served by a registry): the states of a
 * sign-in session, with the two questions that the game asks of them.
 */
package com.facebook;

public enum SessionState
{
	CREATED,
	OPENED,
	CLOSED_LOGIN_FAILED,
	CLOSED;

	public boolean isOpened()
	{
		return this==OPENED;
	}

	public boolean isClosed()
	{
		return this==CLOSED_LOGIN_FAILED || this==CLOSED;
	}
}
