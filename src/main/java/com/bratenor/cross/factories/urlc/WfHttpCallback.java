package com.bratenor.cross.factories.urlc;

/**
 * Handed to WfHttpClientItf with each request by its issuer; the request's results go to the
 * data receiver.
 */
public interface WfHttpCallback
{
}
