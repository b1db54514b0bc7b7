/*
 * Subclasses supply the raw read and write; readFully loops over read until exactly len bytes
 * arrive, and flush does nothing unless overridden.
 */
package com.sj4399.gamesdk.b.io;

public abstract class ByteStream
{

	public abstract int read( byte[] b, int off, int len ) throws StreamException;

	public abstract void write( byte[] b, int off, int len ) throws StreamException;

	public void flush() throws StreamException
	{
	}

	public int readFully( byte[] b, int off, int len ) throws StreamException
	{

		int readCount = 0;

		while( readCount < len )
		{
			int readResult = read( b, off + readCount, len - readCount );
			// A zero or negative result throws, so a short stream never returns partial data; the
			// message reports the requested and received counts.
			if( readResult <= 0 )
			{
				throw new StreamException( "Cannot read. Remote side has closed. Tried to read "
					+ len
					+ " bytes, but only got "
					+ readCount + " bytes." );
			}

			readCount += readResult;

		}

		// Always equals len here; len of zero returns 0 without calling read.
		return readCount;
	}
}
