// Stand-in for the login SDK's register web page (the email register page for a mobile number
// that already has an account): the page of the "UrlKey" extra.
package com.ali.user.mobile.webview;

public class AliUserRegisterWebview extends WebViewActivity {
}
