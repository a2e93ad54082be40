/*
 * Sorts directory entries by the numeric index in names like behave_<index>_type_<type>.bin and
 * builds or parses such names.
 */
package com.bratenor.behave;

import com.bratenor.file.DirEntryElement;

import java.util.Comparator;

public class WfStorageClosedMeasuresComparator implements Comparator<DirEntryElement>
{

	private WfStorageClosedMeasuresComparator()
	{
	}
	
	public static WfStorageClosedMeasuresComparator Create()
	{
		return new WfStorageClosedMeasuresComparator();
	}

	private static final String FILE_PREFIX = "behave_";
	private static final String FILE_TYPE = "_type_";
	private static final String FILE_SUFFIX = ".bin";

	public static int GetFileIndex(DirEntryElement f)
	{
		String filename = f.GetName();
		// For "behave_12_type_3.bin" this is substring(7, 9), giving "12". Names without "_type_"
		// or a number there make substring or valueOf throw.
		String indexStr = filename.substring(FILE_PREFIX.length(), filename.indexOf(FILE_TYPE));
		return Integer.valueOf(indexStr);
	}
	
	public static String GetFileName(int fileIndex, int storageItemType) {
        return FILE_PREFIX + fileIndex + FILE_TYPE + storageItemType + FILE_SUFFIX;
	}

	public static int GetStorageItemType(DirEntryElement f){
		String filename = f.GetName();

		// For "behave_12_type_3.bin" the start is 9 + 6 = 15 and the end is 20 - 4 = 16, giving
		// "3".
		int index = filename.indexOf(FILE_TYPE) + FILE_TYPE.length();
		int endIndex = filename.length() - FILE_SUFFIX.length();

		String storageItemTypeStr = filename.substring(index, endIndex);
		return Integer.valueOf(storageItemTypeStr);
	}
	
	@Override
	public int compare(DirEntryElement f1, DirEntryElement f2)
	{
		int index1 = GetFileIndex(f1);
		int index2 = GetFileIndex(f2);
		// Orders files by ascending index.
		return index1 - index2;
	}

}
