package lgt.call.resource.cnap.response;

/**
 * Response layout is a 3-char opcode, a 3-char value length, then the value. E.g. "001005hello"
 * gives opCode 1, valueLength 5, value "hello".
 */
public class CnapResponse implements ICnapResponse
	{
		public static int OPCODE_LENGTH	= 3;
		public static int LENGTH_LENGTH = 3;
		
		protected int		opCode;				// 응답코드
		protected int		valueLength;		// 응답 Value 길이
		protected String	value = "";				// 응답 Value
		
		
		/**
		 * @return the opCode
		 */
		public int getOpCode()
			{
				return this.opCode;
			}
		
		
		/**
		 * @param opCode the opCode to set
		 */
		public void setOpCode(int opCode)
			{
				this.opCode = opCode;
			}
		

		/**
		 * @return the valueLength
		 */
		public int getValueLength()
			{
				return valueLength;
			}

		
		/**
		 * @param valueLength the valueLength to set
		 */
		public void setValueLength(int valueLength)
			{
				this.valueLength = valueLength;
			}
		

		/**
		 * @return the value
		 */
		public String getValue()
			{
				return value;
			}
		
		
		/**
		 * @param value the value to set
		 */
		public void setValue(String value)
			{
				this.value = value;
			}

		/**
		 * Parses a new response from the raw data, or returns null when it cannot be parsed.
		 */
		public CnapResponse getCnapResponseFromData(String data)
			{
				CnapResponse	responseMessage = null;
				try
					{
						int index = 0;
						responseMessage = new CnapResponse();
						// Fields are trimmed before parsing, so space padding like "  1" is
						// accepted; input shorter than 6 chars throws.
						responseMessage.setOpCode(Integer.parseInt(data.substring(index ,OPCODE_LENGTH).trim()));
						index += OPCODE_LENGTH;
						responseMessage.setValueLength(Integer.parseInt(data.substring(index ,LENGTH_LENGTH + index).trim()));
						index += LENGTH_LENGTH;
						responseMessage.setValue(data.substring(index));
					}
				catch(Exception e)
					{
						e.printStackTrace();
						// Any failure, including short or non-numeric input, gives null rather
						// than an exception.
						responseMessage = null;
					}
				
				return responseMessage;
			}
		
		
		@Override
		public boolean read(String data) throws CnapResponseException
			{				
				boolean result = true;
				
				int index = 0;
				try
					{
						this.setOpCode(Integer.parseInt(data.substring(index ,OPCODE_LENGTH).trim()));
						index += OPCODE_LENGTH;
						
						this.setValueLength(Integer.parseInt(data.substring(index ,LENGTH_LENGTH + index).trim()));
						index += LENGTH_LENGTH;
						
						// With length 0 the value is left as before, so a reused object keeps its
						// old value.
						if (this.getValueLength() > 0 )
							{
								// Takes the whole remainder; valueLength is not checked against
								// it.
								this.setValue(data.substring(index));
							}
						
						return result;
					}
				catch (Exception e)
					{
						throw new CnapResponseException(e.getMessage());
					}
			}

	}
