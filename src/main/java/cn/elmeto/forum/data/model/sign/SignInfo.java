/*
 * Groups a status map keyed by string, one bonus record, an app list and a long ts.
 */
package cn.elmeto.forum.data.model.sign;

import java.util.List;
import java.util.Map;

public class SignInfo {
	public Map<String, SignStatusInfo> status;
	public SignBonusInfo bonusInfo;
	public List<SignAppInfo> appInfo;
	public long ts;
}
