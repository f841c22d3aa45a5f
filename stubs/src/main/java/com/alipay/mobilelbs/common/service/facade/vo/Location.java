// Stand-in for the Alipay location service's location value, as the login SDK takes it.
package com.alipay.mobilelbs.common.service.facade.vo;

public class Location {
    public double accuracy;
    public double altitude;
    public double latitude;
    public double longitude;
}
