/*
 * Builds a byte array in memory in big-endian order, mirroring KNBytesReader. It writes fixed-size
 * numbers, strings prefixed by a one-byte or four-byte UTF-8 length, and space-padded fixed-width
 * strings. getBytes returns a copy of everything written so far, or null if nothing was written.
 */
package com.kakao.DortaLorSDK.Util;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class KNBytesWriter {
	
	private ByteArrayOutputStream buffer = null;
	
	public KNBytesWriter() {
		buffer = new ByteArrayOutputStream(); 
	}

	public void writeBytes(byte[] data, int len) throws IOException {
		buffer.write(data, 0, len);
	}

	public void writeByte(byte data) {
		buffer.write(data);
	}

	public void writeShort(short data) {
		// The high byte is written first, e.g. 0x1234 writes 0x12 then 0x34.
		buffer.write((byte) ((data >> 8) & 0xFF));
		buffer.write((byte) ((data >> 0) & 0xFF));
	}

	public void writeInt(int data) {
		buffer.write((byte) ((data >> 24) & 0xFF));
		buffer.write((byte) ((data >> 16) & 0xFF));
		buffer.write((byte) ((data >> 8) & 0xFF));
		buffer.write((byte) ((data >> 0) & 0xFF));
	}

	public void writeFloat(float data){
		int temp = Float.floatToIntBits(data);
		writeInt(temp);
	}
	
	public void writeLong(Long l){		
		buffer.write((byte) ((l >> 56) & 0xFFL));
		buffer.write((byte) ((l >> 48) & 0xFFL));
		buffer.write((byte) ((l >> 40) & 0xFFL));
		buffer.write((byte) ((l >> 32) & 0xFFL));
		buffer.write((byte) ((l >> 24) & 0xFFL));
		buffer.write((byte) ((l >> 16) & 0xFFL));
		buffer.write((byte) ((l >> 8) & 0xFFL));
		buffer.write((byte) ((l >> 0) & 0xFFL));
	}

	public void writeArray(byte[] data) throws IOException{
		buffer.write(data);
	}

	public void writeStringWithByteLen( String strData ) throws IOException{
		byte bLen = 0;
		if( strData != null && strData.length() > 0 ) {
			// From Android 4.4 (KITKAT) a space is appended before the length is taken, so the
			// space is counted and written. The reader's trim removes it.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				strData += " ";
			// The length must fit in one byte. The reader masks it with 0xff, so counts from 0 to
			// 255 round-trip. A null or empty string writes a single 0 byte.
			bLen = (byte) strData.getBytes("UTF-8").length;
		}
		buffer.write(bLen);

		if (strData != null && strData.length() > 0)
			buffer.write(strData.getBytes("UTF-8"));
	}

	public void writeStringWithIntLen( String strData ) throws IOException{

		int nLen = 0;
		if( strData != null && strData.length() > 0 ) {
			nLen = strData.getBytes("UTF-8").length;
		}

		buffer.write((byte) ((nLen >> 24) & 0xFF));
		buffer.write((byte) ((nLen >> 16) & 0xFF));
		buffer.write((byte) ((nLen >> 8) & 0xFF));
		buffer.write((byte) ((nLen >> 0) & 0xFF));

		if( strData != null && strData.length() > 0 )
			buffer.write( strData.getBytes("UTF-8") );

	}

	/**
	 * Always writes exactly maxLength bytes. Shorter text is padded with spaces and longer text is
	 * cut after maxLength bytes, e.g. "ab" with maxLength 4 writes 'a', 'b', ' ', ' '.
	 */
	public void writeString(String strData, int maxLength) throws IOException{
		byte[] buf = new byte[maxLength];
		fillWithSpaces(buf);
		
		// Get UTF-8 Bytes
		
		if(strData.getBytes("UTF-8").length < maxLength){
			System.arraycopy(strData.getBytes("UTF-8"), 0, buf, 0, strData.getBytes("UTF-8").length);
		}else{
			System.arraycopy(strData.getBytes("UTF-8"), 0, buf, 0, maxLength);
		}
		
		buffer.write(buf);
	}
	
	public byte[] getBytes() {
		if (buffer != null && buffer.size() > 0) {
			return buffer.toByteArray();
		}
		else {
			return null;
		}
	}
	
	private void fill(byte[] buf, int pos, byte c, int len){
		for(int i = 0 ; i < len ; i++){
			buf[pos + i] = c;
		}
	}

	private void fillWithSpaces(byte[] buffer){
		fill(buffer, 0, (byte)' ',  buffer.length);
	}
}
