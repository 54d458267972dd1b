package com.evvolia.util;

public class Const {
	public static final boolean ANALYTICS	= true;
	public static final boolean FREEDOWN_MODE = true;

	
	/* ==========================
	 * 	Ad Settings 관련 정의
	 * ========================== */
	
	// Tap joy on/off
	public static final boolean TAPJOYON  = false;

	// GCM Settings
	public static final boolean GCM_ON = false;
	
	// 결제 로그 테스트용 (배포시 반드시 false로)
	public static final boolean CHARGE_LOG_TEST	= false;
	
	// 결제 플랫폼 구분
	public static final int	TEL_TEST 			= 0;
	/**
	 * These do not match BillLog's platform codes: TEL_KT is 2 and TEL_GOOGLE is 4, while
	 * BillLog.KT is 3 and BillLog.GOOGLE is 5.
	 */
	public static final int TEL_SKT				= 1;
	public static final int TEL_KT 				= 2;
	public static final int TEL_LGU				= 3;
	public static final int TEL_GOOGLE			= 4;
	public static final int TEL_SAMSUNG			= 5;
	public static final int TEL_NAVER			= 6;
	public static final int TEL_FACEBOOK		= 7;
	public static final int TEL_AMAZON			= 8;
	
}
