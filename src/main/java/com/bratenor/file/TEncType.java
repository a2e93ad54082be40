package com.bratenor.file;

/**
 * How a configuration file is stored: plain text or AES/CBC/PKCS5 encrypted.
 */
public enum TEncType
{
	PLAIN,
	AES_CBC_PKCS5
}
