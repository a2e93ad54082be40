/*
 * Builds the opt-in report from the engine preferences and posts it once per call, with no retry
 * of its own. send returns early when the preferences or the app singleton are not available, or
 * when a field cannot be put into the JSON body. The result arrives on Volley's listeners. A JSON
 * answer, or an answer that fails to parse as JSON, leads to onAccepted, which records the report.
 * Any other error is only logged, so nothing is recorded and a later send can try again.
 */
package com.bratenor.fcm;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.infra.EnginePrefsItf;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.net.dravaNo.ServerTalkController;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The opt-in report: the fields that OptInManager fingerprints (app and SDK versions, referrer,
 * group ids, CNC and the Firebase token), posted as JSON to the SDK's opt-in URL through the
 * process's Volley queue. Once the server takes it, the report is recorded
 * (OptInManager.recordUpdate), so that the next one goes out after a week or a change of a field.
 */
final class WeFiSendOptInRequest
{
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.OPT_IN);

    private WeFiSendOptInRequest()
    {
    }

    static void send()
    {
        EnginePrefsItf prefs = EnginePrefs.getInstance();
        // getInstanceOrNull lets a call made before setup log and return instead of failing.
        SingleWeFiApp app = SingleWeFiApp.getInstanceOrNull();
        if (prefs == null || app == null)
        {
            LOG.d("OptInRequest not sent: SDK not initialized");
            return;
        }
        Context context = app.App();
        JSONObject body = new JSONObject();
        try
        {
            body.put("appVersion", WeFiVersionManager.getAppVersionName());
            body.put("sdkVersion", WeFiVersionManager.weFiVer() + "." + WeFiVersionManager.getMinor() + "."
                    + WeFiVersionManager.getBuild() + "." + WeFiVersionManager.getRevision());
            // JSONObject.put with a null value removes the key, so an unset preference leaves its
            // field out of the body.
            body.put("cnc", prefs.getWfConfidentialCnc());
            body.put("groupIds", prefs.getWfGroupIds());
            body.put("fcmToken", prefs.getFcnToken());
            body.put("referrerSource", prefs.getReferrerSource());
            body.put("referrerMedium", prefs.getReferrerMedium());
            body.put("referrerCampaign", prefs.getReferrerCampaign());
            body.put("referrerCampaignId", prefs.getReferrerCampaignId());
            body.put("referrerChannelId", prefs.getReferrerChannelId());
            body.put("referrerAdNetwork", prefs.getReferrerAdNetwork());
            body.put("referrerGclid", prefs.getReferrerGCLID());
        }
        catch (JSONException ex)
        {
            // A field that JSON rejects drops the whole report, and nothing is recorded.
            LOG.w("OptInRequest not sent: " + ex);
            return;
        }
        String url = WeFiPrefsDefaults.getInstance().engine_getOptInUrl();
        LOG.d("Sending OptInRequest to ", url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        onAccepted();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // An empty answer cannot be parsed as JSON; it still means success.
                        if (error instanceof ParseError)
                        {
                            onAccepted();
                            return;
                        }
                        LOG.w("Failed to send OptInRequest: " + error);
                    }
                });
        // send returns once the request is handed to the controller; the answer comes later on the
        // listeners.
        ServerTalkController.INSTANCE.sendVolleyRequest(context, request);
    }

    /**
     * Reached from both the response and the parse-error branch, so an answer Volley cannot read
     * as JSON counts the same as a JSON one.
     */
    private static void onAccepted()
    {
        LOG.d("OptInRequest accepted");
        OptInManager.recordUpdate();
    }
}
