package com.bratenor.types.opn;

/**
 * An operator reached over a cell.
 */
public interface WfOpnCellItf extends WfOpnBaseItf {
	/**
	 * Returns the cell interface type, so callers need no cast after cloning.
	 */
	public WfOpnCellItf Clone();
}
