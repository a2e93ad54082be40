/*
 * Marker type for search results, adding nothing to WfUnknownItf.
 */
package app.bravero.search;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface SearchResultItf extends WfUnknownItf
{
}
