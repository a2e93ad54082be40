/*
 * Maps candidate kinds to codes 0 to 3 and back. A code outside those four makes FromIntToEnum
 * throw WfException after checking every constant, rather than falling back to CND_UNKNOWN.
 */
package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

public enum TCandidateType {
    CND_UNKNOWN(0),
    CND_WIFI(1),
    CND_CELL(2),
    CND_OTHER(3);

    private int mId;

    private TCandidateType(int pId) { mId = pId; }

    public static TCandidateType FromIntToEnum(int pId) throws WfException{
        for (TCandidateType type : TCandidateType.values()) {
            if (type.mId == pId) {
                return type;
            }
        }

        throw new WfException("Illegal TCandidateType: " + pId);
    }

    public int FromEnumToInt() { return mId; }
}
