package com.evvolia.zumaking;

// 클라우드에 저장할 업적 진행도가 들어있는 데이터 클래스입니다. 
public class AchiveProgressServerData {

	public static final String TAG = "AchiveProgressServerData";
	public static final boolean DEBUG_ON = false;
	
	/**
	 * Every progress counter starts at zero until a stored value replaces it.
	 */
	int single_star=0;
	int single_score=0;
	int multi_win=0;
	
	AchiveProgressServerData()
	{
		
	}

}
