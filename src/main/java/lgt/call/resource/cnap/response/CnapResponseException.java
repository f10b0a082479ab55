/*
 * Checked exception that CnapResponse.read throws, carrying the underlying failure's message.
 */
package lgt.call.resource.cnap.response;

public class CnapResponseException extends Exception
	{
		private static final long serialVersionUID = -4978644701502034706L;
		public CnapResponseException(String message)
			{
				super(message);
			}
	}
