package find.online;

import com.bratenor.util.lang.xcpt.WfException;

import common.TextBuilder;

/** The results of on-line searches */
public enum TSearchResults {
   /** We have no results to report */
   SER_EMPTY_RESULTS(1),
   /** The search is wrong */
   SER_ILLEGAL_SEARCH(2),
   /** Search did not finish on time */
   SER_SERVER_TIMEOUT(3),
   /** The feature is disabled */
   SER_FEATURE_DISABLED(4),
   /** Search completed and gave some results */
   SER_SUCCESS(5);

   /**
    * The id is kept apart from ordinal(), so reordering constants does not change FromEnumToInt
    * values.
    */
   private int mId;

   private TSearchResults(int id) {
      mId = id;
   }

   /**
    * Valid ids run from 1 to 5; 0, negatives and anything above 5 throw WfException.
    */
   static public TSearchResults FromIntToEnum(int id) throws WfException {
      for (TSearchResults ds : TSearchResults.values()) {
         if (ds.mId == id) return ds;
      }
      throw new WfException(TextBuilder.concat("Illegal TSearchResults: ", id));
   }

   public int FromEnumToInt() {
      return mId;
   }

}
