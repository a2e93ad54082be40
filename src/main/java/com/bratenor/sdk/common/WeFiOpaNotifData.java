package com.bratenor.sdk.common;

import com.bratenor.ext.util.base.BaseUtilExt;

public class WeFiOpaNotifData {
	private int 	m_id;
	private String 	m_text; 
	private String 	m_title;
	private boolean	m_clearable;
	
	public boolean getClearable() {
		return m_clearable;
	}
	public int getId() {
		return m_id;
	}

	public String getText() {
		return m_text;
	}
	
	public String getTitle() {
		return m_title;
	}
	
	
	/**
	 * @param m_clearable the m_clearable to set
	 */
	public void setClearable(boolean m_clearable) {
		this.m_clearable = m_clearable;
	}
	/**
	 * @param m_id the m_id to set
	 */
	public void setId(int m_id) {
		this.m_id = m_id;
	}
	/**
	 * @param m_text the m_text to set
	 */
	public void setText(String m_text) {
		this.m_text = m_text;
	}
	/**
	 * @param m_title the m_title to set
	 */
	public void setTitle(String m_title) {
		this.m_title = m_title;
	}
	
	public WeFiOpaNotifData shllowClone(){
		WeFiOpaNotifData ret = new WeFiOpaNotifData();
		ret.m_id = m_id;
		ret.m_text = m_text;;
		ret.m_title = m_title;
		ret.m_clearable = m_clearable;
		return ret;
	}
	@Override
	public String toString() {
		return BaseUtilExt.buildStr(m_id, ";", m_text, ";", m_title, ";", m_clearable);
	}
	
}
