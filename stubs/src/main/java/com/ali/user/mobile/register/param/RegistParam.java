// Stand-in for the login SDK's register request handed to the register screen.
package com.ali.user.mobile.register.param;

import java.io.Serializable;

public class RegistParam implements Serializable {
    public String registAccount;
}
