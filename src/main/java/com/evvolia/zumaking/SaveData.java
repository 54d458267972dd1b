/*
 * Holds win, draw and loss counts and converts them to and from Gson JSON text or its bytes,
 * copying parsed values into this instance.
 */
package com.evvolia.zumaking;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SaveData {

	public  static final String TAG = "SaveData";
	public  static final boolean DEBUG_ON =  true;
	
	int m_win=0;
	int m_draw=0;
	int m_lose=0;
	
	SaveData()
	{
	}
	
	public void setData( SaveData savedata )
	{
		if(DEBUG_ON )Log.d(TAG, "setData data:" + savedata );
		if( savedata == null )
			return;
		
		m_win = savedata.m_win;
		m_draw =  savedata.m_draw;
		m_lose =  savedata.m_lose;
		
	}
	
	/**
	 * A null string or malformed JSON leaves the current counts unchanged. Keys missing from the
	 * JSON come through as zero.
	 */
	public void setData( String savedata_json_string )
	{
		if(DEBUG_ON )Log.d(TAG, "setData data:" + savedata_json_string );
		if( savedata_json_string == null )
			return;
		
		try
		{
			Gson gson = new Gson( );
			SaveData data = gson.fromJson( savedata_json_string, SaveData.class );
			this.setData( data );
			
		}
		catch( JsonSyntaxException e )
		{
			e.printStackTrace();
			return;
		}
		
	}
	
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

	public byte[] toBytes()
	{
		// Encodes with the platform default charset.
		return toJsonString().getBytes();
	}
	
}
