/*
 * Defines the int tags that identify each revision of the behaviour data file format, plus
 * fileVersion naming the newest. Every tag shares the upper 16 bits 0xABCD and differs only in the
 * lower 16 bits.
 */
package com.bratenor.behave;

/**
 * Indicates the version of the files storing behavior data. 4
 * least significant digits correspond to sub version of a given
 * beta version. 4 most significant digits indicate the beta
 * version
 *  
 */
class TFileVersion {
	/**
	 * The top bit of 0xABCD0001 is set, so each constant here is a negative int; widening one to
	 * long, such as a long saved version, keeps it negative, so compare both sides at the same
	 * width.
	 */
	public static final int EFileVersion01 = 0xABCD0001;
	public static final int EFileVersion02 = 0xABCD0002;
	public static final int EFileVersion03 = 0xABCD0003;
	public static final int EFileVersion04 = 0xABCD0004;
	public static final int EFileVersion05 = 0xABCD0005;
	public static final int EFileVersion06 = 0xABCD0006;
	public static final int EFileVersion07 = 0xABCD0007;
	public static final int EFileVersion08 = 0xABCD0008;
	public static final int EFileVersion09 = 0xABCD0009;
	public static final int EFileVersion0A = 0xABCD000A;
	public static final int EFileVersion0B = 0xABCD000B;
	public static final int EFileVersion0C = 0xABCD000C;
	public static final int EFileVersion0D = 0xABCD000D;
	public static final int EFileVersion0E = 0xABCD000E;
	public static final int EFileVersion0F = 0xABCD000F;
	public static final int EFileVersion10 = 0xABCD0010;
    public static final int EFileVersion11 = 0xABCD0011;
    public static final int EFileVersion12 = 0xABCD0012;
    public static final int EFileVersion13 = 0xABCD0013;
    public static final int EFileVersion14 = 0xABCD0014;
    public static final int EFileVersion15 = 0xABCD0015;
    public static final int EFileVersion16 = 0xABCD0016;
	public static final int EFileVersion17 = 0xABCD0017;
	public static final int EFileVersion18 = 0xABCD0018;
	public static final int EFileVersion19 = 0xABCD0019;
    /**
     * Each value's hex suffix copies the name's digits, so the sequence jumps from 0xABCD0019 to
     * 0xABCD0020 and the suffixes 0x1A through 0x1F are never used.
     */
    public static final int EFileVersion20 = 0xABCD0020;
    public static final int EFileVersion21 = 0xABCD0021;
    public static final int EFileVersion22 = 0xABCD0022;
	public static final int EFileVersion23 = 0xABCD0023;
    public static final int EFileVersion24 = 0xABCD0024;
    public static final int EFileVersion25 = 0xABCD0025;
    public static final int EFileVersion26 = 0xABCD0026;
    public static final int EFileVersion27 = 0xABCD0027;
    public static final int EFileVersion28 = 0xABCD0028;
    public static final int EFileVersion29 = 0xABCD0029;
// Add versions here ...
	private static final int EFileVersion30 = 0xABCD0030;
	/**
	 * Versions from 30 up are private, so other classes reach the newest only through fileVersion,
	 * which has to be pointed at any version added here.
	 */
	private static final int EFileVersion31 = 0xABCD0031;
	private static final int EFileVersion32 = 0xABCD0032;
// Add versions here ...
	/**
	 * Indicate is the latest version
	 */
	public static final int fileVersion = EFileVersion32;
}
