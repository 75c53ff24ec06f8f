/*
 * Unchecked exception carrying an optional numeric code and error message. Both message
 * constructors copy the text into errorMessage; the no-argument one leaves code 0 and errorMessage
 * null. Extra info is stored only through setExtraInfo.
 */
package net.jalvovia;

public class ApiException extends RuntimeException {
    private int code;
    private String errorMessage;
    private String extraInfo;

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ApiException(){

    }

    public ApiException(String message){
        super(message);
        this.errorMessage = message;
    }

    public void setExtraInfo(String extra){
        extraInfo = extra;
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.errorMessage = message;
    }


}
