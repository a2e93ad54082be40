/*
 * Builds one table of default settings for each value kind (app config strings, booleans, ints,
 * longs and strings). Each slot comes from a Base64-encoded JSON asset when that JSON has the key,
 * and otherwise from the enum constant's own value. setContext must run before the constructor,
 * because the asset is read through the stored application context. The same decoded text feeds
 * both the app config table and the four environment tables. After construction the getters only
 * index into these arrays, except the diagnostic mode, which is asked of WeFiConfig.
 */
package com.bratenor.infra.prefs;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.bratenor.base.Base64;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

// Loads default parameter values from the app configuration and environment JSON,
// and returns those stored defaults by parameter type.
class WeFiPrefsDefaultsParamsMgr
{
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.INFRA);
    /**
     * Shared by every instance and set only by setContext. A null here makes the asset read throw,
     * which the constructor catches, so every table then comes from enum values alone.
     */
    private static Context s_ctx = null;

    /**
     * Each array is sized by its enum's values().length and written at getIndex(), so the indexes
     * must be distinct and run from 0 to length minus one.
     */
    private String[] m_defaultAppConfArr;
    private boolean[] m_defaultBooleansArr;
    private int [] m_defaultIntsArr;
    private long [] m_defaultLongsArr;
    private String[] m_defaultStringsArr;

    /**
     * Fills the defaults from the app's config asset (Base64 JSON) where it is present, else from
     * the enums' built-in values.
     */
    WeFiPrefsDefaultsParamsMgr() {
        // Any failure here, such as a missing asset, bad Base64 or invalid JSON, skips the rest of
        // this block; arrays not yet assigned stay null for the fallback below.
        try {
            String conf = getLocalAppConfig();
            initSdkAppConfParams(conf);
            initSdkEnvParams(conf);
        } catch (Exception e) {
            LOG.d("no local app config: " + e);
        }
        // An empty JSONObject has no keys, so each array that is still null is filled purely from
        // enum defaults; arrays already built from the asset are left as they are.
        try {
            JSONObject none = new JSONObject();
            if (m_defaultAppConfArr == null) initAppConfArray(none);
            if (m_defaultBooleansArr == null) initBooleanArray(none);
            if (m_defaultStringsArr == null) initStringArray(none);
            if (m_defaultIntsArr == null) initIntArray(none);
            if (m_defaultLongsArr == null) initLongArray(none);
        } catch (JSONException e) {
            LOG.e("defaults: " + e);
        }
    }

    private String getLocalAppConfig() throws IOException {
        AssetManager am = s_ctx.getAssets();
        // Open config file stored in "assets"
        InputStream is =  am.open("ZennoViaAppConfig.txt");
        LOG.d("assets file opened successfully");
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder out = new StringBuilder();
        String line;
        // readLine drops line endings, so a Base64 payload wrapped over several lines is joined
        // into one unbroken string before decoding.
        while ((line = reader.readLine()) != null) {
            out.append(line);
        }
        return out.toString();
    }

    /**
     * For each app param, the JSON value, read as a string, replaces the enum default when the key
     * is present; otherwise the enum value is stored.
     */
    private void initAppConfArray(JSONObject inputJsonObj) throws JSONException {
        WeFiPrefsDefaultsAppParams[] type = WeFiPrefsDefaultsAppParams.values();
        m_defaultAppConfArr = new String[type.length];
        for (WeFiPrefsDefaultsAppParams var: type) {
            String key = var.getKey();
            String val = var.getVal();
            int index = var.getIndex();
            if(inputJsonObj.has(key)) {
                val = inputJsonObj.getString(key);
                Log.d("WeFiPrefsDefaultsParamsMgr", "initAppConfArray Key:" + key + " old value:" + m_defaultAppConfArr[index] + " new value:"+val);
            } else {
                Log.d("WeFiPrefsDefaultsParamsMgr", "initAppConfArray Key:" + key + " old and new value:" + var.getVal());
            }

            m_defaultAppConfArr[index] = val;
        }
    }

    private void initBooleanArray(JSONObject inputJsonObj) throws JSONException {
        WeFiPrefsDefaultsBooleanParams[] type = WeFiPrefsDefaultsBooleanParams.values();

        m_defaultBooleansArr = new boolean[type.length];
        for (WeFiPrefsDefaultsBooleanParams var: type) {
            String key = var.getKey();
            boolean val = var.getVal();
            if(inputJsonObj.has(key)) {
                // getBoolean throws JSONException when the value can't be read as a boolean, which
                // ends this loop and the constructor's first block.
                val = inputJsonObj.getBoolean(key);
            }
            int index = var.getIndex();
            m_defaultBooleansArr[index] = val;
        }
    }

    private void initIntArray(JSONObject inputJsonObj) throws JSONException {
        WeFiPrefsDefaultsIntParams[] type = WeFiPrefsDefaultsIntParams.values();
        m_defaultIntsArr = new int [type.length];
        for (WeFiPrefsDefaultsIntParams var: type) {
            String key = var.getKey();
            int val = var.getVal();
            if(inputJsonObj.has(key)) {
                val = inputJsonObj.getInt(key);
            }
            int index = var.getIndex();
            m_defaultIntsArr[index] = val;
        }
    }

    private void initLongArray(JSONObject inputJsonObj) throws JSONException {
        WeFiPrefsDefaultsLongParams[] type = WeFiPrefsDefaultsLongParams.values();
        m_defaultLongsArr = new long [type.length];
        for (WeFiPrefsDefaultsLongParams var: type) {
            String key = var.getKey();
            long val = var.getVal();
            if(inputJsonObj.has(key)) {
                val = inputJsonObj.getLong(key);
            }
            int index = var.getIndex();
            m_defaultLongsArr[index] = val;
        }
    }

    /**
     * The decoded text must parse as a JSON object; only the app config table is filled from it.
     */
    private void initSdkAppConfParams(String str) throws UnsupportedEncodingException, JSONException {
        String appConf = Base64.decode(str, "ASCII");

        JSONObject inputJsonObj = new JSONObject(appConf);
        Log.d("WeFiPrefsDefaultsParams", "Sdk Application Params\n" + inputJsonObj.toString(2));
        initAppConfArray(inputJsonObj);
    }

    /**
     * Decodes the same asset string a second time, so app and environment keys live in one JSON
     * object.
     */
    private void initSdkEnvParams(String str) throws UnsupportedEncodingException, JSONException {
        Log.d("WeFiPrefsDefaultsParams", "raw data = " + str);
        String envParams = Base64.decode(str, "ASCII");
        envParams = envParams.replace(",}", "}");// drop a trailing comma before the closing brace
        JSONObject inputJsonObj = new JSONObject(envParams);
        Log.d("WeFiPrefsDefaultsParams", "Sdk Environment Params\n" + inputJsonObj.toString(2));

        // An exception in one of these calls stops the calls after it, and the arrays they would
        // have built are then filled from enum defaults by the constructor.
        initBooleanArray(inputJsonObj);
        initStringArray(inputJsonObj);
        initIntArray(inputJsonObj);
        initLongArray(inputJsonObj);
    }

    private void initStringArray(JSONObject inputJsonObj) throws JSONException {
        WeFiPrefsDefaultsStringParams[] type = WeFiPrefsDefaultsStringParams.values();

        m_defaultStringsArr = new String[type.length];
        for (WeFiPrefsDefaultsStringParams var: type) {
            String key = var.getKey();
            String val = var.getVal();
            if(inputJsonObj.has(key)) {
                val = inputJsonObj.getString(key);
            }
            // A system property of the same key (e.g. WeFiDefaults_engine_AppServerUrl) wins, so a
            // run can point the SDK's servers at a server on this machine.
            val = System.getProperty(key, val);
            // A system property overrides the JSON, which overrides the enum. With enum default
            // "a", JSON value "b" and property "c", the result is "c"; with no property it is "b";
            // with neither it is "a".
            int index = var.getIndex();
            m_defaultStringsArr[index] = val;
        }
    }

    /**
     * Stores the application context rather than the one passed in, so the static reference does
     * not point at a shorter-lived context such as an Activity.
     */
    public static void setContext(Context ctx) {
        s_ctx = ctx.getApplicationContext();
    }

    /**
     * Like the other typed getters, reads the slot at the constant's index with no null check,
     * relying on the constructor having filled the array.
     */
    public boolean getBoolean(WeFiPrefsDefaultsBooleanParams var) {
        int index = var.getIndex();
        return m_defaultBooleansArr[index];
    }

    /**
     * Returns the raw string from the app config table, without parsing it.
     */
    public String getDiagnosticDuration(WeFiPrefsDefaultsAppParams var) {
        int index = var.getIndex();
        return m_defaultAppConfArr[index];
    }

    /**
     * The argument is unused; the value comes from WeFiConfig using the stored context.
     */
    public boolean getDiagnosticMode(WeFiPrefsDefaultsAppParams var) {
        return WeFiConfig.Companion.diagnosticModeDefault(s_ctx);
    }

    public int getInt(WeFiPrefsDefaultsIntParams var) {
        int index = var.getIndex();
        return m_defaultIntsArr[index];
    }

    public long getLong(WeFiPrefsDefaultsLongParams var) {
        int index = var.getIndex();
        return m_defaultLongsArr[index];
    }

    /**
     * Integer.parseInt throws NumberFormatException when the stored string is null or not a
     * decimal integer: "3" gives 3, but "debug" throws.
     */
    public int getMinimumLogLevel(WeFiPrefsDefaultsAppParams var) {
        int index = var.getIndex();
        return Integer.parseInt((m_defaultAppConfArr[index]));
    }

    /**
     * A null slot or the literal "no_tag" falls back to the app's package name, so the tag is
     * filled in whenever the context has been set.
     */
    public String getStaticInstallationTag(WeFiPrefsDefaultsAppParams var) {
        int index = var.getIndex();
        String tag = m_defaultAppConfArr[index];
        if (tag  == null || tag.equals("no_tag"))
            tag = s_ctx.getApplicationContext().getPackageName();

        return tag;
    }

    public String getString(WeFiPrefsDefaultsStringParams var) {
        int index = var.getIndex();
        return m_defaultStringsArr[index];
    }
}
