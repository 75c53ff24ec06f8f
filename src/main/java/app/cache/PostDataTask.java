/*
 * Runnable posted to the main looper that hands one result to its host's callback. The callback is
 * read at run time, so a detached host delivers nothing, and callback exceptions are logged and
 * swallowed.
 */
package app.cache;

import com.ss.union.gamecommon.util.LogUtil;

class PostDataTask implements Runnable {

    final BaseApi host;
    final Result result;

    PostDataTask(BaseApi host, Result result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public void run() {
        if (host.callback != null) {
            try {
                host.callback.handle(result);
            } catch (Throwable t) {
                t.printStackTrace();
                LogUtil.e("BaseGameApi", "onPostData " + t.getMessage());
            }
        }
    }
}
