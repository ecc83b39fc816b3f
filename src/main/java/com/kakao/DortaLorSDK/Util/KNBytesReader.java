/*
 * Reads big-endian numbers, length-prefixed strings and fixed-width UTF-8 strings from a byte
 * array, moving one shared cursor forward after each read. The layout matches what KNBytesWriter
 * produces. Callers must keep reads inside the array, or an ArrayIndexOutOfBoundsException is
 * thrown.
 */
package com.kakao.DortaLorSDK.Util;

import java.io.UnsupportedEncodingException;

public class KNBytesReader {
	
	private byte[] m_data;
	private int m_position;
	
	public KNBytesReader(byte[] data){
		m_data = data;
		m_position = 0;
	}

	public void set( byte[] data ){
		m_data = data;
		m_position = 0;
	}
	
	/**
	 * skip and move only change the cursor, so an out-of-range position fails on the next read.
	 */
	public void skip( int len ){
		m_position += len;
	}

	public void move( int position ){
		m_position = position;
	}
	
	public byte[] readArray(int length){
		byte[] buf = new byte[length];
		System.arraycopy(m_data, m_position, buf, 0, length);
		m_position += length;
		return buf;
	}
	
	public byte readByte(){

		byte value;
		value = m_data[m_position];		
		m_position++;
		return value;
	}
	
	public short readShort(){		
		short value = 0;
		// Masking with 0xff stops the byte's sign from spreading. Bytes 0x12, 0x34 give 0x1234,
		// and bytes 0xFF, 0xFE give (short)0xFFFE = -2.
		value = (short)(value | (0xff & (int)m_data[m_position]) << 8);
		value = (short)(value | (0xff & (int)m_data[m_position + 1]));
		m_position += 2;
		return value;
	}

	public int readInt(){
		int value = 0;
		value = value | (0xff & (int)m_data[m_position]) << 24;
		value = value | (0xff & (int)m_data[m_position + 1]) << 16;
		value = value | (0xff & (int)m_data[m_position + 2]) << 8;
		value = value | (0xff & (int)m_data[m_position + 3]);
		
		m_position += 4;
		return value;
	}

	public float readFloat(){		
		return Float.intBitsToFloat( readInt() );
	}
	
	public long readLong(){
		long value = 0;
		// Each byte is widened to long before masking, so shifts of 32 bits or more keep their
		// bits.
		value = value | (0xff & (long)m_data[m_position + 0]) << 56;
		value = value | (0xff & (long)m_data[m_position + 1]) << 48;
		value = value | (0xff & (long)m_data[m_position + 2]) << 40;
		value = value | (0xff & (long)m_data[m_position + 3]) << 32;
		value = value | (0xff & (long)m_data[m_position + 4]) << 24;
		value = value | (0xff & (long)m_data[m_position + 5]) << 16;
		value = value | (0xff & (long)m_data[m_position + 6]) << 8;
		value = value | (0xff & (long)m_data[m_position + 7]);
		
		m_position += 8;
		return value;
	}

	public String readString(int length) {
		byte[] buf = new byte[length];
		System.arraycopy(m_data, m_position, buf, 0, length);
		m_position += length;
		String val = "";
		try {
			// trim removes the space padding that KNBytesWriter.writeString adds and the trailing
			// space that writeStringWithByteLen adds on newer Android versions.
			val = new String(buf, "UTF-8").trim();
		} catch (UnsupportedEncodingException e) {
			DebugUtils.error(e);
		}
		return val;
	}

	public String readStringWithIntLen(){
		int len = readInt();
		return readString(len);
	}

	public String readStringWithByteLen(){
		// The length byte is signed. It is masked with 0xff so lengths up to 255 are read
		// correctly.
		byte len = readByte();
		return readString(len & 0xff);
	}
}
