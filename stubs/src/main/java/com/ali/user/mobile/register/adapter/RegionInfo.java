// Stand-in for the login SDK's row of the region list.
package com.ali.user.mobile.register.adapter;

public class RegionInfo {
    public String mCharacter;
    public boolean isDisplayLetter;
    public String mRegionName;
    public String mRegionNumber;
    public String mDomain;
    public String mRegularExpression;
}
