/*
 * Carries three text fields and one int type code as a serializable request object; it only stores
 * values, so unset strings stay null and infoType stays 0 until set.
 */
package wefi.cl;

import java.io.Serializable;

public class PublicInfoReq implements Serializable{
	private static final long serialVersionUID = 1;
	private String     category;
	private String     description;
	private int        infoType;
	private String     title;

	public String getCategory() {
		return category;
	}

	public String getDescription() {
		return description;
	}

	public int getInfoType() {
		return infoType;
	}

	public String getTitle() {
		return title;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	public void setTitle(String title) {
		this.title = title;
	}


}
