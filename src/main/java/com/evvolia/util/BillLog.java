/*
 * Sends one purchase record to a billing log server over a raw TCP socket on a background thread.
 * A static sendLog call copies and truncates the user, game and charge fields into a new instance
 * and starts a thread. That thread's run method connects, lays the fields into a 32-byte record,
 * XORs each byte with 0x6d, frames the record with a length and a platform header, writes it and
 * disconnects. Each call owns its own socket and fields, so concurrent sends share no state. In
 * test mode, progress and errors go to the log and to toasts posted on the activity's UI thread.
 */
package com.evvolia.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class BillLog implements Runnable {
	/**
	 * Platform ids matched by androidMakeDataPacket; any other value takes the extra-header path,
	 * which appends the id's decimal digits.
	 */
	public final static int SKT						= 1;
	public final static int KT						= 3;	
    public final static int LGU 					= 4;
    public final static int GOOGLE 					= 5;
    public final static int EXTRA 					= 6;
	
	/**
	 * Only three bytes of each header are copied, so the fourth header byte stays zero.
	 */
	private static final String BILL_HEADER_SKT 	= "MXS";			// 4byte
	private static final String BILL_HEADER_KT 		= "MXK";			// 4byte
    private static final String BILL_HEADER_LGU 	= "MXL";      		// 4byte
    private static final String BILL_HEADER_GOOGLE 	= "MXG";      		// 4byte
    private static final String BILL_HEADER_EXTRA 	= "MX"; 			// 4byte
    
	/**
	 * Record layout: user id 12 bytes, game kind 4, charge code 12, money 4, for 32 bytes in
	 * total.
	 */
	private static final int SENDPACKET_SIZE = 32;
	private static final int SENDPACKET_HEADER_SIZE = 4;
    private static final int SENDPACKET_GAMEKIND_SIZE = 4;	 	
   	private static final int SENDPACKET_PHONE_SIZE = 12;
   	private static final int SENDPACKET_BILLCODE_SIZE = 12;
   	private static final int SENDPACKET_BILLMONEY_SIZE = 4;
	/**
	 * Size of the big-endian length prefix written before the record.
	 */
	private static final int SENDPACKET_DATA_SIZE = 4;
	
	/**
	 * Largest chunk passed to one write; packets longer than this go out in several writes.
	 */
	private static final int SND_ONEPACKET_LEN = 10240;		// 1024 * 10
    /**
     * Socket read timeout in milliseconds, applied in connect.
     */
    private static final int TIMEOUT = 60000;				// 60초 
    private static final int ANDROID_HEADER_SIZE = 4;
	    
    public static final String BILLLOG_VERSION = "2015.02.23";
    public static final String DEBUGTAG = BillLog.class.getSimpleName();
    
	private Activity mAct;
    private String mUrl;
    private int mPort;
    
    private Socket socket = null;
    private BufferedInputStream bis = null;
    private BufferedOutputStream bos = null;
    
    private boolean bConnected;
    private InetAddress serverAddr;
    
    private String mUserID;
    private String mGameID;
    private String mChargeCode;
    private int mMoney;
    private int mPlatformId;
    /**
     * Gates every log line and toast in this class.
     */
    private boolean mIsTest;
	
	/**
	 * Field limits follow the record layout: user id and charge code keep their first 12 chars and
	 * game id its first 4, and a null field becomes the literal NULL. The method returns at once,
	 * and success or failure is visible only in test mode.
	 */
	public static void sendLog(Activity act, 
								String url, 
								int port, 
								String userID, 
								String gameID, 
								String chargeCode, 
								int moneyCode,
								int platformId,
								boolean isTest) {
		
		BillLog log = new BillLog();
				
		log.mAct 		= act;
		log.mUrl 		= url;
		log.mPort 		= port;		
	
		
		if (userID != null) {
			if (userID.length() > 12)
				log.mUserID = userID.substring(0, 12);
			else
				log.mUserID = userID;
		} else {
			log.mUserID = "NULL";
		}
		
		if (gameID != null) {
			if (gameID.length() > 4)
				log.mGameID = gameID.substring(0, 4);
			else
				log.mGameID = gameID;
		} else {
			log.mGameID = "NULL";
		}
		
		if (chargeCode != null) {
			if (chargeCode.length() > 12)
				log.mChargeCode = chargeCode.substring(0, 12);
			else
				log.mChargeCode = chargeCode;
		} else {
			log.mChargeCode = "NULL";
		}
		
		
		log.mMoney = moneyCode;
		log.mPlatformId = platformId;
		log.mIsTest = isTest;		
		log.bConnected = false;
		
		// The send runs on its own thread because Android does not allow socket I/O on the main
		// thread.
		Thread t = new Thread(log);
		t.start();
	}
	
	public static void sendLog(Activity act, 
								String userID, 
								String gameID, 
								String chargeCode, 
								int moneyCode, 
								int platformId,
								boolean isTest) {
		
		BillLog log = new BillLog();
		String url = "203.0.113.21";
		
		// Works like the other overload, except that the host is fixed and isTest selects the
		// port: one port for test logs, another for live ones.
		int port = 0;
		
		if(isTest == true)
		{
			port = 34599;
		}
		else 
		{
			port = 34500;
		}
		
		log.mAct = act;		
		log.mUrl = url;
		log.mPort = port;
		
		if (userID != null) {
			if (userID.length() > 12)
				log.mUserID = userID.substring(0, 12);
			else
				log.mUserID = userID;
		} else {
			log.mUserID = "NULL";
		}
		
		if (gameID != null) {
			if (gameID.length() > 4)
				log.mGameID = gameID.substring(0, 4);
			else
				log.mGameID = gameID;
		} else {
			log.mGameID = "NULL";
		}
		
		if (chargeCode != null) {
			if (chargeCode.length() > 12)
				log.mChargeCode = chargeCode.substring(0, 12);
			else
				log.mChargeCode = chargeCode;
		} else {
			log.mChargeCode = "NULL";
		}
		
		log.mMoney = moneyCode;
		log.mPlatformId = platformId;
		log.mIsTest = isTest;	
		log.bConnected = false;
		
		Thread t = new Thread(log);
		t.start();
	}
	
	/**
	 * Resolves mUrl, opens the socket with a 60-second read timeout and buffers both streams;
	 * bConnected is set only after all of that succeeds. Each failure is rethrown as a bare
	 * Exception, so run learns only that the send failed.
	 */
	private void connect() throws Exception {
		try 
		{
			serverAddr = InetAddress.getByName(mUrl);
		} 
		catch (UnknownHostException e) 
		{   
			if(mIsTest)
			{
				Log.d(DEBUGTAG, "UnknownHostException : " + e);
			}
			
			if(mIsTest)
			{
				ShowToast(mAct, "UnknownHostException");
			}
			throw new Exception();
		}

		try 
		{  		
			socket = new Socket(serverAddr, mPort);	
			socket.setSoTimeout(TIMEOUT);
			bis = new BufferedInputStream(socket.getInputStream());
			bos = new BufferedOutputStream(socket.getOutputStream());
			bConnected = true;
			
			if(mIsTest)
			{
				Log.d(DEBUGTAG, "connect OK");
			}
		} 
		catch (Exception e) 
		{
			// Closes whatever was opened before the failure.
			disconnect();
						
			if(mIsTest)
			{
				Log.d(DEBUGTAG, "connect ERROR : " + e);
			}			
			
			if(mIsTest)
			{
				ShowToast(mAct, "\ufffd\ufffd\ufffd\u1fe1\ufffd\ufffd");
			}
			throw new Exception();			
		}
	}

	/**
	 * Can run more than once: each close is skipped for null streams, and the references are
	 * nulled even if a close throws, so later calls only reset the flag.
	 */
	protected void disconnect() {
		bConnected = false;
		try {
			if(bis != null){
				bis.close();
			}
			if(bos != null){
				bos.close();
			}
			if(socket != null){
				socket.close();
			}
		} catch (IOException e) {
		} finally {
			bis  = null;
			bos = null;
			socket = null;
			
			if(mIsTest)
			{
				Log.d(DEBUGTAG, "disconnect");
			}	
		}
	}
	
	/**************************************************************************
	 *  - 안드로이드 플랫폼 구분자 추가
	 **************************************************************************/
	private byte[] androidMakeDataPacket(byte[] pdata, int len) throws Exception {
		// The output is a 4-byte platform header followed by len bytes of pdata. For GOOGLE with
		// 36 bytes of pdata, the result is 40 bytes starting with 'M', 'X', 'G' and a zero byte.
		int length = len + ANDROID_HEADER_SIZE; // 데이터 총길이 = 데이터 + 4바이트 + 플랫폼 구분자
		byte[] result = new byte[length];
		
		for (int i = 0; i < result.length; i++)
			result[i] = 0;
		
		try {
			if (mPlatformId == SKT)
			{
				if(mIsTest)
				{
					Log.d(DEBUGTAG, BILL_HEADER_SKT);
				}
	        	System.arraycopy(BILL_HEADER_SKT.getBytes(), 0, result, 0, 3);     // 플랫폼 구분자 4byte
			}
			else if (mPlatformId == KT)
			{
				if(mIsTest)
				{
					Log.d(DEBUGTAG, BILL_HEADER_KT);
				}
	        	System.arraycopy(BILL_HEADER_KT.getBytes(), 0, result, 0, 3);     // 플랫폼 구분자 4byte			
			}
			else if( mPlatformId == LGU )
			{
				if(mIsTest)
				{
					Log.d(DEBUGTAG, BILL_HEADER_LGU);
				}
	            System.arraycopy(BILL_HEADER_LGU.getBytes(), 0, result, 0, 3);
			}
			else if( mPlatformId == GOOGLE )
			{
				if(mIsTest)
				{
					Log.d(DEBUGTAG, BILL_HEADER_GOOGLE);
				}
	            System.arraycopy(BILL_HEADER_GOOGLE.getBytes(), 0, result, 0, 3);
			}
			else
			{
				// Other ids write MX followed by the decimal id; platform 6, for example, gives
				// MX6 and a trailing zero byte.
				String str = String.valueOf(mPlatformId);
				if(mIsTest)
				{
					Log.d(DEBUGTAG, BILL_HEADER_EXTRA);
				}
				System.arraycopy(BILL_HEADER_EXTRA.getBytes(), 0, result, 0, 2);
				System.arraycopy(str.getBytes(), 0, result, 2, str.length());
			}
        
        	// The payload always starts after the 4-byte header, whatever the branch above wrote.
        	System.arraycopy(pdata, 0, result, ANDROID_HEADER_SIZE, len);
		} catch (Exception e) {
            throw new Exception();
        }
        return result;
	}
	
	private void sendData(byte data[]) throws Exception {
		// Frames data as a 4-byte big-endian length followed by the data, then
		// androidMakeDataPacket prepends the platform header. A 32-byte record becomes 36 bytes,
		// then 40: header, length 32, record. When not connected, the method returns without
		// sending.
		int length = data.length + SENDPACKET_DATA_SIZE;        
        int offset = 0;		
		byte[] packet = new byte[length];
		
        if(!bConnected)
            return;
        
        try {        	
        	byte lengthBytes[] = con_tobyte(data.length); // 데이터 길이 추가            
        	System.arraycopy(lengthBytes, 0, packet, 0, SENDPACKET_DATA_SIZE);
        	System.arraycopy(data, 0, packet, SENDPACKET_DATA_SIZE, data.length);
        	data = androidMakeDataPacket(packet, length);        	
        	
        	while(offset < data.length)
        	{
	        	// Writes full 10240-byte chunks while more than that remains, then the rest,
	        	// flushing after each chunk; a 40-byte packet goes out in one write.
	        	if(offset < data.length - SND_ONEPACKET_LEN) {
	        		bos.write(data, offset, SND_ONEPACKET_LEN);
	        		offset += SND_ONEPACKET_LEN;
	        	}else{
	        		bos.write(data, offset, data.length - offset);
	        		offset = data.length;
	        	}
	        	bos.flush();	        	
        	}
        	
        	 if(mIsTest)
 			{
 				Log.d(DEBUGTAG, "sendData lenght : " + data.length + " OK");
 			}
        } catch (Exception e) {  
       	
		// Any write failure closes the socket and is rethrown, so run reports the send as failed.
		disconnect();
        	 
        	 if(mIsTest)
  			{
  				Log.d(DEBUGTAG, "send ERROR : " + e);
  			}
        	 
        	 if(mIsTest)
   			{
   				ShowToast(mAct, "\ufffd\ufffd\ufffd\u06ff\ufffd\ufffd\ufffd");
   			}
        	 
        	throw new Exception();           
        }
    }
		
	/**
	 * Reply frame: 4 skipped bytes, a 4-byte big-endian length, then that many bytes of body.
	 */
	private byte[] readData() throws Exception {
		if(!bConnected)
			return null;        	
			
		try {
			rcvData(SENDPACKET_DATA_SIZE);
			byte length[] = rcvData(SENDPACKET_DATA_SIZE);
			byte out[] = rcvData(con_makeint(length));
			return out;
		} catch (Exception e) {
			
			if(mIsTest)
			{
				Log.d(DEBUGTAG, "read ERROR : " + e + "Don't Worry This Error is Expected !!");
			}
						
			throw new Exception();						
		}
	}
	
	/**
	 * Loops until exactly inLength bytes are read, since one read may return fewer. End of stream
	 * (-1), a zero-byte read or the socket timeout set in connect all raise an Exception.
	 */
	private byte[] rcvData(int inLength) throws Exception {
			
		int received = 0;		
		
        byte[] packet = new byte[inLength];
        if(!bConnected)
            return null;        
		
		while (received < inLength) {
			try {
				int i = bis.read(packet, received, inLength - received);
				
				if (i == 0) {
					throw new Exception();
				}
				
				if (i == -1) {
					throw new Exception();
				}
								
				received += i;
			} catch (Exception e) {
				throw new Exception();
			}
		}
		
		return packet;
	}

	@Override
	public void run() {

		byte packet[] = new byte[SENDPACKET_SIZE];
		
		try {
			connect();
			// Fields go at offsets 0, 12, 16 and 28, and bytes not covered by a shorter string
			// stay zero. The money is written big-endian via con_tobyte.
			System.arraycopy(mUserID.getBytes(), 0, packet, 0, mUserID.getBytes().length);
			System.arraycopy(mGameID.getBytes(), 0, packet, SENDPACKET_PHONE_SIZE, mGameID.getBytes().length);
			System.arraycopy(mChargeCode.getBytes(), 0, packet, SENDPACKET_PHONE_SIZE + SENDPACKET_GAMEKIND_SIZE, mChargeCode.getBytes().length);
			System.arraycopy(con_tobyte(mMoney), 0, packet, SENDPACKET_PHONE_SIZE +  SENDPACKET_GAMEKIND_SIZE + SENDPACKET_BILLCODE_SIZE, SENDPACKET_BILLMONEY_SIZE);
			
			
			// Each of the 32 record bytes is XORed with 0x6d before framing; the length prefix and
			// platform header are not.
			for (int i = 0; i < SENDPACKET_SIZE; i++) 
			{
				packet[i] = (byte) (packet[i] ^ 0x6d);
			}
					
		sendData(packet);
		
		if(mIsTest)
		{
			ShowToast(mAct, "Send Log Success!!");
		}
					
		if(mIsTest)
		{
			Log.d(DEBUGTAG, "Send LOG SUCCESS");
		}
					
		
		} 
		catch (Exception e) 
		{
					
			if(mIsTest)
			{
				ShowToast(mAct, "Send Log FAILED!!");
			}	
			if(mIsTest)
			{
				Log.d(DEBUGTAG, "Send LOG ERROR : " + e);
			}	
		} 
		finally 
		{
			// The socket is closed whether the send succeeded or failed.
			disconnect();
		}
					
		while (bConnected)
		{					
			try 
			{
					readData();
			} 
					
			catch ( Exception e )
			{
						
			} 
			finally 
			{
				disconnect();
			}
					
		}
	}
	
	/**
	 * Reads the first four bytes as a big-endian int; the array must hold at least four bytes.
	 */
	private static final int con_makeint(byte bytes[]) {
		return con_makeint(bytes[0], bytes[1], bytes[2], bytes[3]);
	}
	
	/**
	 * Toasts must be shown on the UI thread, so the message is posted through mAct.
	 */
	private void ShowToast(Context pView, String message) {
		
		mAct.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mAct, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Big-endian: byte0 is the most significant byte. Masking with 0xff stops sign extension, so
	 * bytes 0x00 0x00 0x01 0xF4 give 500.
	 */
	private static final int con_makeint(byte byte0, byte byte1, byte byte2,
			byte byte3) {
		int i = 0;
		i |= (byte0 & 0xff) << 24;
		i |= (byte1 & 0xff) << 16;
		i |= (byte2 & 0xff) << 8;
		i |= byte3 & 0xff;
		return i;
	}

	/**
	 * Inverse of con_makeint: 500 becomes 0x00 0x00 0x01 0xF4. The unsigned shift keeps the top
	 * byte correct for negative values.
	 */
	private static final byte[] con_tobyte(int i) {
		byte bytes[] = new byte[4];
		bytes[0] = (byte) ((i & 0xff000000) >>> 24);
		bytes[1] = (byte) ((i & 0xff0000) >>> 16);
		bytes[2] = (byte) ((i & 0xff00) >>> 8);
		bytes[3] = (byte) (i & 0xff);
		return bytes;
	}

}
