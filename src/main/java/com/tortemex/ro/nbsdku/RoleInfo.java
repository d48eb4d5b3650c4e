package com.tortemex.ro.nbsdku;

/**
 * 角色信息
 */
class RoleInfo {

	/**
	 * 服务器id
	 */
	String serverId;
	
	/**
	 * 服务器名称
	 */
	String serverName;
	
	/**
	 * 角色id
	 */
	String cpUid;
	
	/**
	 * 角色id
	 */
	String roleId;
	
	/**
	 * 角色名
	 */
	String roleName;
	
	/**
	 * 角色等级
	 */
	String roleLevel;
	
    /**
     * 角色创建时间
     */
	String roleCreatTime;
	
}
