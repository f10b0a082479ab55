package lgt.call.resource.cnap;

import java.util.HashMap;

/**
 * Result codes as plain int constants; 10 is not assigned, and 99 stands for any error not listed
 * here.
 */
public class CnapResultCode
	{
		public static final int SUCCESS						= 0; // 정상 결과
		public static final int NOT_MEMBER					= 1; // 가입자 아님
		public static final int INNER_DB_FAIL				= 2; // 내부DB 오류1
		public static final int PARAMETER_MISSING			= 3; // Parameter미지정
		public static final int CERTIFICATE_ERROR			= 4; // 인증실패
		public static final int PARAMETER_RANGE_ERROR		= 5; // Parameter범위 오류
		public static final int UNDEFINED_PREFIX			= 6; // 미정의 Prefix
		public static final int SERVICE_PAUSED				= 7; // 사업자식별번호 Service중지
		public static final int NOT_UNIQUE_PARAMETER		= 8; // 유일하지 않는 Parameter
		public static final int CONTENT_LENGTH_OVER			= 9; // Content Length 초과
		public static final int DB_ERROR					= 11; // 내부DB오류2
		public static final int TIMEOUT						= 12; // Timeout
		public static final int NOT_DEFINED					= 99; // 미정의 에러

		private	static HashMap map = new HashMap(); 
				
		
		
	}
