// Stand-in for the login SDK's regions grouped by initial ("#" for the common ones).
package com.ali.user.mobile.rpc.register.model;

import java.util.List;

public class NameGroupedCountryCode {
    public String index;
    public List<CountryCode> countryCodeList;
}
