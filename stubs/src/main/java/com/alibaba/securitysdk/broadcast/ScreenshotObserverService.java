// Stand-in for the staff login SDK's screenshot observer (it reports screenshots of SDK screens to
// the auth server). Plain: SDKGlobal only creates it, and nothing is watched.
package com.alibaba.securitysdk.broadcast;

public class ScreenshotObserverService {
}
