/*
 * Finds a code in a camera frame: the frame and area are checked, the native decoder runs on the
 * clipped area, and its raw result goes to the registered parsers in order. The first claim is
 * returned if its type was asked for. The static parser list is guarded by the class lock.
 */
package com.taobao.ma.analyze.api;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.common.result.MaWapperResult;
import com.taobao.ma.decode.MaDecode;
import com.taobao.ma.parser.MaParSer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MaAnalyzeAPI {

    private static final List<MaParSer> sParsers = new ArrayList<MaParSer>();

    /**
     * 注册结果解析器。每类解析器只留一个，解码后按注册顺序交给它们，第一个认领的给出结果。
     */
    public static synchronized void registerResultParser(MaParSer parser) {
        if (parser == null) {
            return;
        }
        for (MaParSer registered : sParsers) {
            // Exact class match, so a subclass of a registered parser is still added.
            if (registered.getClass() == parser.getClass()) {
                return;
            }
        }
        sParsers.add(parser);
    }

    /**
     * 在NV21图像(相机预览格式)的region区域内找types中的码。region为null时找整幅图，超出图像的部分不算。
     *
     * @return 码的类型和文本；没找到、没有解析器认领或类型不在types中时返回null
     */
    public static MaResult decode(YuvImage image, Rect region, MaType[] types) {
        if (image == null || image.getYuvFormat() != ImageFormat.NV21 || types == null) {
            return null;
        }
        Rect area = new Rect(0, 0, image.getWidth(), image.getHeight());
        // Rect.intersect clips area to region in place: a 640x480 frame with region
        // (600,400,800,600) leaves (600,400,640,480), and a region wholly outside the frame gives
        // null.
        if (region != null && (!area.intersect(region) || area.isEmpty())) {
            return null;
        }
        MaWapperResult mwr = MaDecode.decode(image.getYuvData(), image.getStrides()[0], image.getHeight(),
                area, types);
        if (mwr == null) {
            return null;
        }
        List<MaParSer> parsers;
        synchronized (MaAnalyzeAPI.class) {
            parsers = new ArrayList<MaParSer>(sParsers);
        }
        for (MaParSer parser : parsers) {
            MaResult result = parser.decode(mwr);
            if (result != null) {
                // The first claim ends the search: if its type is not in types, null is returned
                // and later parsers are not tried.
                return Arrays.asList(types).contains(result.getType()) ? result : null;
            }
        }
        return null;
    }
}
