// Stand-in for the staff login SDK's reply bean (see ResultBean).
package com.alibaba.securitysdk.model;

public class PhoneCodeBean extends ResultBean<PhoneCodeData> {
}
