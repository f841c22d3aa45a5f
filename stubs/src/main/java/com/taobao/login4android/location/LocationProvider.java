// Stand-in for the Taobao login SDK's location source (the host gives the device location).
package com.taobao.login4android.location;

import com.alipay.mobilelbs.common.service.facade.vo.Location;

public interface LocationProvider {
    Location getLocation();
}
