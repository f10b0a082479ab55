package lgt.call.resource.cnap.response;

import java.util.ArrayList;

/**
 * The reply to a block-list read (opcode 251): the value is "n1;n2;...;" as written by the
 * block-list update, split into its numbers.
 */
public class CnapResponseBlockList extends CnapResponse
	{
		private ArrayList<String> numberList = new ArrayList<String>();

		public ArrayList<String> getNumberList()
			{
				return numberList;
			}

		@Override
		public boolean read(String data) throws CnapResponseException
			{
				boolean result = super.read(data);
				numberList = new ArrayList<String>();
				if (this.getValue() != null)
					{
						for (String number : this.getValue().split(";"))
							{
								numberList.add(number.trim());
							}
					}
				return result;
			}
	}
