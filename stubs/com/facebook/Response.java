/*
 * Stand-in for the Facebook SDK 3 Response (not served by a registry): a request's answer, with the
 * error message of a failed one.
 */
package com.facebook;

public class Response
{
	private final String error;

	Response(String error)
	{
		this.error=error;
	}

	/** Null when the request succeeded. */
	public String getError()
	{
		return error;
	}
}
