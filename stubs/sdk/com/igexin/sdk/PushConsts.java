/*
 * Stand-in for the push SDK's constants (com.igexin.sdk.PushConsts), written for this project: it
 * is not the SDK. The SDK's broadcast carries one of these in its int extra "action".
 */
package com.igexin.sdk;

public interface PushConsts {
	/** A pass-through message: byte[] extra "payload". */
	int GET_MSG_DATA = 10001;
	/** This install's client id: String extra "clientid". */
	int GET_CLIENTID = 10002;
}
