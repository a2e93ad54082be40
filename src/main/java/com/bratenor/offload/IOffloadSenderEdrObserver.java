/*
 * Callback that receives a JSON object as the response to an EDR.
 */
package com.bratenor.offload;

import org.json.JSONObject;

interface IOffloadSenderEdrObserver {

	public void onEdrResponse(JSONObject jsonObject);
}
