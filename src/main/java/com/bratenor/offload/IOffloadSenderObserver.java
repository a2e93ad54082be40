/*
 * Callbacks that deliver a grant status, a NACK code with a postpone time, a postpone time alone,
 * and a quota size.
 */
package com.bratenor.offload;

interface IOffloadSenderObserver
{
	public void onGrantStatusReceived(byte grantStatus);

	public void onNackResponse(byte nack, int postponeTime);

	public void onPostponeTimeReceived(int postponeTime);

	public void onQuotaSizeReceived(long quotaSize);
}
