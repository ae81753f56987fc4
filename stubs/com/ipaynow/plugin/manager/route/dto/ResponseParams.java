/*
 * Stand-in for Ipaynow's payment result (a billing service, not rebuilt here).
 */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
	public String respCode;
	public String errorCode;
	public String respMsg;
}
