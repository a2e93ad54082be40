/*
 * Implements UrlBuilder by passing path, host and port unchanged to WfHttpUtils and returning its
 * URL; instances come from Create.
 */
package com.bratenor.core.impl;

import com.bratenor.core.net.WfHttpUtils;

import app.uxt.UrlBuilder;

public class WfUxtHttpUrlBuilder implements UrlBuilder{
    private WfUxtHttpUrlBuilder(){}

    public static WfUxtHttpUrlBuilder Create() {
        return new WfUxtHttpUrlBuilder();
    }

    @Override
    public String ReplaceHostAndBuildUrlBySecurity(String path, String host, int port) {
        return WfHttpUtils.ReplaceHostAndBuildUrlBySecurity(path, host, port);
    }
}
