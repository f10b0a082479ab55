/*
 * Contract for objects that fill their own fields from a raw response string.
 */
package lgt.call.resource.cnap.response;

public interface ICnapResponse
	{
		public boolean read(String data) throws CnapResponseException;
	}
