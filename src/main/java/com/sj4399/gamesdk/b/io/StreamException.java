/*
 * Exception type for ByteStream read and write failures, built on SdkException.
 */
package com.sj4399.gamesdk.b.io;

import com.sj4399.gamesdk.base.exception.SdkException;

public class StreamException extends SdkException
{

	/**
	 * Starts at 0; none of these constructors set it.
	 */
	protected int errorCode = 0;

	public StreamException()
	{

	}

	public StreamException( String detailMessage )
	{
		super( detailMessage );
	}

	public StreamException( Throwable throwable )
	{
		super( throwable );
	}

}
