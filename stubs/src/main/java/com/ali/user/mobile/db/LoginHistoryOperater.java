// Stand-in for the login SDK's store of accounts logged in before. Plain: the login screens only
// declare one.
package com.ali.user.mobile.db;

public class LoginHistoryOperater {
}
