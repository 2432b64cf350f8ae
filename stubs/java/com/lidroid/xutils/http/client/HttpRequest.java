/* Stand-in for xUtils' HttpRequest, for its method names. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET
	}
}
