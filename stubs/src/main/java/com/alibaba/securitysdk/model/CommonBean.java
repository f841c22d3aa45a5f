// Stand-in for the staff login SDK's reply bean (see ResultBean).
package com.alibaba.securitysdk.model;

public class CommonBean extends ResultBean<CommonData> {
}
