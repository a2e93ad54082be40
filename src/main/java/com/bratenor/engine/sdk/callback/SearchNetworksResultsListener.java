/*
 * Receives count, error and result callbacks from the BraveRo search engine and turns each into
 * one reply to a single SdkClient. The constructor flag decides whether errors are reported
 * against the count request or the search request. Count and result callbacks derive a freshness
 * flag from the result type. Results are cloned into response objects and sorted by distance
 * before sending. Every send to the client sits inside a try/catch on Throwable, so no failure
 * while replying escapes back into the caller.
 */
package com.bratenor.engine.sdk.callback;

import cache.bravero.TBraveRoExceptionReason;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.util.General;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import find.TFindWifiResultType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import cache.bravero.BraveRoListener;

import app.bravero.search.SearchResultItf;

/**
 * Turns BraveRo search callbacks into client responses. Every client callback is wrapped so that
 * a dead client process cannot throw back into the search engine.
 */
public class SearchNetworksResultsListener implements BraveRoListener
{
    /**
     * The single client this listener answers; it is fixed for the listener's lifetime.
     */
    private SdkClient				    m_client;
    /**
     * Used only as the request type in onRequestError replies, so it must match the kind of query
     * this listener was created for.
     */
    private WeFiRequests                m_request = WeFiRequests.SEARCH_NETWORKS_IN_VICINITY; // default
    /**
     * Created on the first non-empty result set and then reused by later BraveRo_OnResults calls
     * on the same listener.
     */
    private ZennoViaSearchComparar		m_comparer;

    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.SDK);

    public SearchNetworksResultsListener(SdkClient client, boolean isCount)
    {
        m_client = client;
        // true switches error reporting to the count request; false keeps the search request
        // default.
        if(isCount)
        {
            m_request = WeFiRequests.COUNT_NETWORKS_IN_VICINITY;
        }
    }

    /**
     * @param count - the number of found WifiPlaces in the vicinity
     * @param res - top search result type (global / local, fresh / not fresh)
     */
    @Override
    public void BraveRo_OnCountResults(int count, TFindWifiResultType res)
    {
        FlowLogger.i("SearchNetworksResultsListener:BraveRo_OnCountResults - count:", count, " res:", res);
        try
        {
            // Only the two NOT_FRESH result types count as stale; every other value, local or
            // global, is reported as fresh. A null res makes equals throw, which the catch below
            // logs as a delivery failure.
            boolean freshResults = !res.equals(TFindWifiResultType.WRT_GLOBAL_NOT_FRESH) && !res.equals(TFindWifiResultType.WRT_LOCAL_NOT_FRESH);
            m_client.callback().onZennoViaCountResponse(count, freshResults);
        }
        catch (Throwable e)
        {
            LOG.e("SearchNetworksResultsListener failed to send response to client - probably since client process does not exists");
        }
    }

    @Override
    public void BraveRo_OnError(TBraveRoExceptionReason err, String arg1)
    {
        FlowLogger.i("SearchNetworksResultsListener:BraveRo_OnError - error:", err, " arg1:", arg1);
        try
        {
            // Maps each engine error to a ZennoViaResults code; unlisted reasons fall to
            // GENERAL_ERROR. A null err makes the switch throw NullPointerException, which lands
            // in the catch and still yields a GENERAL_ERROR reply.
            switch (err)
            {
                case FWR_NO_FILES:
                {
                    m_client.callback().onRequestError(m_request, ZennoViaResults.SEARCH_FILES_NOT_FOUND);
                }
                break;
                case FWR_ILLEGAL_SERACH:
                {
                    m_client.callback().onRequestError(m_request, ZennoViaResults.INVALID_SEARCH_FILTER);
                }
                break;
                case FWR_NO_INTERNET:
                {
                    m_client.callback().onRequestError(m_request, ZennoViaResults.NO_INTERNET);
                }
                break;
                case FWR_NETWORK_ERROR:
                {
                    m_client.callback().onRequestError(m_request, ZennoViaResults.NETWORK_ERROR);
                }
                break;
                case FWR_FLOODGATE_LIMIT_REACHED:
                {
                    m_client.callback().onRequestError(m_request, ZennoViaResults.FLOODGATE_LIMT_REACHED);
                }
                break;
                case FWR_SERVER_ERROR:
                {
                    m_client.callback().onRequestError(m_request, ZennoViaResults.SERVER_ERROR);
                }
                break;
                default:
                {
                    m_client.callback().onRequestError(m_request, ZennoViaResults.GENERAL_ERROR);
                }
                break;
            }
        }
        catch (Throwable e)
        {
            // Second attempt after the mapped reply failed: it sends the generic code. If this
            // also throws, the failure is only logged.
            try
            {
                m_client.callback().onRequestError(m_request, ZennoViaResults.GENERAL_ERROR);
            }
            catch (Throwable ee)
            {
                LOG.e("SearchNetworksResultsListener:BraveRo_OnError - error=", err, " failed to send response to client - probably since client process does not exists");
            }
        }
    }

    @Override
    public void BraveRo_OnResults(ArrayList lst, TFindWifiResultType res)
    {
        // Stays 0 for a null or empty input and is used only for the log line.
        int size = 0;
        ArrayList <ZennoViaSearchResponse> list = null; // return new list upon each query
        try
        {
            list = new ArrayList <> ();
            // A null or empty input skips cloning and sorting, and the client still receives the
            // empty list below.
            if(lst != null && lst.size() > 0)
            {
                size = lst.size();
                for(Object place: lst)
                {
                    // Each element must implement SearchResultItf, or the cast throws and ends the
                    // loop early. Any items already cloned stay in the list and are sent unsorted.
                    ZennoViaSearchResponse clnResp = General.cloneWfWifiPlaceItf((SearchResultItf) place);
                    // Entries whose clone comes back null are dropped, so the list can be shorter
                    // than size.
                    if(clnResp != null)
                    {
                        list.add(clnResp);
                    }
                }

                // Sort according to distance
                if(m_comparer == null)
                {
                    m_comparer = new ZennoViaSearchComparar();
                }
                // Sorts in place into ascending distance order; this happens only when the input
                // was non-empty.
                Collections.sort(list,m_comparer);
            }
        }
        catch (Throwable e)
        {
            // Only reports the failure. The partial list, or the empty list created above, is
            // still sent below.
            ErrorReportsMngr.errorReport(e);
        }
        try
        {
            FlowLogger.i("SearchNetworksResultsListener:BraveRo_OnResults - list size:", size, " res:", res);
            // Same freshness rule as the count callback, with the same behaviour when res is null.
            boolean freshResults = !res.equals(TFindWifiResultType.WRT_GLOBAL_NOT_FRESH) && !res.equals(TFindWifiResultType.WRT_LOCAL_NOT_FRESH);
            m_client.callback().onZennoViaSearchResponse(list, freshResults);
        }
        catch (Throwable e)
        {
            LOG.e("SearchNetworksResultsListener failed to send response to client - probably since client process does not exists");
        }
    }

    /**
     * Orders responses nulls-first, then by ascending distance. Its constructor is private, so
     * only the enclosing listener creates it.
     */
    public class ZennoViaSearchComparar implements Comparator <ZennoViaSearchResponse>
    {
        private ZennoViaSearchComparar()
        {
        }

        @Override
        public int compare(ZennoViaSearchResponse lhs, ZennoViaSearchResponse rhs)
        {
            // Covers the same reference or two nulls, so the checks below never see both sides
            // null.
            if(lhs == rhs) //same object or both are null
            {
                return 0;
            }
            if(lhs == null) // rhs is not null sice we compare objects above
            {
                return -1;
            }
            if(rhs == null) // lhs is not null sice we compare objects above
            {
                return 1;
            }
            // Example: distances 120.5 and 40 give a difference of 80.5 > 0, so the result is 1
            // and the 40 entry sorts first.
            if(lhs.getDistance() - rhs.getDistance() > 0.0)
            {
                return 1;
            }
            if(lhs.getDistance() - rhs.getDistance() < 0.0)
            {
                return -1;
            }
            // Equal distances compare as 0, and Collections.sort is stable, so such entries keep
            // their cloned order.
            return 0;
        }
    }
}
