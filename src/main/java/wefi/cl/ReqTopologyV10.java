/*
 * Holds the parts of a topology request and renders them in toString: general and community-cache
 * sections, an access-point array, cell data and location. It overrides shouldSkip so the request
 * is skipped whenever WeFiConfig reports the app as dataless.
 */
package wefi.cl;

import android.content.Context;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.prefs.WeFiConfig;

import java.util.Arrays;

public class ReqTopologyV10 extends RequestV10
{
	private static final long serialVersionUID = 1L;
	private GeneralReq generalReq;
	private CommCacheReq commCacheReq;
	private ApReq[] apList;
	private CellData cellData; 
	private LocationReq location;	

	public GeneralReq getGeneralReq() { return generalReq; }
	public void setGeneralReq(GeneralReq generalReq) { this.generalReq = generalReq; }
	public CommCacheReq getCommCacheReq() { return commCacheReq; }
	public void setCommCacheReq(CommCacheReq commCacheReq) { this.commCacheReq = commCacheReq; }
	public ApReq[] getApList() { return apList; }
	public void setApList(ApReq[] apList) { this.apList = apList; }	
	public CellData getCellData() { return cellData; }
	public void setCellData(CellData cellData) { this.cellData = cellData; }
	public LocationReq getLocation() { return location; }
	public void setLocation(LocationReq location) { this.location = location; }

	@Override
	public String toString() 
	{
		final StringBuilder sb = new StringBuilder("ReqTopologyV10{");
		sb.append("generalReq=").append(generalReq);
		sb.append(", commCacheReq=").append(commCacheReq);
		sb.append(", apList=").append(Arrays.toString(apList));
		sb.append(", cellData=").append(cellData);
		sb.append(", location=").append(location);
		sb.append('}');
		return sb.toString();
	}
	
	@Override
    public boolean shouldSkip()
	{
		// Uses the application context from the SingleWeFiApp singleton, so the result depends on
		// that singleton's state at call time, not on the context passed to the constructor.
		Context context = SingleWeFiApp.getInstance().App().getApplicationContext();
	    return WeFiConfig.Companion.isDataless(context);
	}

	/**
	 * The context argument is ignored; every field starts null until its setter is called.
	 */
	public ReqTopologyV10(Context context)
	{
	}
	
}
