package com.alibaba.securitysdk.common;

/**
 * Result of opening the Alilang VPN: 0 already inside the intranet, 2 the VPN app is missing,
 * otherwise the "result" extra of the VPN app's broadcast.
 */
public interface VPNCallbackListener {
	void onVpnCallback(int result);
}
