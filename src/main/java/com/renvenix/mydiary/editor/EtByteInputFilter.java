/*
 * Limits an edit so the text stays within mMaxByte bytes in the given charset, counting each extra
 * byte of a multi-byte character against the allowed character count.
 */
package com.renvenix.mydiary.editor;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class EtByteInputFilter implements InputFilter {
	protected int mMaxByte;
	private String mCharset;
	public EtByteInputFilter(int maxbyte, String charset) {
		mMaxByte = maxbyte;
		mCharset = charset;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, 
			Spanned dest, int dstart, int dend) {
		// Converts the character string for calculate a length of the string.
		String expected = new String();
		expected += dest.subSequence(0, dstart);
		expected += source.subSequence(start, end);
		expected += dest.subSequence(dend, dest.length());

		// Example with UTF-8 and mMaxByte 10: dest "ab" gets "가나" appended. Expected text "ab가나"
		// has 4 chars and 8 bytes, so calculateMaxLength gives 10 - (8 - 4) = 6, and keep = 6 - 2
		// = 4. That is at least the 2 inserted chars, so null accepts the input unchanged.
		int keep = calculateMaxLength(expected) 
				- (dest.length() - (dend - dstart)); 
		
		if (keep <= 0) {
			return ""; 
		} else if (keep >= end - start) {
			return null;
		} else {
			return source.subSequence(start, start + keep);
		}
	}
	protected int calculateMaxLength(String expected) {
		return mMaxByte - (getByteLength(expected) - expected.length());
	}

	// Calculate length of the string.
	private int getByteLength(String str) {
		int bytelength = 0;
		try {
			bytelength = str.getBytes(mCharset).length;
		} catch (UnsupportedEncodingException e) {
		}
		return bytelength;
	}
}
