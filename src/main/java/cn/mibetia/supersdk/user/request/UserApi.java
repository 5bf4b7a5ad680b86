/*
 * Builds a request for user data on top of BaseRequest. The constructor passes the context, an int
 * and the result callback to the superclass, and keeps a tourist flag. Each of the API name,
 * parser, error and success members passes an Object array holding this, its arguments and a fixed
 * integer to a static method of JniLib1603089280. Where a value is expected, it casts the return.
 */
package cn.mibetia.supersdk.user.request;

import android.content.Context;

import cn.mibetia.supersdk.user.ResultCallback;
import cn.mibetia.supersdk.bean.UserData;
import cn.mibetia.supersdk.user.parse.BaseParser;

import cn.mibetia.supersdk.util.LogUtil;

import com.bangcle.andJni.JniLib1603089280;

public class UserApi
  extends BaseRequest<UserData>
{
  private static final String TAG = LogUtil.makeLogTag("UserApi");
  private boolean tourist;
  
  public UserApi(Context context, int requestCode, boolean tourist, ResultCallback<UserData> callback)
  {
    super(context, requestCode, callback);
    // The flag is assigned after super(...) returns, so it is still false while the superclass
    // constructor runs.
    this.tourist = tourist;
  }
  
  // Bodies below are dispatched to native code by index
  protected String getApiName()
  {
    return (String) JniLib1603089280.cL(new Object[]{this, 103});
  }
  
  protected BaseParser<UserData> getParser()
  {
    return (BaseParser) JniLib1603089280.cL(new Object[]{this, 104});
  }
  
  @Override
  protected void onError(int code, String msg)
  {
    JniLib1603089280.cV(new Object[]{this, code, msg, 105});
  }
  
  @Override
  protected void onSuccess(UserData data)
  {
    JniLib1603089280.cV(new Object[]{this, data, 106});
  }
  
  // Not implemented in this class
  protected String getRequestPath()
  {
    throw new AbstractMethodError();
  }
  
  protected BaseParser createParser()
  {
    throw new AbstractMethodError();
  }
}
