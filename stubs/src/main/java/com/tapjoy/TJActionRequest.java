package com.tapjoy;

/** Stand-in: a purchase or reward request that a placement's content makes (none are made here). */
public interface TJActionRequest {
}
