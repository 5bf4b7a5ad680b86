/*
 * Turns a JSON object into UserData for the parser framework. The parseData hook is routed to
 * parseUser. Both parseUser and getApiName pass an Object array of this, any argument and a fixed
 * integer to a static method of JniLib1603089280, and cast the result.
 */
package cn.mibetia.supersdk.user.parse;

import android.content.Context;

import cn.mibetia.supersdk.bean.UserData;

import cn.mibetia.supersdk.util.LogUtil;

import com.bangcle.andJni.JniLib1603089280;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser
  extends BaseParser
{
  private static final String TAG = LogUtil.makeLogTag("UserParser");
  
  @Override
  protected Object parseData(JSONObject json) throws JSONException
  {
    return parseUser(json);
  }
  
  public UserParser(Context context, int requestCode, ParseCallback callback)
  {
    super(context, requestCode, callback);
  }
  
  // Bodies below are dispatched to native code by index
  protected String getApiName()
  {
    return (String) JniLib1603089280.cL(new Object[]{this, 135});
  }
  
  protected UserData parseUser(JSONObject json)
  {
    // The return is cast to UserData, so any other type raises ClassCastException here.
    return (UserData) JniLib1603089280.cL(new Object[]{this, json, 136});
  }
  
  // Not implemented in this class
  protected String getParserName()
  {
    throw new AbstractMethodError();
  }
}
