package anet.channel.antibrush;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;

/**
 * 验证码信息: what a 419 (anti-attack) answer asks for: the check-code image, the path that
 * checks the code and the parameters to send back with it.
 */
public class CheckCodeDO implements Serializable {

    private static final long serialVersionUID = 5121963441358745234L;


    /** Headers of the check-code answer that go back with the code. */
    public enum CheckCodeFieldEnum {
        SESSION_ID("sessionid"), IDENTITY("identity"), TOKEN("token");

        private final String field;

        CheckCodeFieldEnum(String field) {
            this.field = field;
        }

        public String getField() {
            return field;
        }
    }

    public String imageUrl;
    public String checkPath;
    public Map<String, String> checkParams;

    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(checkPath);
    }

    @Override
    public String toString() {
        return "CheckCodeDO[imageUrl=" + imageUrl + ", checkPath=" + checkPath + ", checkParams=" + checkParams + "]";
    }
}
