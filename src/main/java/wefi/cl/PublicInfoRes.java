/*
 * Carries a serializable reply holding one boolean and one int category, each returned exactly as
 * last set, false and 0 by default.
 */
package wefi.cl;

import java.io.Serializable;

public class PublicInfoRes implements Serializable{
	private static final long serialVersionUID = 1;
	private boolean           allowUgm;
	private int    			   category;
	public boolean getAllowUgm() {
		return allowUgm;
	}
	public int getCategory() {
		return category;
	}
	public void setAllowUgm(boolean allowUgm) {
		this.allowUgm = allowUgm;
	}
	public void setCategory(int category) {
		this.category = category;
	}

}
