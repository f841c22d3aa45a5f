/*
 * Callback interface that receives one session callback parameter object per call.
 */
package anetwork.channel.anet;

import com.taobao.verify.Verifier;

public interface ISessionCallback{
	Class _inject_field__ = Boolean.TRUE.booleanValue() ? String.class : Verifier.class;

	public void onSessionCallback(ASessionCallbackParam asessionCallbackParam);

}
