/*
 * Holds a topology response's community-cache section and access-point array; the array is stored
 * and returned by reference, with no copy.
 */
package wefi.cl;

public class ResTopologyV10 extends ResponseV10
{
	private static final long serialVersionUID = 1L;

	private CommCacheRes communityCacheRes;
	private ApRes[] apList;
	
	public CommCacheRes getCommunityCacheRes() {return communityCacheRes;}
	public ApRes[] getApList() {return apList;}
	
	public void setCommunityCacheRes(CommCacheRes communityCacheRes){this.communityCacheRes = communityCacheRes;}
	public void setApList(ApRes[] apList){ this.apList = apList; }

}
