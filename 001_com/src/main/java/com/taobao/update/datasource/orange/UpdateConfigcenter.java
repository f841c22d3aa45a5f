/*
 * Reads the update group from the Orange remote configuration and reacts to its changes. getConfig
 * fetches one value on demand, while init registers a listener that turns the frequency entry into
 * a call on UpdateDataSource, so frequency changes take effect only after init has run.
 */
package com.taobao.update.datasource.orange;

import android.text.TextUtils;

import com.pnf.dex2jar0;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListener;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.verify.Verifier;

import java.util.Map;

public class UpdateConfigcenter
{
  public UpdateConfigcenter()
  {
    // Never executed; references Verifier for class verification
    if (Boolean.FALSE)
    {
      String.valueOf(Verifier.class);
    }
  }

  public static String getConfig(String key)
  {
    Map<String, String> configs = OrangeConfig.getInstance().getConfigs(UpdateConstant.UPDATE_CONFIG_GROUP);
    // Returns null both when the group has no configs and when the key is absent.
    if (configs != null)
      return configs.get(key);
    return null;
  }

  public static void init()
  {
    OrangeConfig.getInstance().registerListener(new String[] { UpdateConstant.UPDATE_CONFIG_GROUP }, new UpdateConfigListener());
  }

  static class UpdateConfigListener
    implements OrangeConfigListener
  {
    UpdateConfigListener()
    {
      // Never executed; references Verifier for class verification
      if (Boolean.FALSE)
      {
        String.valueOf(Verifier.class);
      }
    }

    @Override
    public void onConfigUpdate(String groupName)
    {
      dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
      // Updates for any other group are ignored.
      if (UpdateConstant.UPDATE_CONFIG_GROUP.equals(groupName))
      {
        Map<String, String> config = OrangeConfig.getInstance().getConfigs(groupName);
        if (config != null)
        {
          String highFrequency = config.get(UpdateConstant.UPDATE_FREQUENCY);
          if (!TextUtils.isEmpty(highFrequency))
          {
            // Only the exact strings "1", "2" and "3" change the frequency; any other non-empty
            // value is ignored and the current frequency stays.
            if (highFrequency.equals("1"))
              UpdateDataSource.getInstance().setUpdateFrequency(1);
            else if (highFrequency.equals("2"))
              UpdateDataSource.getInstance().setUpdateFrequency(2);
            else if (highFrequency.equals("3"))
              UpdateDataSource.getInstance().setUpdateFrequency(3);
          }
        }
      }
    }
  }
}
