package com.evvolia.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

/**
 *	Byte길이 기준으로 제한을 두는 EditText 필터
 */
public class ByteLengthFilter implements InputFilter {

	protected int mMaxByte;
	private String mCharset; // 글자 길이 계산을 위한 캐릭터셋
	
	public ByteLengthFilter(int maxByte, String charset){
		mMaxByte = maxByte;
		mCharset = charset;
	}

	/**
	 * The byte limit becomes a char budget: each char over one byte costs extra. Example: maxByte
	 * 10, UTF-8, "가a" is 4 bytes in 2 chars, so the budget is 8 chars. Returning null accepts, ""
	 * rejects, and a prefix trims.
	 */
	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		// dstart 부터 dend 사이에 위치해 있는 글자열을 잘라내고
		// 그 자리에 source의 start 부터 end 위치사이 문자열을 넣은 문자열을 만든다 (마치 String.replace처럼)
		String oldString = new String() + dest.subSequence(0, dstart);

		String curString = oldString + source.subSequence(start, end);

		// 생성한 문자열 뒤에 나머지 문자열을 붙인다(입력 후 전체 문자열이 만들어진다)
		curString += dest.subSequence(dend, dest.length());

		// 이 문자열의 길이 정보(int)를 가져온다
		int calculatedLength = calculateMaxLength(curString);

		// 기존 문자열 길이를 뺀다.
		calculatedLength -= dest.length() - (dend - dstart);

		if (calculatedLength <= 0) {
			// 여유분이 없으므로 입력하지 않는다.
			return "";
		}

		if (calculatedLength >= end - start) {
			return null;
		} else {
			return source.subSequence(start, calculatedLength + start);
		}

	}

	protected int calculateMaxLength(String curString) {
		int maxLength = 0;

		int currentLength = getByteLength(curString);
		maxLength = mMaxByte - (currentLength - curString.length());
		return maxLength;
	}

	private int getByteLength(String curString) {
		try {
			return curString.getBytes(mCharset).length;
		} catch (UnsupportedEncodingException e) {
			// An unknown charset counts as 0 bytes, which loosens the limit instead of blocking
			// input.
			return 0;
		}
	}
	
}
