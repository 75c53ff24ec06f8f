/*
 * Stand-in for the payment SDK's H5 pay result (e.a.b.j.a_2): the result code and the page to
 * return to.
 */
package e.a.b.j;

public class a_2 {
    public final String resultCode;
    public final String returnUrl;

    public a_2(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }
}
