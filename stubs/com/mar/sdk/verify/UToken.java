package com.mar.sdk.verify;

/** Stand-in for the MAR SDK's login token: empty. */
public class UToken {
}
