package oz.sap.jco;

/**
 * <p>Description: SAP connection exception processing class</p>
 */

public class OZSAPException extends Exception
{
  /**
   * The message is kept here rather than passed to Exception, so getMessage and toString must both
   * be overridden to show it.
   */
  private String msg = "";
  /**
   * Code 0 is the default when only a message is given.
   */
  private int code = 0;
  private Throwable t;

  //Create exception with details string
  public OZSAPException(String msg)
  {
    this.msg = msg;
  }

  //Create exception with details string and details code
  public OZSAPException(int code, String msg)
  {
    this.msg = msg;
    this.code = code;
  }

  //Create exception with details string, details code and underlying exception object
  public OZSAPException(int code, String msg, Throwable t)
  {
    this.msg = msg;
    this.code = code;
    // The cause is kept only in this field and not passed to Exception, so getCause() stays null
    // and stack traces do not show it.
    this.t = t;
  }


  public int getErrorCode()
  {
    return code;
  }
  
  public String toString(){
    return this.msg;
  }
  
  public String getMessage(){
	  return this.msg;
  }
  
  /**
   * Never returns null. Without a cause, it returns a new exception with the same code and
   * message.
   */
  public Throwable getThrowable(){
    if (t==null){
      return new OZSAPException(this.code,this.msg);
    }
    return t;
  }
  
}
