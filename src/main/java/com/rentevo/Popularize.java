/*
 * Holds one promoted app as three strings, a title, a package id and a publisher. Each starts
 * empty, and SaxDoc fills it through the setters.
 */
package com.rentevo;

public class Popularize 
{

private	String _apptitle = "";
private	String _appid = "";
private	String _appmore = "";

public String getAppTitle() {return _apptitle;}
public String getAppID() {return _appid;}
public String getAppMore() {return _appmore;}

public void setAppTitle(String apptitle) {this._apptitle = apptitle;}
public void setAppID(String appid) {this._appid = appid;}
public void setAppMore(String appmore) {this._appmore = appmore;}

       
}
