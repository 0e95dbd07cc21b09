// Stand-in for the channel SDK's pay request (billing service, not rebuilt here): holds what the game sets.
package com.tygrm.sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class TYRPayGameParams {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void setRoleid(String roleid) { values.put("roleid", roleid); }
	public void setCporder_sn(String cporder_sn) { values.put("cporder_sn", cporder_sn); }
	public void setAmount(int amount) { values.put("amount", amount); }
	public void setProduct_name(String product_name) { values.put("product_name", product_name); }
	public void setBuyNum(int buyNum) { values.put("buyNum", buyNum); }
	public void setCoinNum(String coinNum) { values.put("coinNum", coinNum); }
	public void setProduct_id(String product_id) { values.put("product_id", product_id); }
	public void setProduct_des(String product_des) { values.put("product_des", product_des); }
	public void setRoleLevel(String roleLevel) { values.put("roleLevel", roleLevel); }
	public void setRolename(String rolename) { values.put("rolename", rolename); }
	public void setServerId(String serverId) { values.put("serverId", serverId); }
	public void setServerName(String serverName) { values.put("serverName", serverName); }
	public void setVip(String vip) { values.put("vip", vip); }
	public void setAttach(String attach) { values.put("attach", attach); }

	public String getCporder_sn() { return (String) values.get("cporder_sn"); }
	public int getAmount() { return (Integer) values.get("amount"); }

	@Override
	public String toString() {
		return values.toString();
	}
}
