package com.bratenor.enc;

/**
 * A secret key made by WfEncFactoryItf.CreateSecretKeySpec for a WfCipherItf.
 */
public interface WfSecretKeySpecItf extends WfKeyItf
{
}
