/*
 * Maps a service value name to its numeric code string by exact, case-sensitive comparison against
 * a fixed list. Several names share a code: SwitchServiceValue, SwitchSetValue and SwitchFee all
 * give "10". A name not in the list returns null, and a null argument throws NullPointerException
 * at the first equals.
 */
package lgt.call.config;

public class ServiceCode {

	public static String CallServiceCode(String strServiceValue){
		// Stays null when no branch matches, so callers must handle a null result.
		String strServiceCode = null;
		  // Evaluation stops at the first matching branch; since all the names differ, the order
		  // of branches does not change the result.
		  if(strServiceValue.equals("FilteringServiceValue"))
			{
				strServiceCode = "60";
			}
			else if(strServiceValue.equals("MannerCallServiceValue"))
			{
				strServiceCode = "40";
			}
			else if(strServiceValue.equals("MannerCallListServiceValue"))
			{
				strServiceCode = "50";
			}
			else if(strServiceValue.equals("SwitchServiceValue"))
			{
				strServiceCode = "10";
			}
			else if(strServiceValue.equals("TraceServiceValue"))
			{
				strServiceCode =  "20";
			}
			else if(strServiceValue.equals("AutoresServiceValue"))
			{
				strServiceCode =  "30";
			}
			else if(strServiceValue.equals("CallWaitSetValue"))
			{
				strServiceCode =  "80";
			}
			else if(strServiceValue.equals("VoiceMailSetValue"))
			{
				strServiceCode =  "100";
			}
			else if(strServiceValue.equals("SwitchSetValue"))
			{
				strServiceCode =  "10";
			}
			else if(strServiceValue.equals("AutoresSetValue"))
			{
				strServiceCode =  "30";
			}
			else if(strServiceValue.equals("FilteringSetValue"))
			{
				strServiceCode =  "60";
			}
			else if(strServiceValue.equals("CallBlockSetValue"))
			{
				strServiceCode =  "90";
			}
			else if(strServiceValue.equals("SwitchFee"))
			{
				strServiceCode =  "10";
			}
			else if(strServiceValue.equals("AutoresFee"))
			{
				strServiceCode =  "30";
			}
			else if(strServiceValue.equals("MannerFee"))
			{
				strServiceCode =  "40";
			}
			else if(strServiceValue.equals("FilterFee"))
			{
				strServiceCode =  "60";
			}
			else if(strServiceValue.equals("SecretCallSetValue"))
			{
				strServiceCode =  "120";
			}
			else if(strServiceValue.equals("FeelingSetValue"))
			{
				strServiceCode =  "130";
			}
			/* CallName, CallName+Media serviceCode */
			else if(strServiceValue.equals("CallNameServiceValue"))
			{
				strServiceCode =  "140";
			}
			else if(strServiceValue.equals("CallNameMediaServiceValue"))
			{
				strServiceCode =  "150";
			}
			return strServiceCode;
		}

}
