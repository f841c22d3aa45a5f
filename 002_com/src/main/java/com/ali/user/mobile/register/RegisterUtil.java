/*
 * Helpers for the registration screens. fillData flattens server country-code groups into a list
 * of region rows and fills a letter index for jumping to each group. It also stores the CN entry's
 * check pattern in a static field of the register activity. setPucLink makes an agreement link
 * text open a web page.
 */
package com.ali.user.mobile.register;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.register.adapter.RegionInfo;
import com.ali.user.mobile.register.ui.AliUserRegisterActivity;
import com.ali.user.mobile.rpc.register.model.CountryCode;
import com.ali.user.mobile.rpc.register.model.NameGroupedCountryCode;
import com.ali.user.mobile.ui.widget.AUCheckboxWithLinkText;
import com.ali.user.mobile.webview.HtmlActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：注册工具类
 * 
 */
public class RegisterUtil {

    /**
     * Takes the grouped country codes and returns one row per code, in group order. letterMap and
     * letterList are caller-supplied and gain entries; codeRes items are changed in place. Each
     * letterMap value is the position of the group's first row in the flat result: for groups A (2
     * codes) and B (1 code), A maps to 0 and B maps to 2.
     */
    public static ArrayList<RegionInfo> fillData(List<NameGroupedCountryCode> codeRes,
                                                  HashMap<String, Integer> letterMap, List<String> letterList){
        ArrayList<RegionInfo> mList = new ArrayList<RegionInfo>();

        int index = 0;
        for(int i=0; i<codeRes.size(); i++){
            NameGroupedCountryCode res = codeRes.get(i);
            List<CountryCode> countryInfo = res.countryCodeList;
            for(int j=0; j<countryInfo.size(); j++){
                CountryCode tInfo = countryInfo.get(j);
                RegionInfo temp = new RegionInfo();
                // For a "#" group of two codes, the first row gets mCharacter "常用" and the group
                // index is rewritten to "★", so letterMap and letterList store "★"; the second row
                // then sees "★" and gets mCharacter "★".
                if(res.index.equals("#")){
                    temp.mCharacter = "常用";
                    res.index = "★";
                }else{
                    temp.mCharacter = res.index;
                }
                // Only the first row of each group shows the letter header and registers the
                // letter in the index.
                if(j == 0){
                    temp.isDisplayLetter = true;
                    letterMap.put(res.index, index);
                    letterList.add(res.index);
                }else{
                    temp.isDisplayLetter = false;
                }
                temp.mRegionName = tInfo.name;
                temp.mRegionNumber = "" + tInfo.code;
                temp.mDomain = tInfo.domain;
                temp.mRegularExpression = tInfo.checkPattern;

                // The domain is matched without regard to case; if several entries are CN, the
                // last one's pattern stays.
                if(!TextUtils.isEmpty(temp.mDomain) && "CN".equals(temp.mDomain.toUpperCase())){
                    AliUserRegisterActivity.mPattern = temp.mRegularExpression;
                }
                index ++;
                mList.add(temp);
            }
        }

        return mList;
    }

    /**
     * @function: 注册协议 调用各个应用的h5页面
     *
     */
    public static void setPucLink(final Activity app,
                                  AUCheckboxWithLinkText registerCheckboxWithLinkText, final String linkUri){
        // Makes the checkbox's link text react to clicks and focus, so tapping it opens linkUri in
        // HtmlActivity, started from the given activity.
        registerCheckboxWithLinkText.getLinkTextView().setClickable(true);
        registerCheckboxWithLinkText.getLinkTextView().setFocusable(true);
        registerCheckboxWithLinkText.getLinkTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				Intent intentHtmlActivity = new Intent();
                intentHtmlActivity.setClass(v.getContext(), HtmlActivity.class);
                intentHtmlActivity.putExtra(HtmlActivity.URL, linkUri);
                app.startActivity(intentHtmlActivity);
            }
        });
    }
}
