package com.bratenor.core.impl;

import com.bratenor.logger.WfLog;
import com.bratenor.types.core.TUgmStatus;
import com.bratenor.types.core.WfPublicDataItf;
import com.bratenor.types.hes.TCategory;

public class WfPublicData implements WfPublicDataItf {
	private static final String module = "AccessPoint";
	
	private TCategory		mCategory;
	private TUgmStatus		mUgmStatus;

	private WfPublicData(){
		mCategory = TCategory.CTG_NONE;
		mUgmStatus = TUgmStatus.UGMS_UNKNOWN_YET;
	}
	
	public static WfPublicData Create(){
		return new WfPublicData();
	}
	
	public static WfPublicData Duplicate(WfPublicData other){
		// Null gives null.
		if (other == null)
			return null;
		WfPublicData ret = Create();
		ret.mCategory = other.mCategory;
		ret.mUgmStatus = other.mUgmStatus;
		return ret;
	}
	
	public TCategory GetCategory(){
		return mCategory;
	}
	
	public TUgmStatus GetUgmStatus(){
		return mUgmStatus;
	}
	
	/**
	 * Returns whether the category changed. In difficulty mode, CTG_NONE is always replaced;
	 * otherwise only a larger integer value wins. For example, current 2 and new 3 replaces, while
	 * new 2 or 1 keeps 2.
	 */
	public boolean SetCategory(TCategory category, boolean setIfHigherDifficulty){
		if (setIfHigherDifficulty){
			if (mCategory == TCategory.CTG_NONE){
				// never been set, set to the new value
				mCategory = category;
				return true;
			}else{
				// already been set
				// set only if this is a category with a higher "difficulty"
				if (mCategory.fromEnumToInt() < category.fromEnumToInt()){
					// current category is marked as "more difficult to connected-to" than the previous category
					// use the current category
					mCategory = category;
					return true;
				}else{
					// no change.
					return false;
				}
			}
		}else{
			// set regardless of the difficulty
			boolean changed = mCategory != category;
			mCategory = category;
			return changed;
		}
	}

	public boolean SetCategoryInt(int categoryInt, boolean setIfHigherDifficulty){
		// Compares integers before conversion, so an equal value returns without logging.
		if (categoryInt == mCategory.fromEnumToInt()){
			// no change
			return false;
		}
		TCategory category;
		try{
			category = TCategory.FromIntToEnum(categoryInt);
		}catch(Throwable th){
			WfLog.Warn(module, new StringBuilder("Got unknown category integer: ").append(categoryInt).append(", Assuming general public (\"Other\")"));
			// An unknown integer still goes through the difficulty rule as CTG_OTHER.
			category = TCategory.CTG_OTHER;
		}
		return SetCategory(category, setIfHigherDifficulty);
	}
	
	public boolean SetUgmStatus(TUgmStatus status){
		if (status != mUgmStatus){
			mUgmStatus = status;
			return true;
		}
		return false;
	}

}
