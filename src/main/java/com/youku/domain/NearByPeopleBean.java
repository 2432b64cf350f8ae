/*
 * Holds a parsed response with integer status and ext fields, a message and a list of ResourceData
 * entries, each carrying one resource's picture, links, name, id and type.
 */
package com.youku.domain;

import java.util.ArrayList;

public class NearByPeopleBean {
	public int ext;
	public int status;
	public String msg;
	public ArrayList<ResourceData> data;
	public class ResourceData{
		public String picUrl;
		public int id;
		public String actionUrl;
		public String activityName;
		public String resourceUrl;
		public int actType;
		public String htmlUrl;
	}
}
