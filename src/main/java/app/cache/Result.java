package app.cache;

public class Result<T> {
    /**
     * 结果状态 <br>
     * true:成功 <br>
     * false:失败
     */
    public boolean succeeded;

    /**
     * Zero until set. Local failures such as -12 and -18 are set by BaseApi before any server
     * reply.
     */
    public int code;

    // 提示给用户的信息
    public String message = "";
    public String extra = "";

    // 不是给用户的提示，是错误的描述以便定位问题
    public String errorMessage = "";

    public T data;

    public final int type;  // 结果类型

    public Result(int type) {
        this.type = type;
    }
}
