/*
 * Declares what a storable behaviour record must offer: a numeric and an enum type tag, writing
 * itself to a binary file and reading itself back, given the version of the saved file.
 */
package com.bratenor.behave;

import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;

//StorageItemItf (abstract, declare-only)
public interface StorageItemItf extends WfUnknownItf
{
	int GetStorageItemType();
	void ToFile(WfBinFileWriter rWriter) throws WfException, IOException;
	void FromFile(WfBinFileReader rReader, long saved_file_version) throws IOException;
	
	public TStorageItemType getStorageItemType();
	
}
