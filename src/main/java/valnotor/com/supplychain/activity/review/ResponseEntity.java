/*
 * Plain holder that pairs an int return code with a message text, which are read and written only
 * through its getters and setters.
 */
package valnotor.com.supplychain.activity.review;

public class ResponseEntity {
    private int CodeReturn;
    private String Message;

    public int getCodeReturn() {
        return CodeReturn;
    }

    public void setCodeReturn(int codeReturn) {
        CodeReturn = codeReturn;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
