/*
 * Serializable holder for a response message and an integer status, both read-only.
 */
package com.welvavik.huazan.bean;

import java.io.Serializable;

public class Base implements Serializable{
	     private String msg;
		    private int status;
		    
		    public String getMsg() {
				return msg;
			}
		    public int getStatus() {
		        return status;
		    }

}
