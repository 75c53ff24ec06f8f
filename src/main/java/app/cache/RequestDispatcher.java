/*
 * Keeps every registered BaseApi so cancelAll can cancel them together. register() attaches each
 * task, which starts it under the default factory. A cancel that fails is printed and skipped.
 */
package app.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseApi 的调度器
 */
public class RequestDispatcher {

    private List<BaseApi> tasks = new ArrayList<>();

    public <T extends BaseApi> T register(T task) {
        tasks.add(task);
        task.attach();
        return task;
    }

    public void cancelAll() {
        for (BaseApi task : tasks) {
            try {
                task.cancel();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        tasks.clear();
    }
}
